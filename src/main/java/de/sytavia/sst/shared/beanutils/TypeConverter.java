package de.sytavia.sst.shared.beanutils;

/**
 * A converter for an object of the type <code>getSourceType</code> into the type <code>getDestinationType</code>.
 * @see TypeUtils
 */
public interface TypeConverter {

	/**
	 * TypeUtils.registerConverter files the converter under each type listed here.
	 */
	Class[] getSourceTypes();

	Class getDestinationType();

	Object convert(Object source)
		throws TypeConversionException;

}
