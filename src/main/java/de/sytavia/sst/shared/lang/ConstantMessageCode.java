package de.sytavia.sst.shared.lang;

import java.util.Objects;

/**
 * The {@link MessageCode} of a {@link MessagedException}: a numeric constant declared by the owning class. The
 * category is the simple name of the owner, so the texts lie beside the owner in
 * <code>&lt;simple name in lower case&gt;_msg.properties</code>.
 */
final class ConstantMessageCode implements MessageCode {

	private static final long serialVersionUID = -4466517744227185917L;

	final Class<?> owner;

	/**
	 * The name of the constant, or the number if the owner declares no such constant.
	 */
	final String name;

	private final int number;

	ConstantMessageCode(final Class<?> owner, final String name, final int number) {
		this.owner = owner;
		this.name = name == null ? Integer.toString(number) : name;
		this.number = number;
	}

	@Override
	public String category() {
		return owner.getSimpleName();
	}

	@Override
	public int number() {
		return number;
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof ConstantMessageCode && ((ConstantMessageCode) obj).owner.equals(owner) && ((ConstantMessageCode) obj).number == number;
	}

	@Override
	public int hashCode() {
		return Objects.hash(owner, number);
	}

	@Override
	public String toString() {
		return asString();
	}
}
