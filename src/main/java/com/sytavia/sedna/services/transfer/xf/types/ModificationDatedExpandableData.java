/*
 * Adds a modification date to ExpandableData and implements the date accessors of its interface.
 * The setter and getter hold and return the caller's Date itself. clone gives the copy its own
 * Date, so later in-place changes to one instance do not reach the other.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

@SuppressWarnings("deprecation")
public class ModificationDatedExpandableData extends ExpandableData implements IModificationDatedExpandableData {

	private Date modificationDate;

	public ModificationDatedExpandableData() {
	}

	/**
	 * Copy constructor; copies the known properties of the given instance.
	 * 
	 * @param o
	 */
	public ModificationDatedExpandableData(ModificationDatedExpandableData o) {
		super(o);
		if (null == o)
			return;
		this.modificationDate = clone(o.modificationDate);
	}

	/**
	 * @return the modificationDate
	 */
	@Override
	public Date getModificationDate() {
		return modificationDate;
	}

	/**
	 * @param modificationDate
	 *            the modificationDate to set
	 */
	@Override
	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	@Override
	protected ModificationDatedExpandableData clone() throws CloneNotSupportedException {
		ModificationDatedExpandableData d = (ModificationDatedExpandableData) super.clone();
		// Needed because Object.clone copies fields shallowly. A null date needs no copy and stays
		// null in the clone.
		if (this.modificationDate != null) {
			d.modificationDate = (Date) this.modificationDate.clone();
		}
		return d;
	}
}
