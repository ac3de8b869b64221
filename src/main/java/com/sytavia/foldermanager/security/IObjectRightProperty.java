package com.sytavia.foldermanager.security;

/**
 * Object right property in the folder manager API.
 */
public interface IObjectRightProperty {

	long getRightPropertyMask();
}
