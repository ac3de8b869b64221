/*
 * Carries one piece of application metadata on top of the information object fields: the
 * application and data IDs, a name, a namespace ID, a tag and the metadata itself as an XML byte
 * array, all held through plain getters and setters.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class ApplicationMetadataData extends InformationObjectData
{

    private static final long serialVersionUID = -7775071317207260436L;

    private String applicationId;
    private String dataId;
    /**
     * The byte array is stored and returned as is, so any change a caller makes to it also changes
     * this object's content.
     */
    private byte[] xmlBlob;
    private String name;
    private String namespaceId;
    private String tag;

    public String getApplicationId()
    {
	return applicationId;
    }

    public String getDataId()
    {
	return dataId;
    }

    public byte[] getXmlBlob()
    {
	return xmlBlob;
    }

    public String getName()
    {
	return name;
    }

    public String getNamespaceId()
    {
	return namespaceId;
    }

    public String getTag()
    {
	return tag;
    }

    public void setApplicationId(String applicationId)
    {
	this.applicationId = applicationId;
    }

    public void setDataId(String dataId)
    {
	this.dataId = dataId;
    }

    public void setXmlBlob(byte[] xml)
    {
	this.xmlBlob = xml;
    }

    public void setName(String name)
    {
	this.name = name;
    }

    public void setNamespaceId(String namespaceId)
    {
	this.namespaceId = namespaceId;
    }

    public void setTag(String tag)
    {
	this.tag = tag;
    }

}
