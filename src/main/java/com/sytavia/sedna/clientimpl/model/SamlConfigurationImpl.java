/*
 * Gives typed access to SAML settings held in a SamlConfigurationData DTO or a subtype of it; the
 * type parameter lets subclasses bind a more specific DTO type. Each setter writes one DTO field
 * and then calls setDirtyFlag, while the getters return DTO values unchanged.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SamlConfiguration;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SamlConfigurationData;

public class SamlConfigurationImpl<T extends SamlConfigurationData> extends ModificationDatedObjectImpl<T>
		implements SamlConfiguration
{
	/**
	 * Protected, so instances come only from subclasses or from this package.
	 */
	protected SamlConfigurationImpl(SEDNASessionBean session, T dto)
	{
		super(session, dto);
	}

	public void setAssertionConsumerServiceUrls(String assertionConsumerServiceUrls)
	{
		dto.setAssertionConsumerServiceUrls(assertionConsumerServiceUrls);
		setDirtyFlag(dto);
	}

	public String getAssertionConsumerServiceUrls()
	{
		return dto.getAssertionConsumerServiceUrls();
	}

	public String getServiceProviderEntityId()
	{
		return dto.getServiceProviderEntityId();
	}

	public void setServiceProviderEntityId(String serviceProviderEntityId)
	{
		dto.setServiceProviderEntityId(serviceProviderEntityId);
		setDirtyFlag(dto);
	}

	public String getLoginField()
	{
		return dto.getLoginField();
	}

	public void setLoginField(String loginField)
	{
		dto.setLoginField(loginField);
		setDirtyFlag(dto);
	}

	public Integer getAcceptedSkew()
	{
		// Integer rather than int, so a null skew or lifetime passes through in both directions
		// without unboxing.
		return dto.getAcceptedSkew();
	}

	public void setAcceptedSkew(Integer acceptedSkew)
	{
		dto.setAcceptedSkew(acceptedSkew);
		setDirtyFlag(dto);
	}

	public Integer getMaximumAuthenticationLifetime()
	{
		return dto.getMaximumAuthenticationLifetime();
	}

	public void setMaximumAuthenticationLifetime(Integer maximumAuthenticationLifetime)
	{
		dto.setMaximumAuthenticationLifetime(maximumAuthenticationLifetime);
		setDirtyFlag(dto);
	}
}
