package com.sytavia.foldermanager;

/**
 * IWF query definition in the folder manager API.
 */
public interface IWFQueryDefinition {
}
