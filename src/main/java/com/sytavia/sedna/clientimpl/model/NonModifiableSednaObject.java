package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

/**
 * Non-modifiable impl of a sedna-object; it's sole function is overwriting of #isPersisted and #isDirty to return
 * consistent <b>false</b>ish values for transport-only objects.
 */
public class NonModifiableSednaObject<T> extends SednaObjectImpl<T> {

	public NonModifiableSednaObject (SEDNASessionBean session, T dto) {
		super (session, dto);
	}

	public NonModifiableSednaObject (SednaObjectImpl<T> soi) {
		super (soi);
	}

	/**
	 * Always false, whatever setters were called, so this object never shows changes waiting to be
	 * saved.
	 */
	@Override
	public boolean isDirty () {
		return false;
	}

	@Override
	public boolean isPersisted () {
		return false;
	}
}
