/*
 * Holds GUI data settings, here the dpi, which can be changed only after a subclass marks the
 * instance modifiable; a successful set marks it dirty and calls the subclass hook modified().
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.bpm.IGUIData;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

/**
 * <h1>AbstractGUIData</h1>
 *
 * 
 */
public abstract class AbstractGUIData implements IGUIData {

	protected int dpi = 0;
	protected boolean modifiable = false;
	protected boolean dirty = false;

	public int getDpi() {
		return dpi;
	}

	public void setDpi(final int dpi) {
		// Throws before touching any field when the data is read-only.
		checkModifiable();
		this.dpi = dpi;
		this.dirty = true;
		modified();
	}

	public boolean isDirty() {
		return dirty;
	}

	public boolean isModifiable() {
		return modifiable;
	}

	protected void checkModifiable() throws SEDNABlueLineException {
		if (!isModifiable()) {
			throw new SEDNABlueLineException("GUI data are not changeable");
		}
	}

	protected abstract void modified();
}
