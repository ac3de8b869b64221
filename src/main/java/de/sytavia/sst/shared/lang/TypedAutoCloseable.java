package de.sytavia.sst.shared.lang;

/**
 * An {@link AutoCloseable} whose {@link #close()} throws only the exception type <code>E</code>, so a
 * try-with-resources statement has to handle nothing else.
 */
public interface TypedAutoCloseable<E extends Exception> extends AutoCloseable {

	@Override
	void close() throws E;
}
