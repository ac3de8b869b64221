package de.sytavia.doxis4.shared;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Wraps one value of a serializable type, <code>null</code> included, so that it travels over
 * the web service as a single argument or result. The value is held in Java-serialized form; on
 * the wire only the bytes ({@link #getData()}) are carried. Only classes of the JDK (java.*,
 * javax.*) and of this product (com.sytavia.*, de.sytavia.*, de.serac.*), and arrays of them or of
 * primitives, are read back; a value holding any other class cannot be deserialized.
 */
public class ValueContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The classes a wrapped value may consist of; any other class is refused when reading. */
	private static final ObjectInputFilter ALLOWED_CLASSES =
			ObjectInputFilter.Config.createFilter("java.**;javax.**;com.sytavia.**;de.sytavia.**;de.serac.**;!*");

	private byte[] data;

	public ValueContainer() {
	}

	/**
	 * @param value the value to wrap; must be serializable or <code>null</code>
	 */
	public ValueContainer(final Object value) {
		this.data = serialize(value);
	}

	/**
	 * Returns the wrapped value, deserialized anew on each call.
	 */
	@XmlTransient
	public Object getValue() {
		return deserialize(data);
	}

	public byte[] getData() {
		return data;
	}

	public void setData(final byte[] data) {
		this.data = data;
	}

	private static byte[] serialize(final Object value) {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Value cannot be serialized: " + value, e);
		}
		return bytes.toByteArray();
	}

	private static Object deserialize(final byte[] data) {
		// A container that never received data holds null.
		if (data == null || data.length == 0) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
			in.setObjectInputFilter(ALLOWED_CLASSES);
			return in.readObject();
		} catch (final IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Value cannot be deserialized", e);
		}
	}
}
