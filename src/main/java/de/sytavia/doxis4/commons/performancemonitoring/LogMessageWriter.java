/*
 * Builds a single comma-separated log line: a subclass implements write() using the helpers, which
 * skip null values and put label: in front of labelled ones.
 */
package de.sytavia.doxis4.commons.performancemonitoring;

import java.util.function.BiConsumer;

public abstract class LogMessageWriter {

	protected final StringBuilder buffer = new StringBuilder();

	protected void write(Object value) {
		write(null, value);
	}

	protected void write(String label, Object value) {
		write(label, value, StringBuilder::append);
	}

	protected <T> void write(T value, BiConsumer<StringBuilder, T> writer) {
		write(null, value, writer);
	}

	protected <T> void write(String label, T value, BiConsumer<StringBuilder, T> writer) {
		if (value == null) return;
		// Example: write("a", 1) followed by write(2) gives a: 1, 2.
		if (buffer.length() > 0) buffer.append(", ");
		if (label != null) buffer.append(label).append(": ");
		writer.accept(buffer, value);
	}

	protected abstract void write();

	public String getLogMessage() {
		// write() appends to the same buffer on every call; the buffer is cleared first.
		buffer.setLength(0);
		write();
		return buffer.toString();
	}

}
