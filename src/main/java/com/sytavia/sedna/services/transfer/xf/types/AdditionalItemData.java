/*
 * A data holder, extending ModificationDatedExpandableData, for one additional item tied to an
 * instance. It records which instance, version and content repository the item belongs to, the
 * attribute definition it refers to, and its item number, creator and modificator. It also holds a
 * creation date, a rating, a content type, a confidence level, raw byte data, a correlation id,
 * and five free custom strings plus a custom date. All members are plain accessors except
 * toString, which renders every field but shortens the byte payload to its length. The
 * modification date is kept in the superclass and read through getModificationDate.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Date;

public class AdditionalItemData extends ModificationDatedExpandableData {
	
	/**
	 * Pins the serialization version explicitly, so it stays the same when fields are added or
	 * changed, instead of being derived from the class shape.
	 */
	private static final long serialVersionUID = 965039272601954261L;
	
	/**
	 * Defaults to -1 rather than 0, so a fresh object carries an item number of -1 until
	 * setItemNum is called.
	 */
	private long itemNum = -1;
	private String instanceUUID;
	private String version;
	private String attributeDefinitionId;
	private String creatorId;
	private Date creationDate;
	/**
	 * Boxed so it can stay null; getRating can therefore return null, unlike the primitive
	 * confidenceLevel, which reads 0 when never set.
	 */
	private Integer rating;
	private String contentType;
	private int confidenceLevel;
	/**
	 * Held and returned by reference: setData and getData pass the same array, so changes the
	 * caller makes to it show up here.
	 */
	private byte[] data;
	private Date customDate;
	private String customAttribute1;
	private String customAttribute2;
	private String customAttribute3;
	private String customAttribute4;
	private String customAttribute5;
	private String modificatorId;
	private String contentRepositoryId;
	private String correlationId;

	public String getAttributeDefinitionId() {
		return attributeDefinitionId;
	}
	public void setAttributeDefinitionId(String attributeDefinitionId) {
		this.attributeDefinitionId = attributeDefinitionId;
	}
	public String getCreatorId() {
		return creatorId;
	}
	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}
	public Date getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	@IgnoreWSCheck
	public Integer getRating() {
		return rating;
	}
	public void setRating(Integer rating) {
		this.rating = rating;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public int getConfidenceLevel() {
		return confidenceLevel;
	}
	public void setConfidenceLevel(int confidenceLevel) {
		this.confidenceLevel = confidenceLevel;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	
	public String getInstanceUUID() {
		return instanceUUID;
	}
	public void setInstanceUUID(String elementId) {
		this.instanceUUID = elementId;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public long getItemNum() {
		return itemNum;
	}
	public String getModificatorId() {
		return modificatorId;
	}
	public String getCustomAttribute1() {
		return customAttribute1;
	}
	public String getCustomAttribute2() {
		return customAttribute2;
	}
	public String getCustomAttribute3() {
		return customAttribute3;
	}
	public String getCustomAttribute4() {
		return customAttribute4;
	}
	public String getCustomAttribute5() {
		return customAttribute5;
	}
	public Date getCustomDate() {
		return customDate;
	}
	public void setModificatorId(String modificatorId) {
		this.modificatorId = modificatorId;
	}
	public void setCustomAttribute1(String customAttribute1) {
		this.customAttribute1 = customAttribute1;
	}
	public void setCustomAttribute2(String customAttribute2) {
		this.customAttribute2 = customAttribute2;
	}
	public void setCustomAttribute3(String customAttribute3) {
		this.customAttribute3 = customAttribute3;
	}
	public void setCustomAttribute4(String customAttribute4) {
		this.customAttribute4 = customAttribute4;
	}
	public void setCustomAttribute5(String customAttribute5) {
		this.customAttribute5 = customAttribute5;
	}
	public void setCustomDate(Date customDate) {
		this.customDate = customDate;
	}
	public void setItemNum(long itemNum) {
		this.itemNum = itemNum;
	}
	
	/**
	 * Builds a one-line bracketed listing of the fields in a fixed order; with a 2048-byte payload
	 * the output contains ", data=2048", and with null data the data entry is left out entirely
	 * rather than printed as null.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("AdditionalItemData [");
		builder.append("instanceUUID=").append(instanceUUID);
		builder.append(", contentRepositoryId=").append(contentRepositoryId);
		builder.append(", version=").append(version);
		builder.append(", attributeDefinitionId=").append(attributeDefinitionId);
		builder.append(", itemNum=").append(itemNum);
		builder.append(", creatorId=").append(creatorId);
		builder.append(", creationDate=").append(creationDate);
		// The modification date is not a field of this class, so it is read through the inherited
		// getter.
		builder.append(", modificationDate=").append(getModificationDate());
		builder.append(", rating=").append(rating);
		builder.append(", contentType=").append(contentType);
		builder.append(", confidenceLevel=").append(confidenceLevel);
		if (data != null) {
			builder.append(", data=").append(data.length);
		}
		builder.append(", customDate=").append(customDate);
		builder.append(", customAttribute1=").append(customAttribute1);
		builder.append(", customAttribute2=").append(customAttribute2);
		builder.append(", customAttribute3=").append(customAttribute3);
		builder.append(", customAttribute4=").append(customAttribute4);
		builder.append(", customAttribute5=").append(customAttribute5);
		builder.append(", modificatorId=").append(modificatorId);
		builder.append(", correlationId=").append(correlationId);
		builder.append("]");
		return builder.toString();
	}
	public String getContentRepositoryId() {
		return contentRepositoryId;
	}
	public void setContentRepositoryId(String contentRepositoryId) {
		this.contentRepositoryId = contentRepositoryId;
	}
	public String getCorrelationId() {
		return correlationId;
	}
	public void setCorrelationId(String temporaryId) {
		this.correlationId = temporaryId;
	}
	

}
