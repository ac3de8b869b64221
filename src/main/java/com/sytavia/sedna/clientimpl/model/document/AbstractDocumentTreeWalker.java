/*
 * Depth-first walk over a document's object tree, with empty on/after hooks for each node kind;
 * subclasses override only the hooks they need and start with walk(Document). Control goes
 * Document, then each DocumentVersion, then its Representations and, if initialized, its
 * AdditionalItems. Each Representation leads to its ContentObjects and then its signature and
 * annotation layers. Content objects and layers are Retrievables whose StorageLocators are visited
 * last. Each node's on-hook fires before its children and its after-hook after them, null
 * collections are skipped and null elements filtered out.
 */
package com.sytavia.sedna.clientimpl.model.document;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AnnotatableObject;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.instance.AdditionalItem;

public abstract class AbstractDocumentTreeWalker {

  public void onDocument(Document document) {}

  public void afterDocument(Document document) {}

  public void onDocumentVersion(DocumentVersion documentVersion) {}

  public void afterDocumentVersion(DocumentVersion documentVersion) {}

  public void onRepresentation(Representation representation) {}

  public void afterRepresentation(Representation representation) {}

  public void onContentObject(ContentObject contentObject) {}

  public void afterContentObject(ContentObject contentObject) {}

  public void onStorageLocator(StorageLocator storageLocator, Retrievable retrievable) {}

  public void afterStorageLocator(StorageLocator storageLocator, Retrievable retrievable) {}

  public void onRetrievable(Retrievable retrievable) {}

  public void afterRetrievable(Retrievable retrievable) {}

  public void onSignaturLayer(SignatureLayer signatureLayer, AnnotatableObject annotatableObject) {}

  public void afterSignaturLayer(SignatureLayer signatureLayer, AnnotatableObject annotatableObject) {}

  public void onAnnotationLayer(AnnotationLayer annotationLayer, AnnotatableObject annotatableObject) {}

  public void afterAnnotationLayer(AnnotationLayer annotationLayer, AnnotatableObject annotatableObject) {}

  public void onAdditionalItem(AdditionalItem additionalItem) {}
  public void afterAdditionalItem(AdditionalItem additionalItem) {}

  /**
   * The argument must be non-null: it goes to onDocument and its getDocumentVersions is called
   * without a check.
   */
  public void walk(Document document) {

    onDocument(document);

    // A null version list is treated as empty, and null entries are dropped by the filter, so
    // hooks never receive a null child.
    if(document.getDocumentVersions() != null) {

      document.getDocumentVersions().stream()
          .filter(dv -> dv != null)
          .forEach(dv -> walk(dv));
    }

    afterDocument(document);
  }

  public void walk(DocumentVersion documentVersion) {

    onDocumentVersion(documentVersion);

    if(documentVersion.getRepresentations() != null) {

      documentVersion.getRepresentations().stream()
          .filter(r -> r!= null)
          .forEach(r -> walk(r));
    }

    try {
      // Additional items that are not yet initialized are skipped rather than requested.
      if(documentVersion.isAdditionalItemsInitialized()) {
        documentVersion.getAdditionalItems().stream()
            .filter(ai -> ai != null)
            .forEach(ai -> walk(ai));
      }
    } catch (ServiceException e) {
      // A ServiceException from this block is a checked exception and cannot leave this void
      // method unwrapped, so it is rethrown inside a RuntimeException; afterDocumentVersion then
      // never runs for this version.
      throw new RuntimeException(e);
    }

    afterDocumentVersion(documentVersion);
  }

  /**
   * Leaf node: only the two hooks fire.
   */
  public void walk(AdditionalItem additionalItem) {
    onAdditionalItem(additionalItem);
    // nothing to be done here yet
    afterAdditionalItem(additionalItem);
  }

  public void walk(Representation representation) {

    onRepresentation(representation);

    if(representation.getContentObjects() != null) {

      representation.getContentObjects().stream()
          .filter(c -> c != null)
          .forEach(c -> walk(c));
    }

    // Layers are visited after all content objects, so a representation's layer hooks follow every
    // content-object hook beneath it.
    walkAnnotatableObject(representation);

    afterRepresentation(representation);
  }

  /**
   * Shared by representations and content objects: all signature layers first, then all annotation
   * layers, each handed the owning object; this step has no hooks of its own.
   */
  public void walkAnnotatableObject(AnnotatableObject annotatableObject) {

    if(annotatableObject.getSignatureLayers() != null) {

      annotatableObject.getSignatureLayers().stream()
          .filter(sl -> sl != null)
          .forEach(sl -> walk(sl, annotatableObject));
    }

    if(annotatableObject.getAnnotationLayers() != null) {

      annotatableObject.getAnnotationLayers().stream()
          .filter(al -> al != null)
          .forEach(al -> walk(al, annotatableObject));
    }
  }

  public void walk(AnnotationLayer annotationLayer, AnnotatableObject annotatableObject) {

    onAnnotationLayer(annotationLayer, annotatableObject);

    walkRetrievable(annotationLayer);

    afterAnnotationLayer(annotationLayer, annotatableObject);
  }

  public void walk(SignatureLayer signatureLayer, AnnotatableObject annotatableObject) {

    onSignaturLayer(signatureLayer, annotatableObject);

    walkRetrievable(signatureLayer);

    afterSignaturLayer(signatureLayer, annotatableObject);
  }

  /**
   * Shared by content objects and both layer kinds; the retrievable is passed to each locator so
   * locator hooks know their owner.
   */
  public void walkRetrievable(Retrievable retrievable) {

    onRetrievable(retrievable);

    if(retrievable.getStorageLocators() != null) {

      retrievable.getStorageLocators().stream()
          .filter(s -> s != null)
          .forEach(s -> walk(s, retrievable));
    }

    afterRetrievable(retrievable);
  }

  /**
   * Trace for a content object with one locator and one signature layer: onContentObject,
   * onRetrievable(co), locator hooks, afterRetrievable(co), onSignaturLayer, onRetrievable(layer),
   * the layer's locators, afterRetrievable(layer), afterSignaturLayer, afterContentObject.
   */
  public void walk(ContentObject contentObject) {

    onContentObject(contentObject);

    walkRetrievable(contentObject);

    walkAnnotatableObject(contentObject);

    afterContentObject(contentObject);
  }

  /**
   * Leaf node: only the hooks run, with no further descent.
   */
  public void walk(StorageLocator storageLocator, Retrievable retrievable) {

    onStorageLocator(storageLocator, retrievable);

    // nothing to do here

    afterStorageLocator(storageLocator, retrievable);
  }
}
