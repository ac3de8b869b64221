package de.sytavia.sst.shared.lang;

/**
 * A function of two arguments whose {@link #apply(Object, Object)} may throw the exception type <code>E</code>.
 */
@FunctionalInterface
public interface BiFunction1<A, B, R, E extends Throwable> {

	R apply(A argument1, B argument2) throws E;
}
