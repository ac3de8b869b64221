package com.sytavia.sedna.base.relationship;

/**
 * value of NODEFREEZEPROPAGATIONTYPE.
 */
public enum NodeFreezePropagationType
{
	NO_FREEZE,
	
	FREEZE_VERSION,
	
	/**
	 * frozen document still can be modified, but snapshot is made.
	 * also: the document is then again added to DB.
	 */
	FREEZE_DOCUMENT;
}
