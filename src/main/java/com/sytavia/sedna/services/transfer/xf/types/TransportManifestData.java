/*
 * JAXB maps this class to the XML type Manifest in the transport namespace. It holds a list of
 * manifest attributes, which is stored and returned by reference and is null until set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType(name="Manifest", namespace="http://transport.base.sedna.sytavia.com")
public class TransportManifestData extends ExpandableNonModifiableData
{
	private List<TransportManifestAttributeData> attributes;

	public List<TransportManifestAttributeData> getAttributes()
	{
		return attributes;
	}

	public void setAttributes(List<TransportManifestAttributeData> attributes)
	{
		this.attributes = attributes;
	}


}
