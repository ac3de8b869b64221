package com.sytavia.foldermanager;

/**
 * Internal folder descriptor in the folder manager API.
 */
public interface IInternalFolderDescriptor {
}
