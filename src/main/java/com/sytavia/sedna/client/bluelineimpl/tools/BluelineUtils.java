package com.sytavia.sedna.client.bluelineimpl.tools;

/**
 * Class containing various utility methods concerning Blueline technology
 */
public class BluelineUtils extends CsbBluelineUtils {

	/**
	 * Private constructor blocks instantiation; the static helpers are inherited from
	 * CsbBluelineUtils.
	 */
	private BluelineUtils () {}
}
