package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the descriptor mapping attribute type in the Blueline API.
 */
public enum DescriptorMappingAttributeType {

	FILE,
	MAIL,
	MAIL_EML,
	MAIL_MSG,
	OFFICE,
	OFFICE_EXCEL,
	OFFICE_OPENXML,
	OFFICE_OPENXML_EXCEL,
	OFFICE_OPENXML_POWERPOINT,
	OFFICE_OPENXML_WORD,
	OFFICE_POWERPOINT,
	OFFICE_WORD,
	PDF,
	SYSTEM,
	UNKNOWN
}
