package de.sytavia.sst.shared.net.taf;

/**
 * The availability of a {@link Node} as determined at a point in time, with the error that made
 * it unavailable.
 */
public class Status {
	public final boolean available;
	/**
	 * The error that made the node unavailable; <code>null</code> if it is available.
	 */
	public final Throwable lastError;
	/**
	 * When the status was determined ({@link System#nanoTime()}).
	 */
	final long time = System.nanoTime();

	Status(boolean available, Throwable lastError) {
		this.available = available;
		this.lastError = lastError;
	}

	@Override
	public String toString() {
		return available ? "available" : "unavailable (" + lastError + ")";
	}
}
