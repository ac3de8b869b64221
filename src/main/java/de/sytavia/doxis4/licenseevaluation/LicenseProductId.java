/*
 * Lists the products a license can name, each with the id that is matched exactly against the
 * product attribute. isDx4Product is true for ids starting with "dx4.", which here is every
 * constant except TRICSS.
 */
package de.sytavia.doxis4.licenseevaluation;

public enum LicenseProductId {
	DOXIS4("dx4."),
	DOXIS4_CSB("dx4.csb"),
	DOXIS4_FIPS("dx4.FIPS"),
	DOXIS4_FULLTEXT("dx4.fulltext"),
	DOXIS4_WIN_CUBE("dx4.wincube"),
	DOXIS4_CUBE_DESIGNER("dx4.cubedesigner"),
	DOXIS4_WEB_CUBE("dx4.webcube"),
	DOXIS4_JAVA_API("dx4.javaapi"),
	TRICSS("tricss");
	private String id;
	private LicenseProductId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	
	public boolean isDx4Product(){
		
		if(this.getId().startsWith(DOXIS4.getId())){
			return true;
		}
		else return false;
	}

}
