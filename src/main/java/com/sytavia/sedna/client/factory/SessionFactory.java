package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.model.ModifiableSamlKeyStoreParams;

/**
 * The factory takes no arguments, so all key and certificate material is set on the returned
 * object before it is handed to a SessionHandler.
 */
public interface SessionFactory {

	/**
	 * Creates a ModifiableSamlKeyStoreParams instance.
	 * In order to enable SAML on a SessionHandler, at least the appParams field must be set properly.
	 * 
	 * SAML requires a trusted key and certificate or keystore that the client will use to sign the
	 * authentication requests and decrypt the answers of the server (if encryption is enabled).
	 * The certificates shall be formatted as xsd:base64Binary.
	 * The encryption format for the keys is PEM (base64, ASCII). The app certificate should be added to
	 * the SAML server's trust store.
	 *
	 * Important notes that should be taken into account: 
	 * <ul>
	 *  <li>In case a keystore is used, the private key and the certificate must be stored with the same alias.</li>
	 *  <li>The appParam field may be any text, normally alia are used.</li>
	 * </ul>
	 *
	 * Authentication works by setting the appCert (and optionally the appKey) fields. In this case authentication params 
	 * will also need to be added.
	 * 
	 * Encryption requires the certificate to be send on the authentication request.
	 * 
	 * @return ModifiableSamlKeyStoreParams data bundle object.
	 */
	ModifiableSamlKeyStoreParams createSamlKeyStoreParams();

}
