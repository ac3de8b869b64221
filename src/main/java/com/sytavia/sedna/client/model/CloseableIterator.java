/*
 * An iterator that can be closed in try-with-resources; its close declares no checked exception.
 */
package com.sytavia.sedna.client.model;

import java.util.Iterator;

public interface CloseableIterator<T> extends Iterator<T>, AutoCloseable {
	@Override
	void close();
}
