package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

/**
 * A single reference from a relationsuperobject (source-object) to a related object (target-obect).
 * As references can be limited to specific versions, the version has to be defined additionally to the order index (ordIdx).
 */
public class RelObjRefData extends DTO implements Serializable {

	/**
	 * The specified order index of the related object in the super-object attribute list.
	 */
	private int ordIdx;
	
	/**
	 * The specified upper objectversion index the reference refers to.
	 */
	private int versIdx;
	
	
	
	/**
	 * Leaves ordIdx and versIdx at 0.
	 */
	public RelObjRefData() {
		super();
	}
	
	/**
	 * The order is ordIdx first, then versIdx. Both are int, so swapped arguments still compile.
	 */
	public RelObjRefData(int inOrdIdx, int inVersIdx) {
		this.ordIdx = inOrdIdx;
		this.versIdx = inVersIdx;
	}
	
	public int getOrdIdx() {
		return ordIdx;
	}
	
	public void setOrdIdx(int inOrdIdx) {
		this.ordIdx = inOrdIdx;
	}
	
	public int getVersIdx() {
		return versIdx;
	}
	
	public void setVersIdx(int inVersIdx) {
		this.versIdx = inVersIdx;
	}

	
	
}
