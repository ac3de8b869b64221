package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.LoginInformation;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.OidcAuthRequest;
import com.sytavia.sedna.client.model.OidcConfiguration;
import com.sytavia.sedna.client.model.SamlConfiguration;
import com.sytavia.sedna.client.model.SamlKeyStoreParams;
import com.sytavia.sedna.client.model.SessionServiceConfiguration;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.SessionConverter;
import com.sytavia.sedna.clientimpl.session.LoginInformationImpl;
import com.sytavia.sedna.services.transfer.xf.types.CsbServerVersionData;
import com.sytavia.sedna.services.transfer.xf.types.ExpandableNonModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.LoginData;
import com.sytavia.sedna.services.transfer.xf.types.OidcAuthRequestData;
import com.sytavia.sedna.services.transfer.xf.types.OidcConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.SSOLoginData;
import com.sytavia.sedna.services.transfer.xf.types.SamlConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.SamlKeyStoreParamsData;
import com.sytavia.sedna.services.transfer.xf.types.SessionServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.SessionTicketLoginData;

import java.util.Date;
import java.util.List;

/**
 * Provides conversions of sessions objects between Domain Objects and DTOs.
 */
public class SessionConverterImpl extends BaseConverter implements SessionConverter {
	
	/**
	 * Chooses which fields to copy by the runtime type of data. Any other type throws, and a null
	 * argument fails with a NullPointerException from getClass() in the else branch.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public LoginInformation convertLoginData (Object data) {
		LoginInformationImpl loginInfo = new LoginInformationImpl();
		if(data instanceof List) {							// login via sessionid.
			List<String> info = (List<String>) data;
			// A list is read as holding the session id at index 0; other elements are ignored and
			// an empty list throws IndexOutOfBoundsException.
			loginInfo.setSessionId(info.get(0));
		} else if(data instanceof SSOLoginData) {			// login via SSO
			SSOLoginData loginData = (SSOLoginData) data;
			loginInfo.setSessionId(loginData.getSessionId());
			loginInfo.setLoginName(loginData.getLoginName());
			loginInfo.setUserId(loginData.getUserId());
		} else if(data instanceof LoginData) { // login via user and password
			LoginData loginData = (LoginData) data;
			// Only the session id is taken for password logins; user and role fields stay unset.
			loginInfo.setSessionId(loginData.getSessionId());
		} else if(data instanceof SessionTicketLoginData) {
			
			// login via Ticket
			SessionTicketLoginData loginData = (SessionTicketLoginData) data;
			loginInfo.setSessionId(loginData.getSessionId());
			loginInfo.setUserId(loginData.getUserId());
			loginInfo.setLoginName(loginData.getLoginName());
			loginInfo.setRoleName(loginData.getRole());
			loginInfo.setRoleId(loginData.getRoleId());
			loginInfo.setActAsLoginName(loginData.getActAsLoginName());
			loginInfo.setActAsId(loginData.getActAsId());
		} else {
			throw new RuntimeException("unknown data format retrieved: " + data.getClass().getName());
		}
		// Runs after, and independently of, the type-specific branch, so any accepted type that
		// also carries additional properties gets these extra fields.
		if(data instanceof ExpandableNonModifiableData) {
			ExpandableNonModifiableData loginData = (ExpandableNonModifiableData) data;
			// A missing failed-login count becomes -1; the date and locale values have no default
			// given here.
			loginInfo.setNumberOfPreviousFailedLogins(loginData.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000131", Integer.class, -1));
			loginInfo.setDateOfPreviousFailedPwCheck(loginData.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000152", Date.class));
			loginInfo.setPreviousLastLoginDate(loginData.getAdditionalPropertySingleValue("00000004-0002-9000-0000-000000000138", Date.class));
			loginInfo.setLocaleInUse(loginData.getAdditionalPropertySingleValue("session.locale", String.class));
		}
		return loginInfo;
	}

	/**
	 * Converts a CsbServerVersionData instance to a CsbServerVersion instance.
	 * @param csbServerVersionData  the CsbServerVersionData instance.
	 * @return  the CsbServerVersion instance.
	 */
	@Override
	public CsbServerVersion convertCsbServerVersion(CsbServerVersionData csbServerVersionData) {
		return new CsbServerVersionImpl(csbServerVersionData);
	}
	
