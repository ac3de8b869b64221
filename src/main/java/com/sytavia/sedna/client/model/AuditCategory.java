/*
 * An audit category with a number and description, a global and a default activation status, and a
 * list of activation status entries keyed by content repository ID.
 */
package com.sytavia.sedna.client.model;

import java.util.List;

public interface AuditCategory extends IdentifiableObject, StorableObject {
    int getCategoryNr();

    String getDescription();

    InformationQuantity getInformationQuantity();

    ActivationStatus getGlobalActivationStatus();

    ActivationMode getActivationMode();

    ActivationStatus getDefaultActivationStatus();

    List<ActivationStatusEntry> getActivationStatusList();

    ActivationStatus getActivationStatusForContentRepository(String contentRepositoryId);

    /**
     * Entries are added, updated and removed by content repository ID. Add also takes a
     * description, update takes only a new status, and remove reports its outcome as a boolean.
     */
    ActivationStatusEntry addActivationStatusEntry(String contentRepositoryId,String description, ActivationStatus status);

    ActivationStatusEntry updateActivationStatusEntry(String contentRepositoryId, ActivationStatus status);

    boolean removeActivationStatusEntry(String contentRepositoryId);

    void setInformationQuantity(InformationQuantity informationQuantity);

    void setDefaultActivationStatus(ActivationStatus defaultActivationStatus);

    void setGlobalActivationStatus(ActivationStatus globalActivationStatus);

    AllowUserExceptionStatus getAllowUserExceptionStatus();

    void setAllowUserExceptionStatus(AllowUserExceptionStatus allowUserExceptionStatus);
}
