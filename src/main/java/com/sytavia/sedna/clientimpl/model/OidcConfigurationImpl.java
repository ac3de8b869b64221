/*
 * Client model of a configuration holding a client id, the CSValue string, callback URLs, a login
 * field, the HTTP method for the auth request and three Integer timing values, all stored in the
 * transfer object kept by the ModificationDatedObjectImpl base. Getters read straight from that
 * object and never change state. Every setter writes the value into it first and then calls
 * setDirtyFlag on it, so each change is flagged on the same object the getters read. The type
 * parameter lets subclasses wrap a more specific OidcConfigurationData.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.OidcConfiguration;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.OidcConfigurationData;

public class OidcConfigurationImpl<T extends OidcConfigurationData> extends ModificationDatedObjectImpl<T> implements OidcConfiguration {

	protected OidcConfigurationImpl(SEDNASessionBean session, T dto) {
		super(session, dto);
	}

	@Override
	public String getClientId() {
		return dto.getClientId();
	}

	@Override
	public void setClientId(String clientId) {
		dto.setClientId(clientId);
		// Flagging right after the write keeps the flag and the stored value in step, so a new
		// setter needs both calls.
		setDirtyFlag(dto);
	}
   
    @Override
    public void setCSValue(String csValue) {
    	dto.setCSValue(csValue);
    	setDirtyFlag(dto);
    }


    @Override
    public String getCSValue() {
	 return dto.getCSValue(); 
    }

    @Override
    public void setCallbackUrls(String callbackUrls) {
    	dto.setCallbackUrls(callbackUrls);
    	setDirtyFlag(dto);
    }
    
    @Override
    public String getCallbackUrls() {
    		return dto.getCallbackUrls(); 
    }
    
	@Override
	public String getLoginField() {
		return dto.getLoginField();
	}

	@Override
	public void setLoginField(String loginField) {
		dto.setLoginField(loginField);
		setDirtyFlag(dto);
	}
	
 	@Override
	public String getAuthRequestHttpMethod() {
 		return dto.getAuthRequestHttpMethod();
 	}
	
 	@Override
 	public void setAuthRequestHttpMethod(String httpMethod) {
 		dto.setAuthRequestHttpMethod(httpMethod);
 		setDirtyFlag(dto);
 	}

 	@Override
 	public Integer getReadTimeout() {
 		// Casting a null stored value to Integer yields null rather than an exception, so an unset
 		// value reaches the caller as null.
 		return (Integer) dto.getReadTimeout();
 	}

 	@Override
 	public void setReadTimeout(Integer readTimeout) {
 		dto.setReadTimeout(readTimeout);
 		setDirtyFlag(dto);
	}
 	
 	@Override
 	public Integer getMaxClockSkew() {
 		return (Integer) dto.getMaxClockSkew();
 	}

 	@Override
 	public void setMaxClockSkew(Integer maxClockSkew) {
 		dto.setMaxClockSkew(maxClockSkew);
 		setDirtyFlag(dto);
	}
 	
 	@Override
 	public Integer getConnectTimeout() {
 		return (Integer) dto.getConnectTimeout();
 	}

 	@Override
 	public void setConnectTimeout(Integer connectTimeout) {
 		dto.setConnectTimeout(connectTimeout);
 		setDirtyFlag(dto);
	}
}
