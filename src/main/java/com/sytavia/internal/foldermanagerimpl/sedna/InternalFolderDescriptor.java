/*
 * Holds one named internal descriptor value, filled by InternalFolderDescriptors through init and
 * read through getName and getValues.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.foldermanager.IInternalFolderDescriptor;
import com.sytavia.internal.relationshipimpl.AbstractObject;

import java.util.Vector;

public class InternalFolderDescriptor extends AbstractObject implements IInternalFolderDescriptor {
	private String name;
	private Vector<Object> values;

	public InternalFolderDescriptor(final ISession session) {
		this.session = session;
		this.values = new Vector<>();
	}

	/******************** IInternalFolderDescriptor ********************/
	public String getName() {
		return this.name;
	}

	/**
	 * Copies into a new array, so changing the returned array leaves the stored values alone.
	 */
	public Object[] getValues() {
		int nValues = this.values.size();
		Object[] values = new Object[nValues];
		for (int i = 0; i < nValues; i++) {
			values[i] = this.values.get(i);
		}

		return values;
	}

	/****************** IInternalFolderDescriptor ******************/

	public void init(final String name, final Object value) {
		this.name = name;
		// Clearing first keeps exactly one value, the last one passed, even if init is called
		// again.
		this.values.clear();
		this.values.add(value);
	}

	public String toString() {
		return this.name + ":" + this.values;
	}

}
