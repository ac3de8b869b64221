package com.sytavia.sedna.services.transfer.xf.types;

public class XMLParseException extends SednaWSException{
	private static final long serialVersionUID = 785179212481261875L;

	/**
	 * Constructor
	 * 
	 * @param msg The message of the exception.
	 * @param affectedClass Fully qualified name of the affected class.
	 * @param affectedProperty Name of the affected property.
	 */
	public XMLParseException( String msg, String affectedClass, String affectedProperty ) {
		// Every instance passes "XMLParse" as the second argument and null for the next three.
		super( msg, "XMLParse", null, null, null, affectedClass, affectedProperty );
	}
}
