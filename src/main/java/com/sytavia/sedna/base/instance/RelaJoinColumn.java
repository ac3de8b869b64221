/*
 * Pairs each join side with its ID column name and its version column name.
 */
package com.sytavia.sedna.base.instance;

public enum RelaJoinColumn {
	/**
	 * SOURCE_SUBNODE_ID passes null, so getVersionColumnName returns null for it.
	 */
	SOURCE_ID("SOURCEID", "SOURCEVERSIONNO"), SOURCE_SUBNODE_ID(
			"SOURCESUBNODEID", null), TARGET_ID("TARGETID", "TARGETVERSIONNO");

	private String columnName;
	private String versionColumnName;

	private RelaJoinColumn(String columnName, String versionColumnName) {
		this.columnName = columnName;
		this.versionColumnName = versionColumnName;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getVersionColumnName() {
		return versionColumnName;
	}
}
