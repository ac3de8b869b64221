package com.sytavia.blueline;

/**
 * The entry of the Blueline API: the class factory of the implementation, from which a caller
 * gets properties, document servers and every other API object.
 */
public interface ISERFactory {

	/**
	 * The one factory of the implementation (SEDNABluelineAdapterFactory.getInstance()), loaded by
	 * name so the API does not depend on the implementation.
	 */
	static ISerClassFactory getCSBFactoryInstance() {
		String factoryClass = "com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory";
		try {
			return (ISerClassFactory) Class.forName(factoryClass).getMethod("getInstance").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Blueline implementation " + factoryClass + " not available", e);
		}
	}
}
