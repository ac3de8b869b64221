/*
 * Accepts a string when it does not wholly match the exclude pattern and does wholly match the
 * include pattern, a null pattern imposing no condition. Patterns can be given compiled or as
 * strings with shared compiler flags, and are exposed as XML-bound properties.
 */
package de.sytavia.sst.shared.filter;

import de.sytavia.sst.shared.text.PersistablePattern;

import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/** 
 * A {@link Filter} implementation filtering {@link String}s using a regexp.
 * 
 */
@XmlRootElement
@XmlType(propOrder={"includePattern", "excludePattern"})
public class RegexpFilter implements Filter<String>{

/*****************************************
 * Attributes
 =========================================*/
private Pattern includePattern;
private Pattern excludePattern;







/*****************************************
 * Constructors
 =========================================*/
public RegexpFilter(){
}

public RegexpFilter(Pattern includePattern, Pattern excludePattern){
	this.includePattern = includePattern;
	this.excludePattern = excludePattern;
}

public RegexpFilter(Pattern includePattern){
	this(includePattern, null);
}

public RegexpFilter(String pattern){
	// A null pattern string leaves the filter unrestricted instead of being compiled.
	this(pattern==null ? (Pattern) null : Pattern.compile(pattern));
}

// The flags, such as Pattern.CASE_INSENSITIVE, apply to this single include pattern.
public RegexpFilter(String pattern, int compilerFlags){
	this(pattern==null ? (Pattern) null : Pattern.compile(pattern, compilerFlags));
}

public RegexpFilter(String includePattern, String excludePattern){
	this(includePattern==null ? (Pattern) null : Pattern.compile(includePattern),
		excludePattern==null ? (Pattern) null : Pattern.compile(excludePattern));
}

// Both patterns are compiled with the same flags.
public RegexpFilter(String includePattern, String excludePattern, int compilerFlags){
	this(includePattern==null ? (Pattern) null : Pattern.compile(includePattern, compilerFlags),
		excludePattern==null ? (Pattern) null : Pattern.compile(excludePattern, compilerFlags));
}


/*****************************************
 * Getters / Setters
 =========================================*/
@XmlJavaTypeAdapter(PersistablePattern.Adapter.class)
public Pattern getIncludePattern(){
	return includePattern;
}
public void setIncludePattern(Pattern includePattern){
	this.includePattern = includePattern;
}
@XmlJavaTypeAdapter(PersistablePattern.Adapter.class)
public Pattern getExcludePattern(){
	return excludePattern;
}
public void setExcludePattern(Pattern excludePattern){
	this.excludePattern = excludePattern;
}


/*****************************************
 * Methods
 =========================================*/

@Override
public boolean accepts(String o){
	// matches() needs the whole string to match: with include a.* and exclude .*b, ac passes, ab
	// is excluded and ca fails the include.
	return ((excludePattern == null || !excludePattern.matcher(o).matches())) &&
		(includePattern == null || includePattern.matcher(o).matches()); 
}
}
