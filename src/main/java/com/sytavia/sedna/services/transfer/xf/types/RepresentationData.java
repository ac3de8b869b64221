/*
 * Describes one representation of a document version: its content objects, whether it is the
 * default, a description, an fd value, meta and MIME types, a number, a type and an extended type,
 * on top of AnnotatableData. The copy constructor gives the new instance its own content-object
 * array and rebuilds each element through ContentObjectData's copy constructor, so replacing or
 * changing elements in the copy does not touch the source. Strings are shared, which is harmless
 * because they are immutable. The getters and setters store and return references without copying.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

public class RepresentationData extends AnnotatableData {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 918909542811785506L;

	private ContentObjectData[] contentObjects;

	private boolean defaultRepresentation;

	private String description;

	private String documentVersionVUUID;

	private String fd;

	private String metaType;

	private String mimeType;

	/**
	 * A boxed Integer, so unlike defaultRepresentation it can be null when it has not been set.
	 */
	private Integer number;

	private String type;

	private String extendedType;

	public RepresentationData() {

	}

	public RepresentationData(RepresentationData representationData) {

		super(representationData);

		// A null source skips all local copying, so every field declared here keeps its default:
		// null, or false for defaultRepresentation.
		if (null != representationData) {

			this.defaultRepresentation = representationData.defaultRepresentation;
			this.description = representationData.description;
			this.documentVersionVUUID = representationData.documentVersionVUUID;
			this.fd = representationData.fd;
			this.metaType = representationData.metaType;
			this.mimeType = representationData.mimeType;
			this.number = DTO.clone(representationData.number);
			this.type = representationData.type;
			this.extendedType = representationData.extendedType;

			// A null array stays null in the copy; it is not turned into an empty array.
			if (null != representationData.contentObjects) {

				// A new array of the same length is allocated, so later assignments into the
				// copy's array never reach the source's array.
				this.contentObjects = new ContentObjectData[representationData.contentObjects.length];

				// The counter i tracks the target slot next to the for-each loop, so every copied
				// element lands at the same position it held in the source.
				int i = 0;
				for (ContentObjectData contentObjectData : representationData.contentObjects) {

					this.contentObjects[i] = new ContentObjectData(contentObjectData);
					++i;
				}

			}

		}
	}


	public String getExtendedType() {
		return extendedType;
	}

	public void setExtendedType(String extendedType) {
		this.extendedType = extendedType;
	}

	public ContentObjectData[] getContentObjects() {

		return this.contentObjects;
	}

	public String getDescription() {

		return this.description;
	}

	public String getFd() {

		return this.fd;
	}

	public String getMetaType() {

		return this.metaType;
	}

	public String getMimeType() {

		return this.mimeType;
	}

	@IgnoreWSCheck
	public Integer getNumber() {

		return this.number;
	}

	public String getType() {

		return this.type;
	}

	public boolean isDefaultRepresentation() {

		return this.defaultRepresentation;
	}

	public void setContentObjects(ContentObjectData[] contentObjects) {

		this.contentObjects = contentObjects;
	}

	public void setDefaultRepresentation(boolean defaultRepresentation) {

		this.defaultRepresentation = defaultRepresentation;
	}

	public void setDescription(String description) {

		this.description = description;
	}

	public String getDocumentVersionVUUID() {
		return documentVersionVUUID;
	}

	public void setDocumentVersionVUUID(String documentVersionVUUID) {
		this.documentVersionVUUID = documentVersionVUUID;
	}

	public void setFd(String fd) {

		this.fd = fd;
	}

	public void setMetaType(String metaType) {

		this.metaType = metaType;
	}

	public void setMimeType(String mimeType) {

		this.mimeType = mimeType;
	}

	public void setNumber(Integer number) {

		this.number = number;
	}

	public void setType(String type) {

		this.type = type;
	}

}
