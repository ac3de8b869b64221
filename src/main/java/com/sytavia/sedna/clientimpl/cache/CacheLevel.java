/*
 * Three scopes a cache container can be tagged with: customer, session or user.
 */
package com.sytavia.sedna.clientimpl.cache;

public enum CacheLevel {
	
	CUSTOMERLEVEL,
	SESSIONLEVEL,
	USERLEVEL;

}
