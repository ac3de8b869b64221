package com.sytavia.blueline.metaDataComponents;

/**
 * Object class category node in the Blueline API.
 */
public interface IObjectClassCategoryNode {
}
