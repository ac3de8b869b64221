package de.serac.bluelineimpl.descValTrans;

import de.serac.bluelineimpl.interfaces.IDescriptorValueTransformator;

/**
 * Descriptor value transformator_ansi1252 of the Blueline implementation.
 */
public class DescriptorValueTransformator_ANSI1252 implements IDescriptorValueTransformator {

	public DescriptorValueTransformator_ANSI1252(Object value) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
