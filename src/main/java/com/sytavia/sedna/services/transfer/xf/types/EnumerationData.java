package com.sytavia.sedna.services.transfer.xf.types;

/**
 * The external DTO that represents a doxis4 enumerator definition.
 * 
 */
public class EnumerationData extends NameableAccessControlledData {
	
	/**
	 * Changing this value makes instances serialized under the old value unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = -4515179772561485412L;
	/**
	 * Null until set; the array is stored and returned as given, without copying.
	 */
	private EnumerationElementData[] enumerationElements; 
	

	/**
	 * Gets the enumeration elements.
	 * @return the enumeration elements
	 */
	public EnumerationElementData[] getEnumerationElements() {
		return enumerationElements;
	}

	/**
	 * Sets the enumeration elements.
	 * @param enumerationElements the new enumeration elements
	 */
	public void setEnumerationElements(EnumerationElementData[] enumerationElements) {
		this.enumerationElements = enumerationElements;
	}
	
}
