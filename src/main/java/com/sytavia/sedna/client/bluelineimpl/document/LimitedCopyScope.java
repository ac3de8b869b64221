package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.CopyScope;
import com.sytavia.blueline.ILimitableCopyScope;
import com.sytavia.sedna.client.bluelineimpl.document.annotation.AbstractOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of ILimitableCopyScope interface as described in the Blueline documentation.
 * 
 */
public class LimitedCopyScope implements ILimitableCopyScope {

  /**
   * The varargs constructor stores the passed array as it is, while setCopyScopes turns null into
   * an empty array.
   */
  private CopyScope[] copyScopes;

  private List<AdditionalItemType> additionalItemTypes;
  private List<Integer> overlayTypes;

  /**
   * Crates a new instance of this class and will initialize all options.
   */
  public LimitedCopyScope() {
    // Scopes must be set before the resets, because both resets read containsScope to choose
    // between all types and none.
    this.copyScopes = CopyScope.values();
    resetAdditionalItemTypes();
    resetOverlayTypes();
  }

  /**
   * Crates a new instance of this class and will initialize the specified options.
   * 
   * @param copyScopesToInclude Scopes to include.
   */
  public LimitedCopyScope(final CopyScope... copyScopesToInclude) {
    this.copyScopes = copyScopesToInclude;
    resetAdditionalItemTypes();
    resetOverlayTypes();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean containsOverlayType(final int objectType) {
    // Boxes the int so the list lookup compares by value.
    return overlayTypes.contains(Integer.valueOf(objectType));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean containsScope(final CopyScope copyScope) {
    return Arrays.asList(copyScopes).contains(copyScope);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public CopyScope[] getCopyScopes() {
    return copyScopes;
  }

  /**
   * Sets the scopes to include and resets the item and overlay types accordingly.
   * 
   * @param copyScopes Scopes to include; null means none.
   */
  public void setCopyScopes(final CopyScope... copyScopes) {
    if (copyScopes == null)
      this.copyScopes = new CopyScope[0];
    else {
      this.copyScopes = copyScopes;
    }
    // Changing the scopes discards any earlier type restriction; the types go back to all or none,
    // depending on the new scopes.
    resetAdditionalItemTypes();
    resetOverlayTypes();
  }

  /**
   * Sets the additional item types; ignored unless additional items are copied.
   * 
   * @param addItemTypes Additional item types to include.
   */
  public void setAdditionalItemTypes(final List<AdditionalItemType> addItemTypes) {
    // Ignored without COPY_ADDITIONAL_ITEMS, so call setCopyScopes first. The passed list is kept,
    // not copied.
    if(containsScope(CopyScope.COPY_ADDITIONAL_ITEMS)){
      this.additionalItemTypes = addItemTypes;
    }
  }

  /**
   * Returns the included additional item types.
   * 
   * @return Unmodifiable list of additional item types.
   */
  public List<AdditionalItemType> getAdditionalItemTypes() {
    return Collections.unmodifiableList(this.additionalItemTypes);
  }

  /**
   * Sets the overlay types; ignored unless overlays are copied.
   * 
   * @param overlayTypes Overlay types to include.
   */
  public void setOverlayTypes(final List<Integer> overlayTypes) {
    // Ignored without COPY_OVERLAYS, so call setCopyScopes first. The passed list is kept, not
    // copied.
    if(containsScope(CopyScope.COPY_OVERLAYS)){
      this.overlayTypes = overlayTypes;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean containsAdditionalItemType(final AdditionalItemType additionalItemType) {
    return additionalItemTypes.contains(additionalItemType);
  }

  /**
   * Returns the included overlay types.
   * 
   * @return Unmodifiable list of overlay types.
   */
  public List<Integer> getOverlayTypes() {
    return Collections.unmodifiableList(this.overlayTypes);
  }

  private void resetAdditionalItemTypes() {
    if(containsScope(CopyScope.COPY_ADDITIONAL_ITEMS)){
      // Copied into a new list so that the default holds every AdditionalItemType.
      this.additionalItemTypes = new ArrayList<AdditionalItemType>(Arrays.asList(AdditionalItemType.values()));  
    }
    else {
      this.additionalItemTypes = new ArrayList<AdditionalItemType>(0);
    }
  }
  
  private void resetOverlayTypes() {
    if (containsScope(CopyScope.COPY_OVERLAYS)) {
      this.overlayTypes = AbstractOverlay.getAllOverlayTypes();
    }
    else {
      this.overlayTypes = new ArrayList<Integer>(0);
    }
  }
}
