package de.sytavia.swt.shared.singlejar;

import de.sytavia.swt.shared.singlejar.NestedContainerFactoryParser.NestedContainer;
import de.sytavia.swt.shared.singlejar.NestedContainerFactoryParser.NestedContainerFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores nested containers through its factory and serves the entries of those kept in memory as
 * URLs of the form <code>nested:/&lt;container&gt;!/&lt;entry&gt;</code>. Such URLs carry this handler,
 * so no protocol needs to be registered globally.
 */
public class URLHandler extends URLStreamHandler {

	static final String PROTOCOL = "nested";

	private final NestedContainerFactory factory;
	private final List<NestedContainer> memoryContainers = new CopyOnWriteArrayList<>();

	public URLHandler(NestedContainerFactory factory) {
		this.factory = factory;
	}

	/**
	 * Stores a nested container; one kept in memory is served by this handler from then on.
	 */
	NestedContainer store(String entryName, InputStream content) throws IOException {
		NestedContainer container = factory.create(entryName, content);
		if (container.getFile() == null) {
			memoryContainers.add(container);
		}
		return container;
	}

	/**
	 * @return the containers kept in memory, in the order they were stored
	 */
	List<NestedContainer> getMemoryContainers() {
		return memoryContainers;
	}

	/**
	 * @return the URL of an entry of a container kept in memory
	 */
	URL url(NestedContainer container, String entryName) {
		try {
			return new URL(PROTOCOL, null, -1, "/" + container.getName() + "!/" + entryName, this);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Forgets the containers kept in memory.
	 */
	void clear() {
		memoryContainers.clear();
	}

	@Override
	protected URLConnection openConnection(URL u) throws IOException {
		String path = u.getPath();
		int separator = path.indexOf("!/");
		if (!PROTOCOL.equals(u.getProtocol()) || separator < 1) {
			throw new IOException("not a nested container URL: " + u);
		}
		String containerName = path.substring(1, separator), entryName = path.substring(separator + 2);
		byte[] content = null;
		for (NestedContainer c : memoryContainers) {
			if (c.getName().equals(containerName) && (content = c.getEntry(entryName)) != null) {
				break;
			}
		}
		if (content == null) {
			throw new IOException("no entry \"" + entryName + "\" in the nested container \"" + containerName + "\"");
		}
		final byte[] bytes = content;
		return new URLConnection(u) {
			@Override
			public void connect() {
				connected = true;
			}

			@Override
			public InputStream getInputStream() {
				return new ByteArrayInputStream(bytes);
			}

			@Override
			public long getContentLengthLong() {
				return bytes.length;
			}
		};
	}
}
