/*
 * Read-only client view of one query result column, built from its transfer DTO. The constructor
 * converts the DTO's query value type into the client value type and derives the attribute data
 * type once, so those two getters return fixed values. Name, attribute id and attribute ids are
 * read from the DTO on each call.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.ResultColumn;
import com.sytavia.sedna.client.model.ValueType;
import com.sytavia.sedna.services.transfer.xf.types.ResultColumnData;

import java.util.List;

public class ResultColumnImpl implements ResultColumn {

    private final ResultColumnData resultColumnData;
    private final ValueType dataType;
    private final AttributeDataType attributeDataType;

    public ResultColumnImpl(ResultColumnData resultColumnData) {
        super();
        this.resultColumnData = resultColumnData;

        // The commons query value type maps to the client enum by constant name, so both must
        // define the same name; a null type stays null.
        de.sytavia.doxis4.commons.query.tree.value.ValueType dataType = resultColumnData.getDataType();
        this.dataType = null == dataType ? null : ValueType.valueOf(dataType.name());

        this.attributeDataType = getAttributeDataTypeFromDTO(resultColumnData, this.dataType);
    }

    @Override
    public String getName() {
        return resultColumnData.getName();
    }

    @Override
    public String getAttributeId() {
        return resultColumnData.getAttributeId();
    }

    @Override
    public List<String> getAttributeIds() {
        // Additional attribute ids are kept as a list-valued additional property under the key
        // attributeids.
        return resultColumnData.getAdditionalPropertyList("attributeids", String.class);
    }

    @Override
    public ValueType getDataType() {
        return dataType;
    }

    @Override
    public AttributeDataType getAttributeDataType() {
        return attributeDataType;
    }

    static AttributeDataType getAttributeDataTypeFromDTO(ResultColumnData dto, ValueType valueTypeFallback) {
        // An explicit type name stored in the additional property wins over the value type. For
        // example, a column with no such property and value type NULLVALUE gets null, as does a
        // column with no value type at all.
        String typeName = dto.getAdditionalPropertySingleValue("attribute_datatype", String.class);
        if(null == typeName) {
            if(null != valueTypeFallback && valueTypeFallback != ValueType.NULLVALUE) {
                return AttributeDataType.fromValueType(valueTypeFallback);
            } else {
                return null;
            }
        }
        return AttributeDataType.valueOf(typeName);
    }

    /**
     * Stores the constant name, which getAttributeDataTypeFromDTO turns back into the same
     * constant; attributeDataType must not be null, as its name is taken.
     */
    public static void setAttributeDataTypeInDTO(ResultColumnData dto, AttributeDataType attributeDataType) {
        dto.setAdditionalProperty("attribute_datatype", attributeDataType.name());
    }

    @Override
    public String toString() {
        return getName() + ":" +
            ( getAttributeId() != null ? getAttributeId() : "N/A" ) + ":" +
            ( attributeDataType != null ? attributeDataType.name() : "NULL" );
    }
}
