package de.sytavia.sst.shared.lang;

/**
 * A function whose {@link #apply(Object)} may throw the exception type <code>E</code>; the type used by the
 * value-based helpers, e.g. {@link RandomUtils#shuffleEntriesOfTheSameValue(java.util.List, Function)}.
 */
@FunctionalInterface
public interface Function<A, R, E extends Throwable> {

	R apply(A argument) throws E;
}
