package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.List;

/**
 * Creates an attribute based on an attribute definition.
 */
public interface Attribute extends SednaObject {

    /**
     * Returns the attribute definition of this attribute.
     *
     * @return the attribute definition of this attribute
     */
    AttributeDefinition getAttributeDefinition();

    /**
     * Returns the ID of the attribute definition of this attribute.
     *
     * @return the ID of the attribute definition of this attribute
     */
    String getAttributeDefinitionId();

    /**
     * Returns a list of <code>byte[]</code> associated with the attribute.
     *
     * @return the <code>byte[]</code> of the attribute
     * @deprecated use {@link #getValues()} instead
     */
    @Deprecated
    List<byte[]> getBlobValues();

    /**
     * Returns a list of <code>Booleans</code> associated with the attribute.
     *
     * @return the boolean values of the attribute
     * @deprecated use {@link #getValues()} instead
     */
    @Deprecated
    List<Boolean> getBooleanValues();

    /**
     * Returns a list of <code>Dates</code> associated with the attribute.
     *
     * @return the dates of the attribute
     * @deprecated use {@link #getValues()} instead
     */
    @Deprecated
    List<Date> getDateValues();

    /**
     * Returns a list of <code>Doubles</code> associated with the attribute.
     *
     * @return the double values of the attribute
     * @deprecated use {@link #getValues()} instead
     */
    @Deprecated
    List<Double> getDoubleValues();

    /**
     * Returns a list of <code>EnumerationElements</code> associated with the attribute.
     *
     * @return the enumeration values of the attribute
     * @deprecated use {@link #getValues()} instead
     */
    @Deprecated
    List<EnumerationElement> getEnumerationValues();

    /**
     * Returns a list of <code>Integers</code> associated with the attribute.
     *
     * @return the integer values of the attribute
     * @deprecated use {@link #getValues()} instead
     */
    @Deprecated
    List<Integer> getIntValues();

    /**
     * Returns a list of <code>Longs</code> associated with the attribute.
     *
     * @return the long values of the attribute
     * @deprecated use {@link #getValues()} instead
     */
    @Deprecated
    List<Long> getLongValues();

    /**
     * Gets the Information Object References for an attribute (softlink or reference). These references are added to the <code>InformationObjectEditable</code> when the <code>AttributeEditable.setValues</code> is used.<br>
     * This method only returns a non-null value on the deep-load retrieval (the client can be changed to a deep-load with the {@link com.sytavia.sedna.client.setting.ClientSetting#DEEPLOAD} setting).
     *
     * @return A list of <code>InformationObjectReference</code> that are associated with the attribute.
     */
    List<InformationObjectReference> getReferences();

    /**
     * Returns a list of <code>Strings</code> associated with the attribute.
     *
     * @return the string values of the attribute
     * @deprecated use {@link #getValues()} instead
     */
    @Deprecated
    List<String> getStringValues();

    /**
     * Retrieves the user values 'as is', that means, as strings, which have not been converted by the client.<br>
     * Note: To get the corresponding type, use the AttributeDefinition (i.e. getType-method).
     *
     * @return The attribute value that has been passed, as string. So you have to convert it by yourself.
     */
    List<Object> getUnconvertedValues();

    /**
     * Gets the values of the attribute instance.<br>
     *
     * @param <T>           The return type of elements that can occure. This depends on the attribute definition type.<br>
     *                      Allowed types at the moment are: byte[] , Boolean , Date , Double , EnumerationElement , Integer , Long , String
     * @return The attribute instance value, a specific type of T
     */
    <T> List<T> getValues();

    /**
     * Sets the Information Object References of this attribute (softlinks or references).<br>
     * <b>Caution: </b> This method should only be used in special cases, because values set by this method are <b>not</b> validated. <br>If you do not know what to do with this method, just use {@link #setValues(List)}.<br>
     * If the wrong information is set, then the values will be ignored and not added to the referenced information objects.
     *
     * @param references List containing the references that are to be associated with this instances informationobject/attribute definition.
     */
    void setReferences(List<InformationObjectReference> references);

    /**
     * Sets the values of the attribute instance in the knowledge object.<br>
     *
     * @param value The attribute instance value, a specific type of T
     * @see #getValues()
     */
    void setValues(List<Object> value);


}
