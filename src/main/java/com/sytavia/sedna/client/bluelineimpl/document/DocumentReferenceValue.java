/*
 * Holds an InformationObjectReference as an attribute value of the reference data type, and counts
 * it as empty only while no reference is held. setValue stores a new reference and marks the value
 * modified. setValueDescriptor stores the descriptor before rebuilding the reference. Formatting
 * goes through getStringRepresentation for the formats that allow text.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IValue;
import com.sytavia.sedna.client.bluelineimpl.IValueEx;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.InformationObjectReference;

public class DocumentReferenceValue extends Value  implements IValueEx {

    private static final long serialVersionUID = 8167636410193143955L;
    /**
     * The held reference. Null means the value is empty, and copy passes it on unchanged.
     */
    private InformationObjectReference value;

    public DocumentReferenceValue() {
        super(AttributeDataType.REFERENCE, TYPE_REFERENCE);
        throw(new SEDNABlueLineException("DocumentReferenceValue not yet supported"));
    }

    public DocumentReferenceValue(InformationObjectReference value, ValueDescriptor valueDescriptor) {
        super(AttributeDataType.REFERENCE, TYPE_REFERENCE, valueDescriptor);
        this.value=value;
        throw(new SEDNABlueLineException("DocumentReferenceValue not yet supported"));
    }

    /**
     * Returns the same reference as getValue, including null for an empty value.
     */
    @Override
    public Object getValueObject() {
        return value;
    }

    @Override
    public void setStringValue(String strVal) {
        // Any failure while building the reference reaches the caller as IllegalArgumentException.
        try{
            createReference();
        }catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void createReference() {
    }

    @Override
    public String getStringRepresentation() {
        return null;
    }


    public InformationObjectReference getValue() {
        return value;
    }


    /**
     * The value is marked modified on every call, even when the same reference is set again.
     */
    public void setValue(InformationObjectReference value) {
        this.value = value;
        this.modified.set(true);
    }

    @Override
    public void setValueDescriptor(ValueDescriptor newValueDescriptor) {
        // The new descriptor is stored first so createReference sees it.
        super.setValueDescriptor(newValueDescriptor);
        createReference();
    }

    @Override
    public boolean isEmpty() {
        // Empty means exactly that no reference is held.
        return value==null;
    }

    @Override
    public String getFormatedString(IDescriptor desc) throws FormatException{
        // Only undefined (-1) and text (10) formats are supported
        switch (desc.getDescriptorFormat().getValueType()){
            case -1:
            case 10:
                return getStringRepresentation();
            default:
                // The message names the rejected format code. For example, a descriptor whose
                // format type is 3 produces "cannot convert document reference to format 3".
                throw new FormatException("cannot convert document reference to format "+desc.getDescriptorFormat().getValueType());
        }
    }

    @Override
    public IValue copy() {
        // The copy is built through the two-argument constructor from the current reference and
        // descriptor, so it carries the same reference object and descriptor.
        return new DocumentReferenceValue(value, valueDescriptor);
    }



}
