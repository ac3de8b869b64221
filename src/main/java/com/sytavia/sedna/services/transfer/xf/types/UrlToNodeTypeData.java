/*
 * Pairs a URL string with a server node type string. Both fields have package access, so code in
 * the same package can read them without the getters.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class UrlToNodeTypeData extends ExpandableNonModifiableData {
	String url;
	String csbServerNodeType;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getCsbServerNodeType() {
		return csbServerNodeType;
	}
	public void setCsbServerNodeType(String csbServerNodeType) {
		this.csbServerNodeType = csbServerNodeType;
	}
}
