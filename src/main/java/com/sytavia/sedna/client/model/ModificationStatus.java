package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * Modification status of the metadata.
 */
public interface ModificationStatus {

	/**
	 * Returns the metadata type.
	 */
	public String getMetaDataType();

	/**
	 * Returns the last modification date of the metadata object.
	 */
	public Date getLastModificationDate();

	/**
	 * Returns the last deletion date of the metadata object (in case of a deleted metadata object).
	 */
	public Date getLastDeletionDate();

	/**
	 * Returns the last change date of the metadata object (either last modification or last deletion respectively).
	 */
	public default Date getLastDate() {
		Date modDate = getLastModificationDate();
		Date delDate = getLastDeletionDate();
		
		// If only one date is set, that one is returned; if both are null, the result is null.
		if (modDate == null) {
			return delDate;
		}
		if (delDate == null) {
			return modDate;
		}
		
		// The later date wins; on equal dates the modification date is returned.
		return delDate.after(modDate) ? delDate : modDate;
	}
}
