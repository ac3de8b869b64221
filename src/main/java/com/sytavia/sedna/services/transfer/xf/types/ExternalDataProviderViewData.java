/*
 * Describes one view of an external data provider for transfer: the external content repository id
 * it refers to, the columns that identify results and their representations, the information
 * object type id of results, its usage and mode, and flags about the result shape. Every member is
 * a plain field with a getter and a setter and no checks or cross-field rules, so any combination
 * of values can be set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.federation.ExternalDataProviderViewMode;
import com.sytavia.sedna.base.federation.ExternalDataProviderViewUsage;

public class ExternalDataProviderViewData extends NameableAccessControlledData
{
	private String							externalContentRepositoryId;
	private String							shortName;
	/**
	 * Column names are held as plain strings; nothing here checks them against the configuration
	 * or the result type.
	 */
	private String							identificationColumn;
	private String							resultInformationObjectTypeId;
	private String							representationIdentificationColumn;
	/**
	 * usage and mode are enum references that stay null until set, unlike the boolean flags.
	 */
	private ExternalDataProviderViewUsage	usage;
	/**
	 * The six boolean flags start false, so an unset view reports no versions, representations,
	 * binary references or multivalues and is neither default nor sorted.
	 */
	private boolean							defaultView;
	private boolean							resultSorted;
	private boolean							hasVersions;
	private boolean							hasRepresentations;
	private boolean							hasReferencesToBinaryData;
	private boolean							hasMultivalues;
	/**
	 * Stored and returned by reference, not copied, so changes to the array after setConfiguration
	 * show in later getConfiguration calls.
	 */
	private byte[]							configuration;
	private ExternalDataProviderViewMode	mode;

	public String getExternalContentRepositoryId()
	{
		return this.externalContentRepositoryId;
	}

	public String getShortName()
	{
		return this.shortName;
	}

	public ExternalDataProviderViewUsage getUsage()
	{
		return this.usage;
	}

	public String getResultInformationObjectTypeId()
	{
		return this.resultInformationObjectTypeId;
	}

	public boolean isDefaultView()
	{
		return this.defaultView;
	}

	public boolean isResultSorted()
	{
		return this.resultSorted;
	}

	public String getIdentificationColumn()
	{
		return this.identificationColumn;
	}

	/**
	 * Gets true if the identification column has more than one value (e.g. version or last version)
	 * 
	 * @return
	 */
	public boolean getHasVersions()
	{
		return this.hasVersions;
	}

	/**
	 * Gets true if the identification column has more than one representation
	 * 
	 * @return
	 */
	public boolean getHasRepresentations()
	{
		return this.hasRepresentations;
	}

	public String getRepresentationIdentificationColumn()
	{
		return this.representationIdentificationColumn;
	}

	/**
	 * Bean introspection accepts the get prefix for boolean properties, so these getHas accessors
	 * expose properties named hasVersions, hasRepresentations, hasReferencesToBinaryData and
	 * hasMultivalues.
	 */
	public boolean getHasReferencesToBinaryData()
	{
		return this.hasReferencesToBinaryData;
	}

	/**
	 * Gets true if the identification column has more than one attribute value in other attributes
	 * 
	 * @return
	 */
	public boolean getHasMultivalues()
	{
		return this.hasMultivalues;
	}

	public byte[] getConfiguration()
	{
		return this.configuration;
	}

	public void setExternalContentRepositoryId(String externalContentRepositoryId)
	{
		this.externalContentRepositoryId = externalContentRepositoryId;
	}

	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	public void setIdentificationColumn(String identificationColumn)
	{
		this.identificationColumn = identificationColumn;
	}

	public void setResultInformationObjectTypeId(String resultInformationObjectTypeId)
	{
		this.resultInformationObjectTypeId = resultInformationObjectTypeId;
	}

	public void setRepresentationIdentificationColumn(String representationIdentificationColumn)
	{
		this.representationIdentificationColumn = representationIdentificationColumn;
	}

	public void setUsage(ExternalDataProviderViewUsage usage)
	{
		this.usage = usage;
	}

	public void setDefaultView(boolean defaultView)
	{
		this.defaultView = defaultView;
	}

	public void setResultSorted(boolean resultSorted)
	{
		this.resultSorted = resultSorted;
	}

	public void setHasVersions(boolean hasVersions)
	{
		this.hasVersions = hasVersions;
	}

	public void setHasRepresentations(boolean hasRepresentations)
	{
		this.hasRepresentations = hasRepresentations;
	}

	public void setHasReferencesToBinaryData(boolean hasReferencesToBinaryData)
	{
		this.hasReferencesToBinaryData = hasReferencesToBinaryData;
	}

	public void setHasMultivalues(boolean hasMultivalues)
	{
		this.hasMultivalues = hasMultivalues;
	}

	public void setConfiguration(byte[] configuration)
	{
		this.configuration = configuration;
	}

	public ExternalDataProviderViewMode getMode()
	{
		return this.mode;
	}

	public void setMode(ExternalDataProviderViewMode mode)
	{
		this.mode = mode;
	}
}
