package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.security.IObjectRightProperty;

/**
 * Represents a single Object-Right-Property.
 */
public class ObjectRightProperty implements IObjectRightProperty {
	/**
	 * Holds property bits above the low 24 and right bits below them, as
	 * ObjectRightProperties.find reads them.
	 */
	private long rightPropertyMask = 0;
	
	/**
	 * Constructor
	 * 
	 * @param rightPropertyMask the right mask.
	 */
	public ObjectRightProperty(long rightPropertyMask){
		super();
		this.rightPropertyMask = rightPropertyMask;
	}

	@Override
	public long getRightPropertyMask() {
		return rightPropertyMask;
	}

	/**
	 * Set's the mask for Rights.
	 * @param mask
	 */
	public void setRightPropertyMask(long mask) {
		this.rightPropertyMask = mask;
	}
}
