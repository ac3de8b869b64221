package de.sytavia.doxis4.shared;

/**
 * Carries the arguments of a generic remote method invocation (as an <code>Object[]</code>) or its
 * result, in serialized form, through a web-service operation whose signature cannot name their
 * types.
 */
public class RemoteInvocationContainer extends ValueContainer {

	private static final long serialVersionUID = 1L;

	public RemoteInvocationContainer() {
	}

	/**
	 * @param value the arguments or the result to carry; must be serializable or <code>null</code>
	 */
	public RemoteInvocationContainer(final Object value) {
		super(value);
	}

	/**
	 * Returns the carried arguments or result.
	 */
	public Object get() {
		return getValue();
	}
}
