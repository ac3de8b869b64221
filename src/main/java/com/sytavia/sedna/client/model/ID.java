package com.sytavia.sedna.client.model;

/** Identification dataType for objects. <br /><br />Holds two variants of ID as fields (numeric format is optional).<br /><br /> */

public interface ID extends SednaObject {

	String getUuid();

	/**
	 * Boxed Long because the numeric form is optional and may be null.
	 */
	Long getNumericId();

	@Override
	boolean equals(Object obj);

}
