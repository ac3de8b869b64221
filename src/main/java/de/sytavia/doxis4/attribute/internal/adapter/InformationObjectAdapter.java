/*
 * Read interface shared by every information object: identity, class, dates, creator, modifier and
 * owner, display text, link data, search metadata and item counts, with the lifecycle state type
 * left to the implementor. Through AttributeLoader and Qualifiable it also loads raw attribute
 * values by id and reports a qualifier. Defaults fill some gaps: the owner user id is the owner
 * id, and both version dates are null unless overridden. Check-out path, comment preview and lock
 * owner are read through getAttributeValue with a fixed definition id.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

import de.sytavia.doxis4.attribute.ExtendedLocale;
import de.sytavia.doxis4.attribute.internal.DescriptorDefinitions;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.DisplayableAdapter;

import java.util.Date;

public interface InformationObjectAdapter<LIFECYCLE_STATE> extends AttributeLoader, Qualifiable{

  ExtendedLocale getExtendedLocale();

  String getUUID();

  String getVUUID();

  String getContentRepositoryId();

  String getClassId();

  /**
   * The object's class, for its name and display string.
   */
  DisplayableAdapter<?> getClassAdapter();

  Date getDocumentDate();

  LIFECYCLE_STATE getLifecycleState();

  Boolean hasPrimaryParent();

  String getDisplayType();

  String getDisplayName();

  String getCreatorId();

  Date getCreationDate();

  Date getEntityCreationDate();

  String getModificatorId();

  Date getModificationDate();

  String getOwnerId();

  default String getOwnerUserId() {
    return getOwnerId();
  }

  Date getDeletionDate();

  String getDeletedByUserId();

  String getDocumentClientId();

  LinkAdapter getLinkData();

  Double getScore();

  String getHotSpot();

  String getClusterLabel();

  String getExternalID();

  Integer getNumberOfCommentItems();

  Integer getNumberOfLikeItems();

  Integer getNumberOfThumbnailItems();

  Integer getNumberOfPositionItems();

  Integer getNumberOfUserDefinedAdditionalItems();

  Double getAverageRating();

  default Date getFirstVersionDate() {
    return null;
  }

  default Date getCurrentVersionDate() {
    return null;
  };

  default String getCheckOutPath() {
    // The cast to String fails with ClassCastException if the loader returns another type; null
    // passes through.
    return (String) getAttributeValue("00000002-0002-9000-0000-000000000064");
  }

  default String getCommentPreview() {
    return (String) getAttributeValue("00000002-0002-9000-0000-000000000095");
  }

  default String getLockOwnerId() {
    return (String) getAttributeValue(DescriptorDefinitions.LockOwnerID.getAttributeDefinitionId());
  }

}
