package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.factory.SessionFactory;
import com.sytavia.sedna.client.model.ModifiableSamlKeyStoreParams;
import com.sytavia.sedna.services.transfer.xf.types.SamlKeyStoreParamsData;

/**
 * Provides a factory for creating session specific data objects.
 * 
 * @see com.sytavia.sedna.client.factory.SessionFactory
 */
public class SessionFactoryImpl extends AbstractFactory implements SessionFactory {

	/**
	 * Creates a data object of type SamlKeyStoreParams which can be transferred to the server for storage.
	 * @return  A data object of type SamlKeyStoreParams.
	 */
	@Override
	public ModifiableSamlKeyStoreParams createSamlKeyStoreParams() {
		
		// Wraps a new, empty DTO bound to this factory's session; nothing is sent to the server
		// here.
		return new SamlKeyStoreParamsImpl(this.session, new SamlKeyStoreParamsData());
	}

}
