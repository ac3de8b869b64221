/*
 * Combines leading-zero stripping from NumberLeadingZeroFormatter with the no-grouping step of
 * DigitFormatter, so "000123" becomes "123".
 */
package de.sytavia.doxis4.attribute.format.formatter;

interface DigitLeadingZeroFormatter extends NumberLeadingZeroFormatter, DigitFormatter{
}
