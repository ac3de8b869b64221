package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Arrays;

@SuppressWarnings("deprecation")
public class MimeTypeData extends IdentifiableData {
	private static final long serialVersionUID = 6892804699190796542L;

	private String[] fileExtension;

	private String mimeName;

	private String ownerId;

	public MimeTypeData() {
	}

	/**
	 * @return the ownerId
	 */
	public String getOwnerId() {
		return ownerId;
	}

	/**
	 * @param ownerId
	 *            the ownerId to set
	 */
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	/**
	 * @return the fileExtension
	 */
	public String[] getFileExtensions() {
		// Returns the stored array itself, so changes the caller makes to its entries reach this
		// object.
		return fileExtension;
	}

	/**
	 * @return the mimeName
	 */
	public String getMimeName() {
		return mimeName;
	}

	/**
	 * @param fileExtension
	 *            the fileExtension to set
	 */
	public void setFileExtensions(String[] fileExtension) {
		this.fileExtension = fileExtension;
	}

	/**
	 * @param mimeName
	 *            the mimeName to set
	 */
	public void setMimeName(String mimeName) {
		this.mimeName = mimeName;
	}

	/**
	 * Gives the clone its own copy of the extension array, so changing an entry in one does not
	 * show in the other. A null array stays null.
	 */
	@Override
	public MimeTypeData clone() throws CloneNotSupportedException {
		MimeTypeData d = (MimeTypeData) super.clone();
		if (fileExtension != null) {
			d.fileExtension = Arrays.copyOf(fileExtension, fileExtension.length);
		}
		return d;
	}

}
