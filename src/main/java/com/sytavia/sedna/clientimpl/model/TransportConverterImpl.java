/*
 * Converts between the client transport model and the transfer data types in both directions, for
 * selection elements, whole selections, package entries and whole packages. Each conversion
 * returns null for null input. Packages convert their parts by calling the other converters.
 * Manifest main attributes become a key/value list and back. Entry content is gzip-compressed on
 * the way out, while inbound entries keep their compressed bytes as received.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.transport.ObjectType;
import com.sytavia.sedna.client.model.TransportPackage;
import com.sytavia.sedna.client.model.TransportPackageEntry;
import com.sytavia.sedna.client.model.TransportSelection;
import com.sytavia.sedna.client.model.TransportSelectionElement;
import com.sytavia.sedna.client.model.TransportSelectionElementType;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.TransportConverter;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.TransportManifestAttributeData;
import com.sytavia.sedna.services.transfer.xf.types.TransportManifestData;
import com.sytavia.sedna.services.transfer.xf.types.TransportPackageData;
import com.sytavia.sedna.services.transfer.xf.types.TransportPackageEntryData;
import com.sytavia.sedna.services.transfer.xf.types.TransportSelectionData;
import com.sytavia.sedna.services.transfer.xf.types.TransportSelectionElementData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransportConverterImpl extends BaseConverter implements TransportConverter {

	private static final Log log = LogFactory.getLog(TransportConverterImpl.class);

	public TransportSelectionElementData convert(TransportSelectionElement element) {

		if (element == null) {

			return null;
		}

		final TransportSelectionElementData val = new TransportSelectionElementData();

		val.setGuid(element.getId());
		val.setName(element.getName());
		val.setNamespace(element.getNamespace());
		final TransportSelectionElementType t = element.getType();
		// The element type is mapped to the transfer ObjectType by CommonUtils.safeValueOf.
		val.setObjectType(CommonUtils.safeValueOf(ObjectType.class, t));
		val.setSubtype(element.getSubType());

		final Map<String, String> options = element.getOptions();
		if (options != null) {

			// Each option becomes one additional property, keyed by the option name.
			for (final Map.Entry<String, String> e : options.entrySet()) {

				val.setAdditionalProperty(e.getKey(), e.getValue());
			}
		}

		return val;
	}

	public TransportSelectionElement convert(TransportSelectionElementData value) {

		if (value == null) {

			return null;
		}

		final TransportSelectionElement element = new TransportSelectionElementImpl(getSession());

		element.setId(value.getGuid());
		element.setName(value.getName());
		element.setNamespace(value.getNamespace());
		final ObjectType t = value.getObjectType();
		element.setType(CommonUtils.safeValueOf(TransportSelectionElementType.class, t));
		element.setSubType(value.getSubtype());

		// Each attribute in the property bag becomes at most one string option, keyed by its
		// attribute definition id.
		final Set<AttributeData> options = value.getPropertyBag();
		if (options != null) {

			final Map<String, String> targetOptions = new HashMap<>();

			for (final AttributeData a : options) {

				final String[] v = a.getValues();

				if (v != null && v.length > 0) {

					// Only the first value is kept; for example, values a and b give the option
					// value a and log a warning.
					if (v.length > 1) {

						log.warn("unexpected multiple values \"" + Arrays.asList(v) + "\" for the option \"" + a.getAttributeDefinitionId() + "\" of \"" + element + "\"; considering only the first value ...");
					}
					targetOptions.put(a.getAttributeDefinitionId(), v[0]);

				} else {

					// An attribute with a null or empty value array is dropped with a warning.
					log.warn("valueless option \"" + a.getAttributeDefinitionId() + "\" of \"" + element + "\"; ignoring ...");
				}
			}

			// When no option survives, setOptions is not called and the element keeps its initial
			// options.
			if (!targetOptions.isEmpty()) {

				element.setOptions(targetOptions);
			}
		}

		return element;
	}

	@Override
	public TransportSelectionData convert(TransportSelection selection) {

		if (selection == null) {

			return null;
		}

		final TransportSelectionData sel = new TransportSelectionData();

		final List<TransportSelectionElementData> values = new ArrayList<>();
		for (final TransportSelectionElement e : selection.getElements()) {

			// Elements are converted one by one, keeping their order.
			values.add(convert(e));
		}

		sel.setValues(values);

		return sel;
	}

	@Override
	public TransportSelection convert(TransportSelectionData selection) {

		if (selection == null) {

			return null;
		}

		final TransportSelection sel = new TransportSelectionImpl(getSession());

		final List<TransportSelectionElement> elements = new ArrayList<>();
		for (final TransportSelectionElementData d : selection.getValues()) {

			elements.add(convert(d));
		}

		sel.setElements(elements);

		return sel;
	}

	public TransportPackageEntry convert(TransportPackageEntryData entry) {

		if (entry == null) {

			return null;
		}

		// The compressed bytes are passed on unchanged; the entry decompresses them only when its
		// content is read.
		return new TransportPackageEntryImpl(getSession(), entry.getName(), entry.getCompressedXml());
	}

	@Override
	public TransportPackage convert(TransportPackageData transportPackage) {

		if (transportPackage == null) {

			return null;
		}

		final Manifest mf = new Manifest();

		final TransportManifestData srvManifest = transportPackage.getManifest();
		// A missing manifest or attribute list leaves the Manifest without main attributes.
		List<TransportManifestAttributeData> attrList = srvManifest == null ? null : srvManifest.getAttributes();

		if (attrList != null) {

			for (final TransportManifestAttributeData a : attrList) {

				mf.getMainAttributes().putValue(a.getKey(), a.getValue());
			}
		}

		// Stays null when the entry list is null or empty, so the package then gets a null map
		// rather than an empty one.
		Map<String, TransportPackageEntry> newEntries = null;

		final List<TransportPackageEntryData> entries = transportPackage.getEntries();
		if (entries != null) {

			for (final TransportPackageEntryData e : entries) {

				if (newEntries == null) {

					newEntries = new HashMap<>();
				}
				final TransportPackageEntry newEntry = convert(e);
				// Entries are keyed by name, so for two entries with the same name the later one
				// wins.
				newEntries.put(newEntry.getName(), newEntry);
			}
		}

		return new TransportPackageImpl(getSession(), transportPackage.getId(), mf, newEntries, convert(transportPackage.getSelection()));
	}

	@Override
	public TransportPackageData convert(TransportPackage transportPackage) throws Exception {

		if (transportPackage == null) {

			return null;
		}

		final TransportPackageData dto = new TransportPackageData();

		List<TransportManifestAttributeData> attrList = new ArrayList<>();
		final TransportManifestData dtoManifest = new TransportManifestData();

		final Manifest mf = transportPackage.getManifest();
		// Attribute keys are Attributes.Name objects, and toString yields their name.
		for (Map.Entry<Object, Object> e : mf.getMainAttributes().entrySet()) {

			// Attributes with a null value are skipped.
			if (e.getValue() == null) {
				continue;
			}

			final TransportManifestAttributeData d = new TransportManifestAttributeData();
			d.setKey(e.getKey().toString());
			d.setValue(e.getValue().toString());
			attrList.add(d);
		}

		dtoManifest.setAttributes(attrList);
		dto.setManifest(dtoManifest);

		final Map<String, TransportPackageEntry> entries = transportPackage.getEntries();
		// A null or empty entry map leaves the DTO's entries unset.
		if (!MapUtils.isEmpty(entries)) {

			final List<TransportPackageEntryData> srvEntries = new ArrayList<>();

			for (final TransportPackageEntry e : entries.values()) {

				final TransportPackageEntryData entryDto = new TransportPackageEntryData();

				final ByteArrayOutputStream compressedBytes = new ByteArrayOutputStream();

				// The entry's decompressed content is read and gzipped again; the gzip stream must
				// be closed before the bytes are taken, because closing writes the gzip trailer.
				try (InputStream in = e.getContent();
					 OutputStream out = new GZIPOutputStream(compressedBytes)) {

					IOUtils.copy(in, out);

				}

				// Runs after the try block has closed the stream, so the byte array holds a
				// complete gzip stream.
				entryDto.setCompressedXml(compressedBytes.toByteArray());
				entryDto.setName(e.getName());
				srvEntries.add(entryDto);
			}

			dto.setEntries(srvEntries);
		}

		dto.setSelection(convert(transportPackage.getSelection()));
		// The DTO id comes from the package's Sedna id, which is null for a package built by the
		// factory.
		dto.setId(transportPackage.getSednaId());

		return dto;
	}
}
