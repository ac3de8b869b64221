package com.sytavia.blueline.tools.impl;

import com.sytavia.blueline.tools.IEMailRecipient;

/**
 * One recipient of a mail message: display name, address and address type ("SMTP" for internet
 * addresses, "EX" for addresses of an Exchange directory).
 */
class EMailRecipient implements IEMailRecipient {

	private final String recipient;

	private final String address;

	private final String addressType;

	EMailRecipient(String recipient, String address, String addressType) {
		this.recipient = recipient;
		this.address = address;
		this.addressType = addressType;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public String getAddressType() {
		return addressType;
	}

	@Override
	public String getRecipient() {
		return recipient;
	}
}
