package com.sytavia.sedna.base.systemevent;

/**
 * How the clauses of a system event filter are combined: some of them or all of them must hold.
 * The client API has an enum of the same name and constants; the two are converted by name.
 */
public enum FilterPredicateMode {
	SOME_CONDITIONS,
	ALL_CONDITIONS
}
