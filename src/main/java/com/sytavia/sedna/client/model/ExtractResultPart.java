package com.sytavia.sedna.client.model;

/**
 * getData may be left unfilled when the data is fetched through getUrl instead. Both come with
 * getMimeType.
 */
public interface ExtractResultPart {

	/**
	 * @return The URL that is used for downloading the data. It may be that this contains the data
	 * @see #getData()
	 */
	public String getUrl();

	/**
	 * @return The data that is available for this part. It is possible that this is not filled.
	 * The data may can be received through the service via URL, also with username and password. In this case this is not filled.
	 * @see #getUrl()
	 */
	public byte[] getData();

	/**
	 * @return The MIME type of the data
	 */
	public String getMimeType();
}
