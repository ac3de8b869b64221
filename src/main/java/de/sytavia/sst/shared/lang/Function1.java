package de.sytavia.sst.shared.lang;

/**
 * A function whose {@link #apply(Object)} may throw the exception type <code>E</code>.
 */
@FunctionalInterface
public interface Function1<A, R, E extends Throwable> {

	R apply(A argument) throws E;
}
