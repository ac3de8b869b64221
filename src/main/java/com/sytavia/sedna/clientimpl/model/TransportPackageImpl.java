/*
 * Represents a transport package: a manifest that holds its metadata, a name-keyed map of entries
 * and an optional selection, identified only by an id. Metadata accessors come from
 * TransportPackageMetadataWrapper and read and write the manifest's main attributes.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.TransportPackage;
import com.sytavia.sedna.client.model.TransportPackageEntry;
import com.sytavia.sedna.client.model.TransportSelection;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.IdentifiableData;

import java.util.Date;
import java.util.Map;
import java.util.jar.Manifest;

public class TransportPackageImpl extends IdentifiableObjectImpl<IdentifiableData> implements TransportPackage, TransportPackageMetadataWrapper {

	/** Generated serial version UID */
	private static final long serialVersionUID = -7364443847963992192L;

	private final Manifest manifest;
	private final Map<String, TransportPackageEntry> entries;
	private TransportSelection selection;

	public TransportPackageImpl(SEDNASessionBean session, String id, Manifest manifest, Map<String, TransportPackageEntry> entries, TransportSelection selection) {

		// The id is carried by a minimal IdentifiableData; it may be null for a package that has
		// not been stored.
		super(session, createIdentifiableData(id));
		this.manifest = manifest;
		this.entries = entries;
		this.selection = selection;
	}

	private static IdentifiableData createIdentifiableData(final String id) {

		final IdentifiableData d = new IdentifiableData() {

			/** Generated serial version UID */
			private static final long serialVersionUID = -5861487116723354542L;
		};
		d.setId(id);

		return d;
	}

	@Override
	public Manifest getManifest() {
		return manifest;
	}

	@Override
	public Date getModificationDate() {
		// Delegates explicitly to the wrapper's default, so the date is read from the manifest
		// attributes.
		return TransportPackageMetadataWrapper.super.getModificationDate();
	}

	@Override
	public void setModificationDate(Date modificationDate) {
		// Writes both modification attributes into the manifest through the wrapper's default.
		TransportPackageMetadataWrapper.super.setModificationDate(modificationDate);
	}

	@Override
	public Map<String, TransportPackageEntry> getEntries() {
		// Returns the map given to the constructor, which may be null.
		return entries;
	}

	@Override
	public TransportSelection getSelection() {
		return selection;
	}

	/**
	 * @param selection the selection to set
	 */
	public void setSelection(TransportSelection selection) {
		this.selection = selection;
	}
}
