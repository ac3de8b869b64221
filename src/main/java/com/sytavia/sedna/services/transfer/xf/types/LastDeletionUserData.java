package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Users changed since a given time, together with the date of the last deletion.
 */
public class LastDeletionUserData extends LastDeletionDateContainerData {

	private UserData[] data;

	public UserData[] getData() {
		return data;
	}

	public void setData(final UserData[] data) {
		this.data = data;
	}
}
