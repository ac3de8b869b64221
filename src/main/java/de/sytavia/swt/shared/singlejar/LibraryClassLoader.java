package de.sytavia.swt.shared.singlejar;

import de.sytavia.swt.shared.singlejar.NestedContainerFactoryParser.NestedContainer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Class loader for a library and the libraries nested in it or added to it. It looks in its own
 * elements first and asks the parent only afterwards, except for classes and resources that
 * {@link #isParentPreferred(String) prefer the parent} (asked first) or
 * {@link #isParentIgnored(String) ignore the parent} (never asked). The JDK's classes always come
 * from the parent. Names passed to the two rules are class names ('.'-separated) for classes and
 * resource paths ('/'-separated) for resources.
 */
public class LibraryClassLoader extends URLClassLoader {

	static {
		registerAsParallelCapable();
	}

	private final URLHandler urlHandler;

	public LibraryClassLoader(URLHandler urlHandler, ClassLoader parent) {
		super(new URL[0], parent);
		this.urlHandler = urlHandler;
	}

	@Override
	protected void addURL(URL url) {
		super.addURL(url);
	}

	/**
	 * Adds the libraries nested in the container: its entries named <code>*.ijar</code>, in the order
	 * of their names. Each is stored as the URL handler's factory says.
	 */
	protected void addNestedElements(ContainerAccessor containerAccessor) throws IOException {
		List<String> names = new ArrayList<>(containerAccessor.getEntryNames());
		Collections.sort(names);
		for (String name : names) {
			if (name.endsWith(".ijar")) {
				NestedContainer container;
				try (InputStream in = containerAccessor.openEntry(name)) {
					container = urlHandler.store(name, in);
				}
				if (container.getFile() != null) {
					addURL(container.getFile().toURI().toURL());
				}
			}
		}
	}

	/**
	 * @param resource a class or resource name
	 * @return whether the parent is asked first; by default only for the JDK's classes
	 */
	protected boolean isParentPreferred(String resource) {
		return resource.startsWith("java.") || resource.startsWith("java/");
	}

	/**
	 * @param resource a class or resource name
	 * @return whether the parent is never asked; by default never
	 */
	protected boolean isParentIgnored(String resource) {
		return false;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				if (name.startsWith("java.") || isParentPreferred(name)) {
					try {
						c = getParent().loadClass(name);
					} catch (ClassNotFoundException e) {
						c = findClass(name);
					}
				} else {
					try {
						c = findClass(name);
					} catch (ClassNotFoundException e) {
						if (isParentIgnored(name)) {
							throw e;
						}
						c = getParent().loadClass(name);
					}
				}
			}
			if (resolve) {
				resolveClass(c);
			}
			return c;
		}
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		try {
			return super.findClass(name);
		} catch (ClassNotFoundException e) {
			String entryName = name.replace('.', '/') + ".class";
			for (NestedContainer container : urlHandler.getMemoryContainers()) {
				byte[] bytes = container.getEntry(entryName);
				if (bytes != null) {
					return defineClass(name, bytes, 0, bytes.length);
				}
			}
			throw e;
		}
	}

	@Override
	public URL findResource(String name) {
		URL url = super.findResource(name);
		if (url == null) {
			for (NestedContainer container : urlHandler.getMemoryContainers()) {
				if (container.getEntry(name) != null) {
					return urlHandler.url(container, name);
				}
			}
		}
		return url;
	}

	@Override
	public Enumeration<URL> findResources(String name) throws IOException {
		Set<URL> urls = new LinkedHashSet<>(Collections.list(super.findResources(name)));
		for (NestedContainer container : urlHandler.getMemoryContainers()) {
			if (container.getEntry(name) != null) {
				urls.add(urlHandler.url(container, name));
			}
		}
		return Collections.enumeration(urls);
	}

	@Override
	public URL getResource(String name) {
		if (isParentPreferred(name)) {
			URL url = getParent().getResource(name);
			return url != null ? url : findResource(name);
		}
		URL url = findResource(name);
		return url != null || isParentIgnored(name) ? url : getParent().getResource(name);
	}

	@Override
	public Enumeration<URL> getResources(String name) throws IOException {
		Set<URL> urls = new LinkedHashSet<>();
		boolean parentPreferred = isParentPreferred(name);
		if (parentPreferred) {
			urls.addAll(Collections.list(getParent().getResources(name)));
		}
		urls.addAll(Collections.list(findResources(name)));
		if (!parentPreferred && !isParentIgnored(name)) {
			urls.addAll(Collections.list(getParent().getResources(name)));
		}
		return Collections.enumeration(urls);
	}

	/**
	 * Closes the libraries and forgets the nested containers kept in memory.
	 */
	@Override
	public void close() throws IOException {
		try {
			super.close();
		} finally {
			urlHandler.clear();
		}
	}
}
