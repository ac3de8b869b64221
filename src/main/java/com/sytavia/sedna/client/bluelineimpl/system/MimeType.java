package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.IMimeType;

import java.util.List;

/**
 * A mime type of the server as the session lists it: its id is the mime name, and its file
 * extensions are those registered on the server.
 */
public class MimeType implements IMimeType {

	private final com.sytavia.sedna.client.model.MimeType sednaMimeType;

	public MimeType(com.sytavia.sedna.client.model.MimeType sednaMimeType) {
		this.sednaMimeType = sednaMimeType;
	}

	@Override
	public String getID() {
		return sednaMimeType.getMimeName();
	}

	/**
	 * A mime type without registered extensions gives an empty array.
	 */
	@Override
	public String[] getFileExtensions() {
		List<String> extensions = sednaMimeType.getFileExtensions();
		return extensions == null ? new String[0] : extensions.toArray(new String[0]);
	}
}
