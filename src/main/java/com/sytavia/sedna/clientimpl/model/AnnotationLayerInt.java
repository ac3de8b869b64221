/*
 * Adds a way to append a storage locator to an annotation layer.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.StorageLocator;

public interface AnnotationLayerInt extends AnnotationLayer {

	void addStorageLocator(StorageLocator sl);

	
}
