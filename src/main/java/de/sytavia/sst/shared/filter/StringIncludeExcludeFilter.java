/*
 * Include/exclude filter for strings that can compare them with or without regard to case, by
 * choosing the set type.
 */
package de.sytavia.sst.shared.filter;

import de.sytavia.sst.shared.collections.CaseInsensitiveSet;

import java.util.HashSet;
import java.util.Set;

public class StringIncludeExcludeFilter extends IncludeExcludeFilter<String>{

/*****************************************
 * Attributes
 *******************************************/
private final boolean caseSensitive;


/*****************************************
 * Constructors
 *******************************************/
public StringIncludeExcludeFilter(boolean caseSensitive){
	this.caseSensitive = caseSensitive;
}


/*****************************************
 * Methods
 *******************************************/
@SuppressWarnings({"unchecked", "rawtypes"})
@Override
protected Set<String> createSet(){
	// Only called lazily from the add methods, after the constructor, so caseSensitive is already
	// set.
	return caseSensitive ? new HashSet<String>() : (Set) new CaseInsensitiveSet();
}
}
