/*
 * Four security object type template choices, the first being NONE.
 */
package com.sytavia.sedna.client.bluelineimpl.iecm;

public enum SecurityObjectTypeTemplate {
	NONE,STANDALONE,RELEASES_ACL, SHARES_ACL;
}
