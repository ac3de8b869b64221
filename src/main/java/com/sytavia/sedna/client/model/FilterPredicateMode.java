package com.sytavia.sedna.client.model;

/**
 * SOME_CONDITIONS is the default for all filter rules; the client API calls this mode
 * HIDE_FILLED_GROUP_RIGHTS. ALL_CONDITIONS requires every predicate to match.
 */
public enum FilterPredicateMode 

{
	/**
	 * The predicate mode "Some group rights and some conditions" signifies 
	 * if at least one of the predicates defined within the filter-rule is matched. 
	 * For example, if the filter rule contains following clauses: 
	 * (age&gt;21) AND (gender in (Male)) AND (eyecolour in (Brown,Blue,Green)).
	 * Then if a user has any of the angle brackets in his filter (e.g. (age&gt;(21)) OR 
	 * (gender in (Female)) OR (eyecolour in (Brown))) would give him the right to the filter.
	 * <br><br>
	 * Note:
	 * default option for all filter rules. In the client API this is considered as the filter mode "HIDE_FILLED_GROUP_RIGHTS".
	 */
	SOME_CONDITIONS,
	
	/**
	 * The predicate mode "All group rights and all conditions" signifies 
	 * if all of the predicates defined within the filter-rule is matched. 
	 * For example, if the filter rule contains following clauses: 
	 * (age&gt;21) AND (gender in (Male)) AND (eyecolour in (Brown,Blue,Green))
	 * Then only if a user has all of the angle brackets in his filter (e.g. (age&gt;(21)) OR 
	 * (gender in (Female)) OR (eyecolour in (Brown))) would give him the right to the filter.
	 */
	ALL_CONDITIONS;
}
