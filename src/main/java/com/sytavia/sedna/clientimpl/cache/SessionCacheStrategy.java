/*
 * Three session cache strategies, one each for customer, session and user level.
 */
package com.sytavia.sedna.clientimpl.cache;

public enum SessionCacheStrategy {

	SESSION_CACHE_CUSTOMERLEVEL,

	SESSION_CACHE_SESSIONLEVEL,

	SESSION_CACHE_USERLEVEL
}
