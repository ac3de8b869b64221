package com.sytavia.sedna.client.model;

/**
 * Where clause part in respect to column RELA.SOURCE_SUBNODE_ID2
 */
public enum RelaSearchSubNodeFilter {

	/**
	 * For a filter entry that decides to use no SOURCE_SUBNODE_ID2 (= NULL)
	 */
	RELA_WITHOUT_SOURCESUBNODE_ID,

	/**
	 * For a filter entry that decides to use SOURCE_SUBNODE_ID2
	 */
	RELA_WITH_SOURCESUBNODE_ID,

	/**
	 * For a filter entry that treats RELA.SOURCE_SUBNODE_ID2 as unimportant
	 */
	RELA_SOURCESUBNODE_ID_IGNORE;
}
