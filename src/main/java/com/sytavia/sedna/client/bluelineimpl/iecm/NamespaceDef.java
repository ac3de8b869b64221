/*
 * Pairs each namespace URI with its short prefix: getUrl() gives the full identifier and
 * getShortCut() gives the prefix, such as "iecm".
 */
package com.sytavia.sedna.client.bluelineimpl.iecm;

public enum NamespaceDef {
	IECM("http://de.sytavia.doxis4/iecm", "iecm"),
	CUSTOM_SECURITYOBJECTTYPE("http://de.sytavia.doxis4/customsecobjtype", "customsecobjtype"),
	;
	
	private String url;
	private String shortCut;
	
	NamespaceDef(String url, String shortCut) {
		this.url = url;
		this.shortCut = shortCut;
	}

	public String getUrl() {
		return url;
	}

	public String getShortCut() {
		return shortCut;
	}
}
