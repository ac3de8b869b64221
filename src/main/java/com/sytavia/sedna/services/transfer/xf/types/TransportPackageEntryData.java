/*
 * One named package entry, bound by JAXB to the XML type Entry, carrying compressed XML as a byte
 * array.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import javax.xml.bind.annotation.XmlType;

@XmlType(name="Entry", namespace="http://transport.base.sedna.sytavia.com")
public class TransportPackageEntryData extends DTO
{
	/**
	 * Stored and returned without copying, so writes to the array by any holder change this entry.
	 */
	private byte[] compressedXml;
	private String name;

	public byte[] getCompressedXml()
	{
		return compressedXml;
	}

	public String getName()
	{
		return name;
	}

	public void setCompressedXml(byte[] compressedXml)
	{
		this.compressedXml = compressedXml;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
