/*
 * Carries a content-object count and two flags, for whether annotation layers and signature layers
 * exist, as an immutable value set once through the constructor and read through three getters. It
 * has no equals or hashCode, so instances compare by identity.
 */
package com.sytavia.sedna.kernel.document.utility;

public class RepresentationInfo
{
  private final int numberOfContentObjects;

  private final boolean contentObjectAnnotationLayers;

  private final boolean contentObjectSignatureLayers;

  public RepresentationInfo(int numberOfContentObjects, boolean contentObjectAnnotationLayers, boolean contentObjectSignatureLayers)
  {
    this.numberOfContentObjects = numberOfContentObjects;
    this.contentObjectAnnotationLayers = contentObjectAnnotationLayers;
    this.contentObjectSignatureLayers = contentObjectSignatureLayers;
  }

  public int getNumberOfContentObjects()
  {
    return numberOfContentObjects;
  }

  public boolean hasAnnotationLayers()
  {
    return contentObjectAnnotationLayers;
  }

  public boolean hasSignatureLayers()
  {
    return contentObjectSignatureLayers;
  }
}
