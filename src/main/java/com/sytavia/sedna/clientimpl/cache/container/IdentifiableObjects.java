/*
 * Adds date accessors to the id-keyed container contract: a last-modified date, a last-deletion
 * date and a settable last-update date.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.IdentifiableObject;

import java.util.Date;

public interface IdentifiableObjects<T extends IdentifiableObject> extends Identifiables<T> {

  Date getLastModifiedDate();

  Date getLastDeletionDate();

  Date getLastUpdate();

  void setLastUpdate(Date lastUpdate);

  void setLastDeletionDate(Date lastDeletionDate);
}
