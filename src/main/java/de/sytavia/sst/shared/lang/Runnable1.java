package de.sytavia.sst.shared.lang;

/**
 * A runnable whose {@link #run()} may throw the exception type <code>E</code>.
 */
@FunctionalInterface
public interface Runnable1<E extends Throwable> {

	void run() throws E;
}
