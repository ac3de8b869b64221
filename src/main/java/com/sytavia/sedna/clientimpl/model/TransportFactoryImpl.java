/*
 * Builds client-side transport objects bound to the factory's session: selection elements (empty
 * or copied from a template), selections, package entries, packages and standalone package
 * metadata. Entry content is gzip-compressed as soon as the entry is created. Packages are built
 * without an id.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.factory.TransportFactory;
import com.sytavia.sedna.client.model.TransportPackage;
import com.sytavia.sedna.client.model.TransportPackageEntry;
import com.sytavia.sedna.client.model.TransportPackageMetadata;
import com.sytavia.sedna.client.model.TransportSelection;
import com.sytavia.sedna.client.model.TransportSelectionElement;

import de.sytavia.sst.shared.lang.LangUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * A factory for transport related objects
 *
 *
 */
public class TransportFactoryImpl extends AbstractFactory implements TransportFactory {

	public TransportSelectionElement createTransportSelectionElement() {

		return new TransportSelectionElementImpl(session);
	}

	@SuppressWarnings("unchecked")
	public TransportSelectionElement createTransportSelectionElement(final TransportSelectionElement template) {

		// The copy is built from a fresh element and then gets the template's id, type, subtype,
		// name, namespace and options.
		final TransportSelectionElement e = createTransportSelectionElement();
		e.setId(template.getId());
		e.setType(template.getType());
		e.setSubType(template.getSubType());
		e.setName(template.getName());
		e.setNamespace(template.getNamespace());
		e.setOptions(LangUtils.clone(template.getOptions()));

		return e;
	}

	public TransportSelection createTransportSelection() {

		return new TransportSelectionImpl(session);
	}

	public TransportPackageEntry createTransportPackageEntry(final String name, final InputStream inputSource) throws IOException {

		final ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// Closing the gzip stream writes its trailer, so the bytes are read only after this block;
		// the input stream itself is not closed here.
		try (OutputStream os = new GZIPOutputStream(bos)) {

			IOUtils.copy(inputSource, os);
		}

		return new TransportPackageEntryImpl(session, name, bos.toByteArray());
	}

	public TransportPackage createTransportPackage(final Manifest manifest, final Iterable<TransportPackageEntry> entries, final TransportSelection selection) {

		// A null entry iterable yields an empty map, and for entries with the same name the later
		// one wins.
		final Map<String, TransportPackageEntry> entryMap = new HashMap<>();
		if (entries != null) {

			for (final TransportPackageEntry e : entries) {

				entryMap.put(e.getName(), e);
			}
		}

		// The id is null, so the package has not yet been stored.
		return new TransportPackageImpl(session, null, manifest, entryMap, selection);
	}

	public TransportPackageMetadata createTransportPackageMetadata(Manifest manifest) {

		// The anonymous wrapper supplies only the manifest; its default setters change that same
		// manifest object.
		return new TransportPackageMetadataWrapper() {

			@Override
			public Manifest getManifest() {

				return manifest;
			}
		};
	}
}
