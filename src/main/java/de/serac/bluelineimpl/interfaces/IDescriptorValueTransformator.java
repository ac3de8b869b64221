package de.serac.bluelineimpl.interfaces;

/**
 * Descriptor value transformator in the Blueline implementation: turns the texts of descriptor
 * values and FDE fields into the bytes of the archive's code page and back.
 */
public interface IDescriptorValueTransformator {

	/** The bytes of a text in the archive's code page. */
	byte[] encode(String value);

	/** The text of length bytes of the archive's code page, from offset on. */
	String decode(byte[] data, int offset, int length);
}
