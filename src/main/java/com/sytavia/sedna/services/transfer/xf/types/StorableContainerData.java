/*
 * Groups the content objects, annotation layers and signature layers of one storable item into
 * three lists. Each list starts empty and is stored and returned by reference.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.ArrayList;
import java.util.List;

public class StorableContainerData extends ExpandableData {
  
  private static final long serialVersionUID = 4687603829027834730L;
  
  /**
   * Starting with empty ArrayLists means the getters never return null unless a setter has passed
   * null. Callers may add to the returned list directly.
   */
  private List<ContentObjectData> contentObjects = new ArrayList<ContentObjectData>();

  private List<AnnotationLayerData> annotationLayers = new ArrayList<AnnotationLayerData>();
  
  private List<SignatureLayerData> signatureLayerDatas = new ArrayList<SignatureLayerData>();

  public List<ContentObjectData> getContentObjects() {
    return contentObjects;
  }
  
  /**
   * Replaces the list reference without copying, so later changes by the caller show up here.
   */
  public void setContentObjects(List<ContentObjectData> contentObjects) {
    this.contentObjects = contentObjects;
  }

  public List<AnnotationLayerData> getAnnotationLayers() {
    return annotationLayers;
  }

  public void setAnnotationLayers(List<AnnotationLayerData> annotationLayers) {
    this.annotationLayers = annotationLayers;
  }

  public List<SignatureLayerData> getSignatureLayerDatas() {
    return signatureLayerDatas;
  }

  public void setSignatureLayerDatas(List<SignatureLayerData> signatureLayerDatas) {
    this.signatureLayerDatas = signatureLayerDatas;
  }

}
