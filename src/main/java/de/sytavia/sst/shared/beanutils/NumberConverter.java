package de.sytavia.sst.shared.beanutils;

/**
 * A base class for <code>TypeConverter</code>s, which are converting a <code>Number</code> object in an another one.
 */
public abstract class NumberConverter
	implements TypeConverter
{

	/**
	 * One shared array is returned to every caller; don't modify it.
	 */
	private final static Class[] SOURCE_TYPE = new Class[] {java.lang.Number.class};

	public Class[] getSourceTypes() {
		return SOURCE_TYPE;
	}

}
