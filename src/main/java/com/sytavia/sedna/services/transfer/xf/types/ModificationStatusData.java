package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Date;

/**
 * The class holds informations about creations/modifications/deletions of meta
 * data of a specific meta data type.
 */
public class ModificationStatusData implements Serializable {

	/**
	 * Changing this value stops instances written with the current value from being deserialized.
	 */
	private static final long serialVersionUID = -2185796506531304630L;

	/**
	 * Technical name of the meta data type e.g. "Namespace", "MimeType", "Role"
	 * etc.
	 */
	private String metaDataType;

	/**
	 * The creation- or last modification date of any meta data object of the
	 * {@link #metaDataType}.
	 */
	private Date lastModificationDate;

	/**
	 * The date of the last deletion of any meta data object of the
	 * {@link #metaDataType}.
	 */
	private Date lastDeletionDate;

	public ModificationStatusData() {
	}

	/**
	 * A null source gives an empty instance. The type name is shared, which is harmless because
	 * strings are immutable. Both dates go through DTO.clone because this class does not extend
	 * DTO.
	 */
	public ModificationStatusData(ModificationStatusData o) {
		if (null == o)
			return;
		this.metaDataType = o.metaDataType;
		this.lastModificationDate = DTO.clone(o.lastModificationDate);
		this.lastDeletionDate = DTO.clone(o.lastDeletionDate);
	}

	/**
	 * @return the metaDataType
	 */
	public String getMetaDataType() {
		return metaDataType;
	}

	/**
	 * @param metaDataType
	 *            the metaDataType to set
	 */
	public void setMetaDataType(String metaDataType) {
		this.metaDataType = metaDataType;
	}

	/**
	 * @return the lastModificationDate
	 */
	public Date getLastModificationDate() {
		return lastModificationDate;
	}

	/**
	 * @param lastModificationDate
	 *            the lastModificationDate to set
	 */
	public void setLastModificationDate(Date lastModificationDate) {
		// Stores the reference as given. Only the copy constructor routes dates through DTO.clone.
		this.lastModificationDate = lastModificationDate;
	}

	/**
	 * @return the lastDeletionDate
	 */
	public Date getLastDeletionDate() {
		return lastDeletionDate;
	}

	/**
	 * @param lastDeletionDate
	 *            the lastDeletionDate to set
	 */
	public void setLastDeletionDate(Date lastDeletionDate) {
		this.lastDeletionDate = lastDeletionDate;
	}

}
