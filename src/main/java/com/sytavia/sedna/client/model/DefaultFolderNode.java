/*
 * Pairs a folder node value with the type that says how to read it.
 */
package com.sytavia.sedna.client.model;

public interface DefaultFolderNode {
	String getFolderNode();
	DefaultFolderNodeType getFolderNodeType();
}
