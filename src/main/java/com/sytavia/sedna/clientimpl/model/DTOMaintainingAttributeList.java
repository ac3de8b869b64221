/*
 * A DTO-backed list of attributes in which two entries count as the same attribute when they share
 * an attribute definition ID.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;

import org.apache.commons.lang3.StringUtils;

abstract class DTOMaintainingAttributeList extends DTOMaintainingList<Attribute, AttributeData> {

    private static final long serialVersionUID = -3010459704583214826L;

    public DTOMaintainingAttributeList() {
        // Elements are passed as not independent, and the one-argument super constructor leaves
        // add and remove disabled.
        super(false);
    }

    @Override
    protected AttributeData[] newArray(final int size) {
        return new AttributeData[size];
    }

    @Override
    protected boolean equals(final Attribute object1, final Attribute object2) {
        // StringUtils.equals is null-safe, so two attributes that both lack a definition ID
        // compare equal.
        return StringUtils.equals(object1.getAttributeDefinitionId(), object2.getAttributeDefinitionId());
    }

    @Override
    protected Attribute replace(final Attribute source, final Attribute target) {
        // Keeps the source object and copies only the references and values from target into it,
        // so anyone holding source sees the new data.
        source.setReferences(target.getReferences());
        source.setValues(target.getValues());
        return source;
    }

    @Override
    protected boolean isPersisted(final Attribute attribute) {
        // Assumes every element is an AttributeImpl; any other Attribute implementation throws
        // ClassCastException here.
        return !((AttributeImpl) attribute).isCreatedOnClient();
    }

}
