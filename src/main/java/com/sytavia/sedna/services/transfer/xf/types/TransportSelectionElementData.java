/*
 * Identifies one selected object by guid, name, namespace, object type and subtype, and is bound
 * by JAXB to the XML type Value. All five fields are independent, null until set, and read or
 * written without checks.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.transport.ObjectType;

import javax.xml.bind.annotation.XmlType;

@XmlType(name="Value", namespace="http://transport.base.sedna.sytavia.com")
public class TransportSelectionElementData extends ExpandableNonModifiableData
{
	/**
	 * Subtype is a free String alongside the ObjectType value; nothing here checks that the two
	 * fit together.
	 */
	private String subtype;
	private ObjectType objectType;
	private String namespace;
	private String name;
	private String guid;

	public String getGuid()
	{
		return guid;
	}

	public String getName()
	{
		return name;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public ObjectType getObjectType()
	{
		return objectType;
	}

	public String getSubtype()
	{
		return subtype;
	}

	public void setGuid(String guid)
	{
		this.guid = guid;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setNamespace(String namespace)
	{
		this.namespace = namespace;
	}

	public void setObjectType(ObjectType objectType)
	{
		this.objectType = objectType;
	}

	public void setSubtype(String subtype)
	{
		this.subtype = subtype;
	}
}
