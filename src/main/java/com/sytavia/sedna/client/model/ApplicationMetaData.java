/*
 * Application metadata record holding identifying strings, a namespace, a tag, a parent ID and an
 * XML payload kept as raw bytes.
 */
package com.sytavia.sedna.client.model;

/**
 * Representation of an application meta data related knowledge object
 */
public interface ApplicationMetaData extends InformationObject, StorableObject {

    String getApplicationId();

    void setApplicationId(String applicationId);

    String getDataId();

    void setDataId(String dataId);

    String getName();

    void setName(String name);

    String getNamespaceId();

    void setNamespaceId(String namespaceId);

    String getTag();

    void setTag(String tag);

    /**
     * Raw bytes, with no character encoding fixed by this interface.
     */
    byte[] getXMLData();

    void setXMLData(byte[] xmlData);

    void setParentId(String parentId);

    String getParentId();
}
