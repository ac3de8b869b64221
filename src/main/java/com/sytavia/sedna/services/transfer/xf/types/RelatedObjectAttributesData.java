package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Carries attributes for one related object, together with its versioned reference and type name.
 */
public class RelatedObjectAttributesData extends ExpandableNonModifiableData {

	/**
	 * Represents the attributes that should be added.
	 */
	private AttributeData[] attributes;
	
	/**
	 * This is the reference to the configured RO
	 */
	private VersionedInformationObjectReferenceData reference;

	/**
	 * The type of the related object.
	 */
	private String type;

	/**
	 * Leaves attributes, reference and type null.
	 */
	public RelatedObjectAttributesData() {
		super();
	}
	
	/**
	 * Stores the array and the reference as given, without copying them.
	 */
	public RelatedObjectAttributesData(AttributeData[] attributes, VersionedInformationObjectReferenceData reference, String type) {
		this.attributes = attributes;
		this.reference = reference;
		this.type = type;
	}

	/**
	 * Returns the attributes which should be added.
	 * 
	 * @return the attributes which should be added.
	 */
	public AttributeData[] getAttributes() {
		return attributes;
	}

	public void setAttributes(AttributeData[] attributes) {
		this.attributes = attributes;
	}

	public VersionedInformationObjectReferenceData getReference() {
		return reference;
	}

	public void setReference(VersionedInformationObjectReferenceData reference) {
		this.reference = reference;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The type of the related object.
	 * 
	 * @return the type
	 */
	public String getType() {
		return type;
	}
}
