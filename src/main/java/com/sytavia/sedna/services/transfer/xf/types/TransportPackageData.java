/*
 * Bundles a string id, a selection, a manifest and a list of entries, and is bound by JAXB to the
 * XML type TransportPackage. Each getter returns the stored object itself, and all four fields
 * start null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType(name="TransportPackage", namespace="http://transport.base.sedna.sytavia.com")
public class TransportPackageData extends ExpandableNonModifiableData
{
	private TransportSelectionData selection;
	private TransportManifestData manifest;
	private String id;
	/**
	 * Entries keep the list order given by the caller; nothing here ties their count to the
	 * selection values.
	 */
	private List<TransportPackageEntryData> entries;

	public List<TransportPackageEntryData> getEntries()
	{
		return entries;
	}

	public String getId()
	{
		return id;
	}

	public TransportManifestData getManifest()
	{
		return manifest;
	}

	public TransportSelectionData getSelection()
	{
		return selection;
	}

	public void setEntries(List<TransportPackageEntryData> entries)
	{
		this.entries = entries;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setManifest(TransportManifestData manifest)
	{
		this.manifest = manifest;
	}

	public void setSelection(TransportSelectionData selection)
	{
		this.selection = selection;
	}
}
