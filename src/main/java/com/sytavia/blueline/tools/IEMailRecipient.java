package com.sytavia.blueline.tools;

/**
 * IE mail recipient in the Blueline API.
 */
public interface IEMailRecipient {

	String getAddress();

	String getAddressType();

	String getRecipient();
}
