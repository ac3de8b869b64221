/*
 * Holds SAML service-provider settings: the entity id, the assertion consumer service URLs as one
 * string, the login field, and the accepted skew and maximum authentication lifetime as boxed
 * integers.
 */
package com.sytavia.sedna.client.model;

public interface SamlConfiguration extends ModificationDatedObject {

	void setServiceProviderEntityId(String serviceProviderEntityId);
	
	String getServiceProviderEntityId();
	
	void setAssertionConsumerServiceUrls(String consumerServicesUrls);
	
	String getAssertionConsumerServiceUrls();
	
	String getLoginField();
	void setLoginField(String loginField);

	Integer getAcceptedSkew();
	void setAcceptedSkew(Integer acceptedSkew);

	Integer getMaximumAuthenticationLifetime();
	void setMaximumAuthenticationLifetime(Integer maximumAuthenticationLifetime);
	
}
