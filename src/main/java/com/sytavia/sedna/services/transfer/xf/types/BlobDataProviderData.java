package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Provides content directly as bytes, with the file extension and MIME type describing it.
 */
public class BlobDataProviderData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = 1L;

	private byte[] data;
	private String extension;
	private String mimeType;

	public byte[] getData() {
		return data;
	}

	public void setData(final byte[] data) {
		this.data = data;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(final String extension) {
		this.extension = extension;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(final String mimeType) {
		this.mimeType = mimeType;
	}
}
