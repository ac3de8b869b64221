/*
 * Describes one item chosen for a transport as get/set pairs: an ID, a name, a namespace, a type
 * from TransportSelectionElementType, a free-text subtype and string options.
 */
package com.sytavia.sedna.client.model;

import java.util.Map;

/**
 * Represents an entity to be transported, e.g. a particular document type or workflow definition
 */
public interface TransportSelectionElement extends SednaObject {

	public String getId();

	public String getName();

	public String getNamespace();

	/**
	 * Only this field is restricted to an enum; the subtype is any string.
	 */
	public TransportSelectionElementType getType();

	public String getSubType();

	public Map<String, String> getOptions();

	public String getOption(String key);

	public void setId(String id);

	public void setName(String name);

	public void setNamespace(String namespace);

	public void setType(TransportSelectionElementType type);

	public void setSubType(String subType);

	public void setOptions(Map<String, String> options);

	/**
	 * Unlike the other setters, this one returns a String.
	 */
	public String setOption(String key, String value);

}
