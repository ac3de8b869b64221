package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public class ModificationDatedData extends DTO {

	private Date modificationDate;

	public ModificationDatedData() {
	}

	/**
	 * Copy constructor; copies the known properties of the given instance.
	 * 
	 * @param o
	 */
	public ModificationDatedData(ModificationDatedData o) {
		super(o);
		if (null == o)
			return;
		// A null source leaves the date null. Otherwise the date passes through clone(...) instead
		// of being assigned by reference.
		this.modificationDate = clone(o.modificationDate);
	}

	/**
	 * @return the modificationDate
	 */
	public Date getModificationDate() {
		return modificationDate;
	}

	/**
	 * @param modificationDate
	 *            the modificationDate to set
	 */
	public void setModificationDate(Date modificationDate) {
		// Keeps the given Date itself, unlike the copy constructor.
		this.modificationDate = modificationDate;
	}
}
