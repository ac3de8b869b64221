package com.sytavia.blueline;

/**
 * Comparable in the Blueline API.
 */
public interface IComparable {
}
