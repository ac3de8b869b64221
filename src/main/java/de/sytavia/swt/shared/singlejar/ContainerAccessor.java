package de.sytavia.swt.shared.singlejar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Read access to a container of classes and resources (a jar file or a class directory): its
 * entries and where it lies. Must be closed after use.
 */
public interface ContainerAccessor extends AutoCloseable {

	/**
	 * @return the directory holding the container, or null if the container is no file (e.g. a
	 *         class directory or a remote location)
	 */
	File getContainingDirectory();

	/**
	 * @return a description of the container for messages, e.g. its location
	 */
	String getContainerDescription();

	/**
	 * @return the names of all entries of the container, '/'-separated and relative to its root
	 */
	List<String> getEntryNames() throws IOException;

	/**
	 * @param name the name of an entry as returned by {@link #getEntryNames()}
	 * @return the content of the entry; the caller closes it
	 */
	InputStream openEntry(String name) throws IOException;

	@Override
	void close() throws IOException;
}
