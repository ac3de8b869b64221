/*
 * Value-format kinds that refine an attribute data type; DescriptorType pairs them with
 * AttributeDataType.STRING. DescriptorType.toDescriptorType resolves them with valueOf on the raw
 * string, so input must match these lowercase names exactly, and renaming a constant changes which
 * strings parse.
 */
package de.sytavia.doxis4.descriptor.util;

public enum AttributeValueType {
                               free,
                               number,
                               numberleadingzero,
                               itadate,
                               alpha,
                               alphauppercase,
                               alphalowercase,
                               alphanumuppercase,
                               alphanumlowercase,
                               alphanum,
                               any,
                               anyuppercase,
                               anylowercase,
                               digit,
                               digitleadingzero,
                               currency,
                               wfdatetime,
                               signednumberleadingzero,
                               signeddigitleadingzero,
                               signedcurrency,
                               binary
}
