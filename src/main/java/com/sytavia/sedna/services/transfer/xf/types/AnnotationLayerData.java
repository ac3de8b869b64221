/*
 * Adds an annotation layer's page position, unit and role IDs and owner type to the common layer
 * data, with a copy constructor that copies every field this class adds.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.document.AnnotationLayerOwnerType;

public class AnnotationLayerData extends LayerData {

	private static final long serialVersionUID = -7227459682282529272L;
	
	/**
	 * Primitive int, so the page reads 0 until setPageInContent is called.
	 */
	private int pageInContent;
	private String unitId;
	private String roleId;
	private AnnotationLayerOwnerType ownerType;
	
	public AnnotationLayerData() {
		super();
	}
	
	public AnnotationLayerData(AnnotationLayerData original) {
		super(original);
		
		if(null != original) {
			this.pageInContent = original.pageInContent;
			this.unitId = original.unitId;
			this.roleId = original.roleId;
			if(null != original.ownerType) {
				// Looks the constant up again by its name, which yields the same enum constant as
				// the original; a null owner type stays null in the copy.
				this.ownerType = AnnotationLayerOwnerType.valueOf(original.ownerType.name());
			}
		}
		
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public AnnotationLayerOwnerType getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(AnnotationLayerOwnerType ownerType) {
		this.ownerType = ownerType;
	}

	public int getPageInContent() {
		return pageInContent;
	}

	public void setPageInContent(int pageInContent) {
		this.pageInContent = pageInContent;
	}

}
