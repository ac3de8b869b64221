/*
 * Adapts an AcoReference to the ISecurityObjectInformation interface. Each getter reads straight
 * from the one reference passed to the constructor.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.ISecurityObjectInformation;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.AcoReference;

public class SecurityObjectInformation implements ISecurityObjectInformation
{
	private AcoReference acoReference;

	/**
	 * Rejecting null here lets the four getters read acoReference without checks of their own.
	 */
	public SecurityObjectInformation(AcoReference acoReference) throws SEDNABlueLineException
	{
		if (acoReference == null)
		{
			throw new SEDNABlueLineException("acoReference must not be null");
		}

		this.acoReference = acoReference;
	}

	public String getObjectID()
	{
		return this.acoReference.getObjectId();
	}

	/**
	 * The internal description is the reference's class name, not a separate description field.
	 */
	public String getInternalDescription()
	{
		return this.acoReference.getClassName();
	}

	public String getDisplayName()
	{
		return this.acoReference.getDisplayName();
	}

	public String getAdditionalInformation()
	{
		return this.acoReference.getAdditionalInfo();
	}
}
