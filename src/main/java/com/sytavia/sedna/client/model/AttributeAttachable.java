package com.sytavia.sedna.client.model;

/**
 * Base interface to provide more general access to all attribute objects, as well as new methods for attributes.
 */
public interface AttributeAttachable extends AttributedInformationObjectBase {

    /**
     * Attaches an attribute.<br/>
     * If the attribute is already attached to this instance, then this method has no effect.<br/>
     * attributeDefinitionId and attributeId must be set. <br/>
     * Changes to this instance will only be persisted after it has been stored.
     *
     * @param attribute the attribute
     */
    void attach(Attribute attribute);

    /**
     * Detaches an attribute.<br/>
     * This method has no effect if the attribute is not attached to this instance. <br/>
     * Changes to this instance will only be persisted after it has been stored.
     *
     * @param attribute the attribute
     */
    void detach(Attribute attribute);

    /**
     * detachs all attributes, and it causes the attributes to be not initialized.
     */
    void detachAllAttributes();

}
