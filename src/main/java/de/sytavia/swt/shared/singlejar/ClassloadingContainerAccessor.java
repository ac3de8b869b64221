package de.sytavia.swt.shared.singlejar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The container a class was loaded from, as its class loader reports it (the code source of the
 * class): a jar file, a class directory, or an unknown location without entries.
 */
public class ClassloadingContainerAccessor implements ContainerAccessor {

	private final URL location;
	/** the container as a file or directory; null for a location that is no local file */
	private final File file;
	/** open only if the container is a jar file */
	private final JarFile jarFile;

	public ClassloadingContainerAccessor(Class<?> c) throws IOException {
		CodeSource codeSource = c.getProtectionDomain().getCodeSource();
		this.location = codeSource == null ? null : codeSource.getLocation();
		File f = null;
		if (location != null && "file".equals(location.getProtocol())) {
			try {
				f = new File(location.toURI());
			} catch (URISyntaxException e) {
				f = new File(location.getPath());
			}
		}
		this.file = f;
		this.jarFile = f != null && f.isFile() ? new JarFile(f) : null;
	}

	@Override
	public File getContainingDirectory() {
		return jarFile == null ? null : file.getAbsoluteFile().getParentFile();
	}

	@Override
	public String getContainerDescription() {
		return file != null ? file.getAbsolutePath() : String.valueOf(location);
	}

	@Override
	public List<String> getEntryNames() throws IOException {
		if (jarFile != null) {
			List<String> names = new ArrayList<>();
			for (Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements();) {
				JarEntry entry = e.nextElement();
				if (!entry.isDirectory()) {
					names.add(entry.getName());
				}
			}
			return names;
		}
		if (file != null && file.isDirectory()) {
			Path root = file.toPath();
			try (Stream<Path> paths = Files.walk(root)) {
				return paths.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).collect(Collectors.toList());
			}
		}
		return Collections.emptyList();
	}

	@Override
	public InputStream openEntry(String name) throws IOException {
		if (jarFile != null) {
			JarEntry entry = jarFile.getJarEntry(name);
			if (entry == null) {
				throw new IOException("no entry \"" + name + "\" in \"" + getContainerDescription() + "\"");
			}
			return jarFile.getInputStream(entry);
		}
		if (file != null && file.isDirectory()) {
			return new FileInputStream(new File(file, name));
		}
		throw new IOException("no entry \"" + name + "\" in \"" + getContainerDescription() + "\"");
	}

	@Override
	public void close() throws IOException {
		if (jarFile != null) {
			jarFile.close();
		}
	}
}
