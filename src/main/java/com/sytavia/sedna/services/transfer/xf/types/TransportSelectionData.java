/*
 * JAXB-bound Selection type wrapping a list of values; the list reference is stored and handed
 * back unchanged and is null until set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType(name="Selection", namespace="http://transport.base.sedna.sytavia.com")
public class TransportSelectionData extends ExpandableNonModifiableData
{
	private List<TransportSelectionElementData> values;

	public List<TransportSelectionElementData> getValues()
	{
		return values;
	}

	public void setValues(List<TransportSelectionElementData> values)
	{
		this.values = values;
	}
}
