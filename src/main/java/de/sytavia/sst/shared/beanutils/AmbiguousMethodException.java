package de.sytavia.sst.shared.beanutils;

/**
 * number of parameters and the parameter types equal, but method names differ (like getFoo and getBar)
 */
public class AmbiguousMethodException extends Exception {

	/**
	 * The two clashing parameter type lists, stored and returned as given without copying.
	 */
	private final Class<?>[] arguments1;

	private final Class<?>[] arguments2;

	public AmbiguousMethodException(Class<?>[] arguments1, Class<?>[] arguments2) {
		this.arguments1 = arguments1;
		this.arguments2 = arguments2;
	}

	public Class<?>[] getArguments1() {
		return arguments1;
	}

	public Class<?>[] getArguments2() {
		return arguments2;
	}

}
