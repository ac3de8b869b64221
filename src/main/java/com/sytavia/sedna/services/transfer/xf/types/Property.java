package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Reads one value from a bean of type T. Subclasses supply these to build the entry lists returned
 * by getToStringProperties.
 */
public abstract class Property<T> {

	private String name;
	
	/**
	 * Creates an unnamed property, so getName returns null.
	 */
	protected Property() {
		this(null);
	}
	
	protected Property(String name) {
		this.name = name;
	}
	
	/**
	 * The name of the property, which is used to provide some detailed description
	 * of the object in question.
	 * 
	 * @return The name of the property, may be <code>null</code>.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the value of the property described by this object
	 * 
	 * @return The property value of the object in question.
	 * 
	 * @throws Exception if anything went wrong while obtaining the data.
	 */
	public abstract Object getValue(T bean) throws Exception;
	
}
