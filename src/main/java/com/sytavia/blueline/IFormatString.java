package com.sytavia.blueline;

/**
 * Format string in the Blueline API.
 */
public interface IFormatString {
}
