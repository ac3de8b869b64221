package com.sytavia.blueline;

/**
 * ISER factory in the Blueline API.
 */
public interface ISERFactory {

	static ISerClassFactory getCSBFactoryInstance() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
