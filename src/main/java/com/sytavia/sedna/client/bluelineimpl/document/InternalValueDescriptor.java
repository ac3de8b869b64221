/*
 * Represents a ValueDescriptor for descriptors that report isInternal(). Each constructor passes
 * null as the first superclass argument, rejects a non-internal descriptor with
 * SEDNABlueLineException, and stores a read-only flag chosen by the caller.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.Attribute;

public class InternalValueDescriptor extends ValueDescriptor implements
		IValueDescriptor {

	private static final long serialVersionUID = -3895524429660834054L;

	/**
	 * Set only by the constructors; isReadOnly returns it rather than anything derived from the
	 * descriptor.
	 */
	private boolean readOnly;

	public InternalValueDescriptor(IDescriptor descriptor, Attribute att,
			boolean readOnly) {
		super(null, descriptor, att);
		// Java requires the super call first, so the superclass constructor has already run with
		// the descriptor by the time this check rejects it.
		if (!descriptor.isInternal()) {
			throw new SEDNABlueLineException(
					"Corrupt descriptor instance for internal value descriptor");
		}
		this.readOnly = readOnly;
	}

	public InternalValueDescriptor(IDescriptor descriptor, IValue values[],
			boolean readOnly) {
		super(null, descriptor, values);
		if (!descriptor.isInternal()) {
			throw new SEDNABlueLineException(
					"Corrupt descriptor instance for internal value descriptor");
		}
		this.readOnly = readOnly;
	}

	public InternalValueDescriptor(IDescriptor descriptor, String values[],
			boolean readOnly) {
		super(null, descriptor, values);
		if (!descriptor.isInternal()) {
			throw new SEDNABlueLineException(
					"Corrupt descriptor instance for internal value descriptor");
		}
		this.readOnly = readOnly;
	}

	public InternalValueDescriptor(IDescriptor descriptor, boolean readOnly) {
		super(null, descriptor);
		if (!descriptor.isInternal()) {
			throw new SEDNABlueLineException(
					"Corrupt descriptor instance for internal value descriptor");
		}
		this.readOnly = readOnly;
	}

	/**
	 * Always true, whatever the superclass would report.
	 */
	@Override
	public boolean isInternal() {
		return true;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}
}
