/*
 * Adds date bookkeeping to an id-keyed cache container built on IdentifiablesImpl. The
 * last-modified date is recomputed on each call by scanning the cached objects, while the deletion
 * and update dates are stored fields that callers set.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import java.util.Date;

public class IdentifiableObjectsImpl<T extends IdentifiableObject> extends IdentifiablesImpl<T> implements
    IdentifiableObjects<T> {

  private Date lastDeletionDate;
  private Date lastUpdate;

  public IdentifiableObjectsImpl(SubCacheContainerId subCacheContainerId, CacheLevel cacheLevel) {
    super(subCacheContainerId, cacheLevel);
  }

  @Override
  public Date getLastModifiedDate() {
    Date retval = null;
    if (isEmpty()) {
      return retval;
    }
    Date temp = null;
    // Scans every cached object and keeps the latest modification date; null objects and null
    // dates are skipped, so null comes back when no object has a date.
    for (IdentifiableObject ido : getCachedObjects()) {
      if (ido == null || (temp = ido.getModificationDate()) == null) {
        continue;
      }
      if (retval == null) {
        retval = temp;
      } else if (retval.before(temp)) {
        retval = temp;
      }
    }
    return retval;
  }

  @Override
  public Date getLastDeletionDate() {
    return lastDeletionDate;
  }

  @Override
  public void setLastDeletionDate(Date lastDeletionDate) {
    // The stored date only moves forward: a null or earlier argument is ignored, so the field
    // holds the latest date ever passed in.
    if (lastDeletionDate == null) {
      return;
    }
    if (this.lastDeletionDate == null) {
      this.lastDeletionDate = lastDeletionDate;
    } else if (this.lastDeletionDate.before(lastDeletionDate)) {
      this.lastDeletionDate = lastDeletionDate;
    }
  }

  @Override
  public Date getLastUpdate() {
    return lastUpdate;
  }

  @Override
  public void setLastUpdate(Date date) {
    // Unlike the deletion date, this overwrites unconditionally, even with an earlier date or
    // null.
    this.lastUpdate = date;
  }

}
