/*
 * Describes an attribute definition on top of the nameable, access-controlled data: where its data
 * comes from, its data, index, value and multivalue types, its default value, format, protection
 * level, length, query settings, reference type restriction, short name, enumeration ID, fulltext
 * usage and scope. Almost every setting is kept as a free String and no setter checks its value,
 * so unknown or malformed settings pass through unchanged and are left for the reader of this
 * object to handle.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class AttributeDefinitionData extends NameableAccessControlledData
{

	private static final long serialVersionUID = 3963987252695577597L;

	/**
	 * Each String setting may be null, which is also what it holds before its setter is called.
	 */
	private String dataSource;
	private String attributeDataType;
	private String attributeIndexType;
	private String defaultValue;
	private String formatString;
	private String protectionLevel;
	/**
	 * Primitive int that reads 0 until setLength is called, so an unset length cannot be told
	 * apart from a length of 0.
	 */
	private int length;
	private String multivalueType;
	private String queryLiteral;
	private String queryOperators;
	private String restrictingTypeIdForReference;
	/**
	 * Deprecated, yet still stored and exposed through getTransferIsEncrypted and
	 * setTransferIsEncrypted, which carry the same mark so their uses are flagged as deprecated.
	 */
	@Deprecated
	private boolean transferIsEncrypted;
	private String valueType;
	private String shortName;
	/**
	 * Holds only the ID of an enumeration, not the enumeration's values.
	 */
	private String enumerationId;
	private String fulltextUsage;
	private String attributeScope;

	public String getAttributeDataType() {
		return this.attributeDataType;
	}

	public String getAttributeIndexType() {
		return this.attributeIndexType;
	}

	public String getDataSource() {
		return this.dataSource;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public String getFormatString() {
		return this.formatString;
	}

	public String getProtectionLevel() {
		return this.protectionLevel;
	}

	/**
	 * Takes the value as given; the parameter name differs from the field, but it sets
	 * protectionLevel.
	 */
	public void setProtectionLevel(String attributeDefinitionProtectionLevel) {
		this.protectionLevel = attributeDefinitionProtectionLevel;
	}

	public int getLength() {
		return this.length;
	}

	public String getMultivalueType() {
		return this.multivalueType;
	}

	public String getQueryLiteral() {
		return this.queryLiteral;
	}

	public String getQueryOperators() {
		return this.queryOperators;
	}

	public String getRestrictingTypeIdForReference() {
		return this.restrictingTypeIdForReference;
	}

	@Deprecated
	public boolean getTransferIsEncrypted() {
		return this.transferIsEncrypted;
	}

	public String getValueType() {
		return this.valueType;
	}
	
	public String getFulltextUsage() {
		return fulltextUsage;
	}
	
	public void setFulltextUsage(String fulltextUsage) {
		this.fulltextUsage = fulltextUsage;
	}

    public String getAttributeScope()
    {
        return attributeScope;
    }

    public void setAttributeScope(String scope)
    {
        this.attributeScope = scope;
    }

	public void setDataSource(String attributeDataSource) {
		this.dataSource = attributeDataSource;
	}

	public void setAttributeDataType(String attributeDataType) {
		this.attributeDataType = attributeDataType;
	}

	public void setAttributeIndexType(String attributeIndexType) {
		this.attributeIndexType = attributeIndexType;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setMultivalueType(String multivalueType) {
		this.multivalueType = multivalueType;
	}

	public void setQueryLiteral(String queryLiteral) {
		this.queryLiteral = queryLiteral;
	}

	public void setQueryOperators(String queryOperators) {
		this.queryOperators = queryOperators;
	}

	public void setRestrictingTypeIdForReference(String restrictingTypeIdForReference) {
		this.restrictingTypeIdForReference = restrictingTypeIdForReference;
	}

	@Deprecated
	public void setTransferIsEncrypted(boolean transferEncrypted) {
		this.transferIsEncrypted = transferEncrypted;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public String getShortName() {
		return this.shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getEnumerationId() {
		return this.enumerationId;
	}

	public void setEnumerationId(String enumerationId) {
		this.enumerationId = enumerationId;
	}
}
