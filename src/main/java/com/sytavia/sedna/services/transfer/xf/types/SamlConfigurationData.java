/*
 * Holds SAML service-provider settings: entity id, assertion consumer service URLs, the login
 * field, an accepted skew and a maximum authentication lifetime, on top of the state inherited
 * from ModificationDatedExpandableData. Its fields are package-private, so same-package code can
 * bypass the setters.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

public class SamlConfigurationData extends ModificationDatedExpandableData {
	String serviceProviderEntityId;
	/**
	 * All URLs share one String, and this class neither splits nor validates it.
	 */
	String assertionConsumerServiceUrls;
	String loginField;
	Integer acceptedSkew;
	Integer maximumAuthenticationLifetime;

	public void setServiceProviderEntityId(String serviceProviderEntityId) {
		this.serviceProviderEntityId = serviceProviderEntityId;
	}

	public String getServiceProviderEntityId() {
		return this.serviceProviderEntityId;
	}

	public void setAssertionConsumerServiceUrls(String assertionConsumerServiceUrls) {
		this.assertionConsumerServiceUrls = assertionConsumerServiceUrls;
	}

	public String getAssertionConsumerServiceUrls() {
		return this.assertionConsumerServiceUrls;
	}

	public String getLoginField() {
		return this.loginField;
	}

	public void setLoginField(String loginField) {
		this.loginField = loginField;
	}

	@IgnoreWSCheck
	public Integer getAcceptedSkew() {
		return this.acceptedSkew;
	}

	public void setAcceptedSkew(Integer acceptedSkew) {
		this.acceptedSkew = acceptedSkew;
	}

	@IgnoreWSCheck
	public Integer getMaximumAuthenticationLifetime() {
		return this.maximumAuthenticationLifetime;
	}

	public void setMaximumAuthenticationLifetime(Integer maximumAuthenticationLifetime) {
		this.maximumAuthenticationLifetime = maximumAuthenticationLifetime;
	}
}
