package com.sytavia.foldermanager;

/**
 * Element in the folder manager API.
 */
public interface IElement {

	String getLink();

	FMLinkType getLinkType();

	void setLink(String link);
}