	/**
	 * Converts a SessionServiceConfigurationData instance to a SessionServiceConfiguration instance.
	 * @param data  the SessionServiceConfigurationData instance.
	 * @return  the SessionServiceConfiguration instance.
	 */
	@Override
	public SessionServiceConfiguration convertConfigurationData(Object data) {
		
		// check if the object has already been converted
		if(data instanceof SessionServiceConfiguration) {
			// Already converted objects are returned as they are, so callers may pass either form.
			return (SessionServiceConfiguration) data;
		}
		// Null is not returned early here as in the SAML and OIDC converters; it is handed on to
		// the constructor. Any other unexpected type throws ClassCastException.
		return new SessionServiceConfigurationImpl<SessionServiceConfigurationData>(getSession(), (SessionServiceConfigurationData) data);
	}
	
	/**
	 * Converts a SessionServiceConfiguration instance to a SessionServiceConfigurationData instance.
	 * @param configuration  the SessionServiceConfiguration instance
	 * @return  the SessionServiceConfigurationData instance.
	 */
	@Override
	public Object convertConfigurationData(SessionServiceConfiguration configuration) {
		
		// Null maps to null in this direction.
		if(null != configuration) {
			return configuration.getDTO();
		} else {
			return null;
		}
		
	}
	
	/**
	 * Converts SamlConfigurationData instance to a SamlConfiguration instance.
	 * @param returnValue  the SamlConfigurationData instance.
	 * @return  the SamlConfiguration instance.
	 */
	@Override
	public SamlConfiguration convertSamlConfiguration(Object returnValue) {
		
		// Null maps to null; a non-null value of an unexpected type throws ClassCastException
		// below.
		if(null == returnValue) return null;
		
		// check if the object has already been converted
		if(returnValue instanceof SamlConfiguration) {
			return (SamlConfiguration) returnValue;
		}
		return new SamlConfigurationImpl<SamlConfigurationData>(getSession(), (SamlConfigurationData) returnValue);
	}
	
	/**
	 * Converts a SamlConfiguration instance to a SamlConfigurationData instance.
	 * @param configuration  the SamlConfiguration instance.
	 * @return  the SamlConfigurationData instance.
	 */
	@Override
	public Object convertSamlConfiguration(SamlConfiguration configuration) {
		
		if(null == configuration) return null;
		
		return configuration.getDTO();
	}
	
	@Override
	public SamlKeyStoreParamsData convertSamlKeyStoreParams(SamlKeyStoreParams samlKeyStoreParams) {
		// Has no null check, so a null argument throws NullPointerException. The cast assumes the
		// DTO is a SamlKeyStoreParamsData.
		return (SamlKeyStoreParamsData)samlKeyStoreParams.getDTO();
	}
	
	/**
	 * Converts OidcConfigurationData instance to a OidcConfiguration instance.
	 * @param returnValue  the OidcConfigurationData instance.
	 * @return  the OidcConfiguration instance.
	 */
	@Override
	public OidcConfiguration convertOidcConfiguration(Object returnValue) {
		
		// Same pattern as the SAML conversion: null passes through, already converted objects are
		// returned unchanged.
		if(null == returnValue) return null;
		
		// check if the object has already been converted
		if(returnValue instanceof OidcConfiguration) {
			return (OidcConfiguration) returnValue;
		}
		return new OidcConfigurationImpl<>(getSession(), (OidcConfigurationData) returnValue);
		
	}
	
	/**
	 * Converts a OidcConfiguration instance to a OidcConfigurationData instance.
	 * @param configuration  the OidcConfiguration instance.
	 * @return  the OidcConfigurationData instance.
	 */
	@Override
	public Object convertOidcConfiguration(OidcConfiguration configuration) {
		
		if(null == configuration) return null;
		
		return configuration.getDTO();
	}
	
	/**
	 * Converts OidcAuthRequestData instance to a OidcAuthRequest instance.
	 * @param returnValue  the OidcAuthRequestData instance.
	 * @return  the OidcAuthRequest instance.
	 */
	@Override
	public OidcAuthRequest convertOidcAuthRequest(Object returnValue) {
		
		// Same pattern: null passes through, already converted objects are returned unchanged.
		if(null == returnValue) return null;
		
		// check if the object has already been converted
		if(returnValue instanceof OidcAuthRequest) {
			return (OidcAuthRequest) returnValue;
		}
		return new OidcAuthRequestImpl(getSession(), (OidcAuthRequestData) returnValue);
	}

}
