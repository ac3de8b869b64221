package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * The interface for the columns of some column based result set.
 */
public interface ResultColumn {

	/**
	 * Returns the name of this result column, which is supposed
	 * to be unique within a result.
	 * 
	 * @return the columns name.
	 */
	public String getName();

	/**
	 * Returns the attribute id which is represented by this result column.
	 * 
	 * @return the corresponding id of an attribute definition.
	 */
	public String getAttributeId();
	
	/**
	 * @return the list of attributes ids 
	 */
	public List<String> getAttributeIds();
	
	/**
	 * Returns the value type / data type of the respective result column.
	 * 
	 * @return the data type.
	 * @deprecated use {@link #getAttributeDataType()}
	 */
	@Deprecated
	public ValueType getDataType();
	
	/**
	 * Returns the attribute data type of the respective result column.
	 * 
	 * @return the attribute data type, or {@code null} if this is result of
	 *         a function like COUNT
	 */
	public AttributeDataType getAttributeDataType();
	
}
