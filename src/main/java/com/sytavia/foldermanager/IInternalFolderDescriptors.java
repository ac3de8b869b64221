package com.sytavia.foldermanager;

/**
 * Internal folder descriptors in the folder manager API.
 */
public interface IInternalFolderDescriptors {
}
