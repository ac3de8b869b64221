package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IDescriptor;

/**
 * Descriptor internal in the Blueline implementation.
 */
public interface IDescriptorInternal extends IDescriptor {
}
