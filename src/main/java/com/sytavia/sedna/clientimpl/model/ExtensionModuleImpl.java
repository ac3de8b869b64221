/*
 * Wraps a stored document as an extension module. Path, type and platform are kept as attributes
 * on the document's current version. The zip binary and an optional plain-text summary are kept as
 * content objects in named representations of that version. BlobImpl finds or creates its
 * representation and content object on every access, then reads or writes through the session's
 * storage service. save() refuses modules whose platform is the unsupported value, saves the
 * document, takes over its refreshed DTO and drops the cached blobs. unpack() extracts the stored
 * zip's files into a directory.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.Blob;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.ExtensionModule;
import com.sytavia.sedna.client.model.Platform;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.storageservice.StorageService;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.DTO;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;

import de.sytavia.sst.shared.io.CloseShieldReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.input.CloseShieldInputStream;
import org.apache.commons.io.input.ReaderInputStream;
import org.apache.commons.lang3.StringUtils;

public class ExtensionModuleImpl extends IdentifiableObjectImpl<DocumentData> implements ExtensionModule {

	/**
	 * Backing document; every getter and attribute accessor reads or writes through its current
	 * version.
	 */
	private final Document doc;

	/**
	 * Created lazily by binary() and summary(), and reset to null by save().
	 */
	private Blob binary;
	private Blob summary;

	public ExtensionModuleImpl(final Document doc) {
		super((SEDNASessionBean) doc.getSEDNASession(), (DocumentData)doc.getDTO());
		this.doc = doc;

		// A null id means the document has not been saved yet, so the release status is only
		// adjusted for new documents.
		if (null == doc.getId()) {
			final DocumentVersion version = doc.getCurrentVersion();
			// New documents of an unversioned document type get their current version released right away.
			if (!doc.getDocumentType().getInstancesAreVersioned()) version.setReleaseStatus(ReleaseStatus.RELEASED);
		}
	}

	@Override
	public String getContentRepositoryId() {
		return doc.getContentRepositoryId();
	}

	@Override
	public Date getInstanceDate() {
		return doc.getInstanceDate();
	}

	@Override
	public Date getModificationDate() {
		// The module's modification date is taken from the current version, not from the document
		// itself.
		return doc.getCurrentVersion().getModificationDate();
	}

	/**
	 * Inner class, so it reaches the enclosing module's doc. Its fields only select the
	 * representation; the content itself always stays in the document.
	 */
	private class BlobImpl implements Blob {

		private final String representationName;
		private final String mimeType;
		private final boolean isDefaultRepresentation;

		BlobImpl(final String representationName, final String mimeType, final boolean isDefaultRepresentation) {
			this.representationName = representationName;
			this.mimeType = mimeType;
			this.isDefaultRepresentation = isDefaultRepresentation;
		}

		/**
		 * Matches a representation whose description equals representationName. If none exists, it
		 * adds one with size 0; if that representation has no content object, it creates an empty
		 * one in the version's repository and makes it the default. Even a plain get() can
		 * therefore add both to the current version.
		 */
		private ContentObject contentObject() {
			Representation representation = null;
			final DocumentVersion version = doc.getCurrentVersion();
			for (final Representation item : version.getRepresentations()) {
				if (representationName.equals(item.getDescription())) {
					representation = item;
					break;
				}
			}

			if (null == representation) representation = version.addRepresentation(representationName, isDefaultRepresentation, mimeType, 0);
			final List<ContentObject> contentObjects = representation.getContentObjects();
			if (contentObjects.isEmpty()) {
				final ContentObject blob = getSEDNASession().getDocumentFactory().createContentObject(0L, representation.getMimeType(), null, false, true, true);
				blob.setContentRepositoryId(version.getContentRepositoryId());
				representation.addContentObject(blob);
				representation.setDefaultContentObject(blob);
				return blob;
			} else return contentObjects.get(0);
		}

		@Override
		public InputStream get() {
			final Retrievable blob = contentObject();
			// A content object without storage locators has never been stored, so the caller gets
			// null instead of a stream.
			if (CollectionUtils.isEmpty(blob.getStorageLocators())) return null;
			return blob.getRawDataAsStream();
		}

		@Override
		public void set(final InputStream in) {
			final ContentObject blob = contentObject();
			// Each write stamps the current version with a fresh random UUID as its version
			// comment.
			doc.getCurrentVersion().setVersionComment(UUID.randomUUID().toString());
			final StorageService storageService = getSEDNASession().getStorageService();
			// An empty id means the content object has no stored data yet, so it is saved.
			// Otherwise the stored data is replaced.
			if (StringUtils.isEmpty(blob.getId())) {
				// new file
				storageService.saveInStorageSystem(blob.getContentRepository(), blob, in, -1L, blob.getMimeType(), null);
			} else {
				storageService.replaceInStorageSystem(blob.getContentRepository(), blob, in, -1L, blob.getMimeType(), null);
			}
		}

		/**
		 * Goes through contentObject(), so asking for a hash can also create the representation.
		 */
		public String hash() {
			return contentObject().getHashValue();
		}

		public String hashAlgorithm() {
			return contentObject().getHashAlgorithm();
		}
	}

	@Override
	public Blob binary() {
		// The binary lives in the "binaries" representation as a zip and is marked as the default
		// representation.
		if (binary == null) binary = new BlobImpl("binaries", "application/zip", true);
		return binary;
	}

	/**
	 * Retrieves the optional summary as a blob with the "text/plain" mime type.
	 *
	 * @return the summary blob
	 */
	public Blob summary() {
		if (summary == null) summary = new BlobImpl("summary", "text/plain", false);
		return summary;
	}

	@SuppressWarnings("unchecked")
	private <T> T attribute(final String id) {
		final Attribute attr = doc.getCurrentVersion().getAttributeByKeyID(id);
		if (attr == null) return null;
		final List<T> values = (List<T>) attr.getValues();
		return CollectionUtils.isEmpty(values) ? null : values.get(0);
	}

	public String getPath() {
		return attribute("00000025-0002-9000-0000-000000000029");
	}

	@Override
	public void setPath(final String value) {
		// Values are written by attribute key; getPath() reads the first value back under the same
		// key.
		doc.getCurrentVersion().addAttribute("00000025-0002-9000-0000-000000000029", value);
	}

	public String getType() {
		return attribute("00000025-0002-9000-0000-00000000002A");
	}

	@Override
	public void setType(final String value) {
		doc.getCurrentVersion().addAttribute("00000025-0002-9000-0000-00000000002A", value);
	}

	@Override
	public Platform getPlatform() {
		return DTO.parseEnumValue(Platform.class, true, this.<String>attribute("00000025-0002-9000-0000-00000000002C"));
	}

	@Override
	public void setPlatform(final Platform platform) {
		doc.getCurrentVersion().addAttribute("00000025-0002-9000-0000-00000000002C", platform == null ? null : platform.name());
	}

	public Reader getSummary() {
		final InputStream summary = summary().get();
		// Decodes the stored bytes as UTF-8, the same charset setSummary encodes with. Returns
		// null when no summary is stored.
		return summary == null ? null : new InputStreamReader(summary, StandardCharsets.UTF_8);
	}

	@Override
	public void setSummary(final Reader content) {
		// The close shield keeps the caller's Reader open when the try block closes the
		// ReaderInputStream.
		try (InputStream in = new ReaderInputStream(new CloseShieldReader(content), StandardCharsets.UTF_8)) {
			summary().set(in);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		// Checked before doc.save(), so nothing of such a module is stored.
		if (Platform.UNSUPPORTED_ENUM_VALUE == getPlatform()) {
			throw new UnsupportedOperationException("extension-modules of unsupported platforms must not be modified");
		}

		doc.save();
		// Takes over the DTO that the document holds after its save, so this object reflects the
		// stored state.
		setDTO((DocumentData) doc.getDTO());

		// Drop the cached blobs so they are looked up again from the saved document.
		binary = null;
		summary = null;
	}

	/**
	 * Returns the number of files written and 0 when no binary is stored. Directory entries are
	 * skipped and existing files are overwritten. For entries "a/", "a/x.txt" and "b.txt" it
	 * returns 2 and creates dir/a.
	 */
	public int unpack(final Path dir) throws IOException {
		try (InputStream in = binary().get()) {
			if (in == null) return 0;
			int count = 0;
			try (ZipInputStream zip = new ZipInputStream(in)) {
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
					if (entry.isDirectory()) continue;
					final Path dst = dir.resolve(entry.getName());
					// reject entries that would be written outside the target directory
					if (!dst.normalize().startsWith(dir.normalize())) {
						throw new IOException("zip entry outside of target directory: " + entry.getName());
					}
					final Path parentDir = dst.getParent();
					if (!Files.isDirectory(parentDir)) Files.createDirectories(parentDir);
					// keep the zip stream open while copying the entry
					Files.copy(CloseShieldInputStream.wrap(zip), dst, StandardCopyOption.REPLACE_EXISTING);
					// Copies the entry's timestamp to the extracted file.
					Files.setLastModifiedTime(dst, entry.getLastModifiedTime());
					count++;
				}
			}
			return count;
		}
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Gives "type:path[:platform] from date", where the platform part is left out when it is
		// null or ALL.
		sb.append(getType()).append(":").append(getPath());
		final Platform p = getPlatform();
		if (p != null && p != Platform.ALL)
			sb.append(":").append(p);
		sb.append(" from ").append(getModificationDate());
		return sb.toString();
	}
}
