/*
 * Same decoding and zero stripping as SignedNumberLeadingZeroFormatter, with grouping switched off
 * by DigitFormatter.
 */
package de.sytavia.doxis4.attribute.format.formatter;

interface SignedDigitLeadingZeroFormatter extends SignedNumberLeadingZeroFormatter, DigitFormatter{
}
