package com.sytavia.foldermanager.security;

/**
 * Object right properties in the folder manager API.
 */
public interface IObjectRightProperties {
}
