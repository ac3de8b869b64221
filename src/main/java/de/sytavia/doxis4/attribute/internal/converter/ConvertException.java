package de.sytavia.doxis4.attribute.internal.converter;

/**
 * Converting a descriptor value through its transformations failed.
 */
public class ConvertException extends Exception {

  private static final long serialVersionUID = 5460980328148390172L;
}
