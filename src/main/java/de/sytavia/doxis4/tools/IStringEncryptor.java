package de.sytavia.doxis4.tools;

/**
 * Functional interface to en- or decrypt strings "on the fly"
 */
public interface IStringEncryptor {
	
	/**
	 * Single abstract method, so a lambda or method reference can implement this.
	 */
	public String encryptString(String aValue);
}
