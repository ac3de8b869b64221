package de.sytavia.swt.shared.singlejar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Parses how containers nested in a library (jars inside the jar) are to be stored so that a class
 * loader can read them, and creates the matching factory. A specification is one of
 * <ul>
 * <li><code>memory</code>: the entries of the nested container are kept in memory;</li>
 * <li><code>tempFile</code>: the nested container is copied to a new temporary file that is deleted
 * on exit;</li>
 * <li><code>reusableTempFile</code>: the nested container is copied to a temporary file named after
 * the owner, the nested container and the digest of its content, which later runs find and reuse;</li>
 * <li><code>memory_&lt;n&gt;_&lt;specification&gt;</code>: containers of up to n megabytes are kept in
 * memory, bigger ones are stored as the given specification says.</li>
 * </ul>
 * Temporary files go to {@link #getTempDir()}, or to the default temporary directory if that is
 * null.
 */
public class NestedContainerFactoryParser {

	private static final String MEMORY = "memory", TEMP_FILE = "tempFile", REUSABLE_TEMP_FILE = "reusableTempFile";

	private final Class<?> owner;
	private final String name;

	/**
	 * @param owner a class of the library holding the nested containers
	 * @param name  the name of the library, used in the names of the temporary files
	 */
	public NestedContainerFactoryParser(Class<?> owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	/**
	 * @return the directory for temporary files, or null for the default temporary directory
	 */
	protected File getTempDir() {
		return null;
	}

	/**
	 * @param specification see the class description
	 * @return the factory storing nested containers as specified
	 * @throws IllegalArgumentException if the specification is malformed
	 */
	public NestedContainerFactory parse(String specification) {
		if (MEMORY.equals(specification)) {
			return (entryName, content) -> new NestedContainer(entryName, readEntries(toBytes(content)));
		}
		if (TEMP_FILE.equals(specification)) {
			return (entryName, content) -> {
				File f = File.createTempFile(name + "-", ".jar", getTempDir());
				f.deleteOnExit();
				try (OutputStream out = new FileOutputStream(f)) {
					content.transferTo(out);
				}
				return new NestedContainer(entryName, f);
			};
		}
		if (REUSABLE_TEMP_FILE.equals(specification)) {
			return (entryName, content) -> storeReusable(entryName, toBytes(content));
		}
		if (specification != null && specification.startsWith(MEMORY + "_")) {
			int separator = specification.indexOf('_', MEMORY.length() + 1);
			if (separator > 0) {
				final long limit;
				try {
					limit = Long.parseLong(specification.substring(MEMORY.length() + 1, separator)) * 1024 * 1024;
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException("malformed nested container store \"" + specification + "\"", e);
				}
				final NestedContainerFactory bigger = parse(specification.substring(separator + 1));
				return (entryName, content) -> {
					byte[] bytes = toBytes(content);
					return bytes.length <= limit ? new NestedContainer(entryName, readEntries(bytes)) : bigger.create(entryName, new java.io.ByteArrayInputStream(bytes));
				};
			}
		}
		throw new IllegalArgumentException("malformed nested container store \"" + specification + "\"");
	}

	private NestedContainer storeReusable(String entryName, byte[] bytes) throws IOException {
		String digest;
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
				sb.append(String.format("%02x", b));
			}
			digest = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		String simpleName = entryName.substring(entryName.lastIndexOf('/') + 1);
		File dir = getTempDir() != null ? getTempDir() : new File(System.getProperty("java.io.tmpdir"));
		File f = new File(dir, name + "-" + owner.getSimpleName() + "-" + digest.substring(0, 16) + "-" + simpleName);
		// an existing file of the same name has the same content, since the digest is in the name
		if (!f.isFile() || f.length() != bytes.length) {
			File tmp = File.createTempFile(name + "-", ".tmp", dir);
			try {
				Files.write(tmp.toPath(), bytes);
				Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} finally {
				Files.deleteIfExists(tmp.toPath());
			}
		}
		return new NestedContainer(entryName, f);
	}

	private static byte[] toBytes(InputStream content) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		content.transferTo(bos);
		return bos.toByteArray();
	}

	private static Map<String, byte[]> readEntries(byte[] jar) throws IOException {
		Map<String, byte[]> entries = new HashMap<>();
		try (JarInputStream in = new JarInputStream(new java.io.ByteArrayInputStream(jar))) {
			if (in.getManifest() != null) {
				ByteArrayOutputStream manifest = new ByteArrayOutputStream();
				in.getManifest().write(manifest);
				entries.put("META-INF/MANIFEST.MF", manifest.toByteArray());
			}
			for (JarEntry e; (e = in.getNextJarEntry()) != null;) {
				if (!e.isDirectory()) {
					entries.put(e.getName(), toBytes(in));
				}
			}
		}
		return entries;
	}

	/**
	 * Stores one nested container.
	 */
	public interface NestedContainerFactory {

		/**
		 * @param entryName the name of the nested container within its library
		 * @param content   the content of the nested container (a jar); read, not closed
		 */
		NestedContainer create(String entryName, InputStream content) throws IOException;
	}

	/**
	 * A stored nested container: either a file or its entries in memory.
	 */
	public static final class NestedContainer {

		private final String name;
		private final File file;
		private final Map<String, byte[]> entries;

		NestedContainer(String name, File file) {
			this.name = name;
			this.file = file;
			this.entries = null;
		}

		NestedContainer(String name, Map<String, byte[]> entries) {
			this.name = name;
			this.file = null;
			this.entries = Collections.unmodifiableMap(entries);
		}

		/**
		 * @return the name of the nested container within its library
		 */
		public String getName() {
			return name;
		}

		/**
		 * @return the file holding the container, or null if it is kept in memory
		 */
		public File getFile() {
			return file;
		}

		/**
		 * @return the content of the entry, or null if the container is a file or has no such entry
		 */
		public byte[] getEntry(String entryName) {
			return entries == null ? null : entries.get(entryName);
		}
	}
}
