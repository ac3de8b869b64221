package com.sytavia.sedna.client.model;

/**
 * How retention is inherited for a logical container
 */
public enum InheritRetentionBehaviour
{
	/**
	 * IRREVERSIBLE_ACTIVE is the only value that is named as irreversible.
	 */
	INACTIVE,
	ACTIVE,
	IRREVERSIBLE_ACTIVE
}
