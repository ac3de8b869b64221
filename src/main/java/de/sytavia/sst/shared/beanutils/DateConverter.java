package de.sytavia.sst.shared.beanutils;

/**
 * A base <code>TypeConverter</code> for date types.
 * Only dates are allowed to be the source type to be converted.
 */
public abstract class DateConverter
	implements TypeConverter
{

	/**
	 * One shared array is returned to every caller; don't modify it.
	 */
	private final static Class[] SOURCE_TYPE = new Class[] {java.util.Date.class};

	public Class[] getSourceTypes() {
		return SOURCE_TYPE;
	}

}
