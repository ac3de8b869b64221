package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.LoginInformation;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.OidcAuthRequest;
import com.sytavia.sedna.client.model.OidcConfiguration;
import com.sytavia.sedna.client.model.SamlConfiguration;
import com.sytavia.sedna.client.model.SamlKeyStoreParams;
import com.sytavia.sedna.client.model.SessionServiceConfiguration;
import com.sytavia.sedna.services.transfer.xf.types.CsbServerVersionData;
import com.sytavia.sedna.services.transfer.xf.types.SamlKeyStoreParamsData;

/**
 * The Interface SessionConverter.
 */
public interface SessionConverter extends Converter {

   /**
    * Convert login data.
    *
    * @param dto the DTO
    * @return the login information
    */
   LoginInformation convertLoginData(Object dto);

   /**
    * Converts the CSB server version.
    *
    * @param csbServerVersionData the csb server version data
    * @return the csb server version
    */
   CsbServerVersion convertCsbServerVersion(CsbServerVersionData csbServerVersionData);

   /**
    * Convert configuration data.
    *
    * @param dto the DTO
    * @return the session service configuration
    */
   SessionServiceConfiguration convertConfigurationData(Object dto);

   /**
    * Convert to configuration data.
    *
    * @param configuration the configuration
    * @return the object
    */
   Object convertConfigurationData(SessionServiceConfiguration configuration);

   /**
    * Convert SAML configuration.
    *
    * @param dto the DTO
    * @return the SAML configuration
    */
   SamlConfiguration convertSamlConfiguration(Object dto);

   /**
    * Convert SAML configuration.
    *
    * @param configuration the configuration
    * @return the object
    */
   Object convertSamlConfiguration(SamlConfiguration configuration);

   /**
    * Returns the typed SamlKeyStoreParamsData instead of Object, unlike the other model-to-DTO
    * methods here.
    */
   SamlKeyStoreParamsData convertSamlKeyStoreParams(SamlKeyStoreParams params);

   /**
    * The overload is picked by static type, so an OidcConfiguration held in an Object variable
    * goes to the DTO-to-model overload below.
    */
   Object convertOidcConfiguration(OidcConfiguration configuration);

   OidcConfiguration convertOidcConfiguration(Object dto);

   /**
    * Only the DTO-to-model direction is declared for OIDC auth requests.
    */
   OidcAuthRequest convertOidcAuthRequest(Object dto);
}
