/*
 * Signals a failed type conversion as an integer error code with optional message arguments and
 * cause; each constructor passes this class and its code set on to MessagedException.
 */
package de.sytavia.sst.shared.beanutils;

import de.sytavia.sst.shared.lang.MessagedException;
import de.sytavia.sst.shared.lang.reflect.constants.AllIntegerConstants;
import de.sytavia.sst.shared.lang.reflect.constants.NumericConstantSet;

/**
 * Exception for a possible error reason during converting between types.
 */
public class TypeConversionException
	extends MessagedException
{

	/**
	 * TypeUtils.convertType throws this code when no converter fits, with the value's class name
	 * and the destination class name as the two arguments.
	 */
	public final static int NO_CONVERTER = 1;
	public final static int CONVERSION_ERROR = 2;

	private final static NumericConstantSet ERROR_CODES =
			new AllIntegerConstants(TypeConversionException.class);

	public TypeConversionException(int errorCode, Object[] arguments, Throwable cause) {
		super(TypeConversionException.class, ERROR_CODES, errorCode, arguments, cause);
	}

	public TypeConversionException(int errorCode, Object[] arguments) {
		this(errorCode, arguments, null);
	}

	public TypeConversionException(int errorCode) {
		this(errorCode, null, null);
	}

}
