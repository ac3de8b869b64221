package com.sytavia.blueline;

/**
 * Creator in the Blueline API.
 */
public interface ICreator {

	String getFilingTemplateID();
}
