package com.sytavia.sedna.base.relationship;

public enum PermissionCheck 
{	/** privilege GRANTED */
	/**
	 * GRANT and DENY both result from a privilege check; NO_ACL is the only value that skips it.
	 */
	GRANT, 

	/** privilege NOT granted */
	DENY,
	
	/** 
	 *  No privilege checking, no filtering, probably internal use only
	 *  
	 *  NOTE that, technically, NO_ACL is no longer necessary !
	 *  When you need to get all available search elements/references
	 *  Starting from a masterdata tree, you can simply use
	 *  
	 *  	FolderNodeList.belowNode(master data tree ID)
	 *  	
	 *  and add this parameter as the first parameter on
	 *  fetchRelaSearchElements(). 
	 */
	NO_ACL }
