package com.sytavia.sedna.base.license;

public enum LicenseCounter {

	/** Counter for consumption of Agent Classification Studio (Filexa) in pages per year */
	FILE_EXPORT_AGENT_PAGES_PER_YEAR;
	
}
