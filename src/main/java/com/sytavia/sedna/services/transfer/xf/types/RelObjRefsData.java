package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

/**
 * References are organized from the super-object (source-object) to the related uuids (target-objects).
 * Multiple references are allowed and every single reference is defined by the order index.
 */
public class RelObjRefsData extends DTO implements Serializable {

	private RelObjRefData[] refs;

	
	public RelObjRefsData() {
		super();
	}
	
	/**
	 * Stores the given array itself, without copying. null is accepted and is returned as is by
	 * getRefs.
	 */
	public RelObjRefsData(RelObjRefData[] refs) {
		this.refs = refs;
	}
	
	public RelObjRefData[] getRefs() {
		return refs;
	}

	public void setRefs(RelObjRefData[] ooRefs) {
		this.refs = ooRefs;
	}

	
}
