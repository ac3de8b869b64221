package com.sytavia.sedna.services.transfer.xf.types;

/**
 * One part extracted from content: its description and either the extracted bytes (see
 * BlobDataProviderData) or a URL where they can be fetched.
 */
public class ExtractResultPartData extends BlobDataProviderData {

	private static final long serialVersionUID = 1L;

	private String description;
	private String url;

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}
}
