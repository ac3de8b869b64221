/*
 * Describes an operation type for audit data: a number and sub number, a description, three target
 * descriptions, an audit category id and a PreserveStatus, on top of the identifiable base data.
 * Accessors hold values unchanged. The int fields start at 0 and the others at null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.audittrail.PreserveStatus;

public class OperationTypeData extends IdentifiableData {

	private static final long serialVersionUID = -6356883263717778558L;

	private String description;

	/**
	 * Starts at 0. Nothing here keeps it unique or within any range, and subNr is stored
	 * independently of it.
	 */
	private int operationTypeNr;

	private String descriptionTarget1;

	private String descriptionTarget2;

	private String descriptionTarget3;

	/**
	 * Exposed as categoryId by getCategoryId and setCategoryId, so the bean property name differs
	 * from this field name.
	 */
	private String auditCategoryId;

	private int subNr;

	/**
	 * Null until set. In that case getPreserveStatus returns null rather than a default status.
	 */
	private PreserveStatus preserveStatus;

	/**
	 * Get method for subNr
	 * 
	 * @return subNr
	 */
	public int getSubNr() {
		return subNr;
	}

	/**
	 * Set method for subNr
	 * 
	 * @param subNr
	 */
	public void setSubNr(int subNr) {
		this.subNr = subNr;
	}

	/**
	 * Get method for description
	 * 
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set method for description
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public PreserveStatus getPreserveStatus() {
		return preserveStatus;
	}

	public void setPreserveStatus(PreserveStatus preserveStatus) {
		this.preserveStatus = preserveStatus;
	}

	public String getDescriptionTarget1() {
		return descriptionTarget1;
	}

	public void setDescriptionTarget1(String descriptionTarget1) {
		this.descriptionTarget1 = descriptionTarget1;
	}

	public String getDescriptionTarget2() {
		return descriptionTarget2;
	}

	public void setDescriptionTarget2(String descriptionTarget2) {
		this.descriptionTarget2 = descriptionTarget2;
	}

	public String getDescriptionTarget3() {
		return descriptionTarget3;
	}

	public void setDescriptionTarget3(String descriptionTarget3) {
		this.descriptionTarget3 = descriptionTarget3;
	}

	public String getCategoryId() {
		return auditCategoryId;
	}

	public void setCategoryId(String categoryId) {
		this.auditCategoryId = categoryId;
	}

	/**
	 * @param operationTypeNr
	 *            the operationTypeNr to set
	 */
	public void setOperationTypeNr(int operationTypeNr) {
		this.operationTypeNr = operationTypeNr;
	}

	/**
	 * @return the operationTypeNr
	 */
	public int getOperationTypeNr() {
		return operationTypeNr;
	}

}
