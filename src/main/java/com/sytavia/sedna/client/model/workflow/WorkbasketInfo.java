/*
 * Read-only view of a workbasket. It covers the organizational element it belongs to, flags for
 * active, final, visible and logically deleted, what happens on assignment and who receives it,
 * and absence dates. It also links to application metadata. Only getters are declared, so nothing
 * can be changed through this type.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.OrganizationalElementReference;

import java.util.Date;

public interface WorkbasketInfo extends Identifiable {
    OrganizationalElementReference getAssociatedOrganizationalElement();

    boolean isActive();

    boolean isFinal();

    String getName();

    WorkbasketActionOnAssign getActionOnAssign();

    WorkbasketActionOnAssignExecution getActionOnAssignExecution();

    Receivers getActionOnAssignReceivers();

    boolean isVisible();

    String getApplicationMetaDataId();

    /**
     * Unlike getApplicationMetaDataId, which gives only the id, this returns the resolved object
     * and can throw InvalidSessionException.
     */
    ApplicationMetaData getApplicationMetaData() throws InvalidSessionException;

    Date getAbsenceSince();

    Date getAbsenceUntil();

    String getAbsenceInfo();

    Date getLogicallyDeletedAt();

    String getLogicallyDeletedBy();

    boolean isLogicallyDeleted();

    Date getModificationDate();
}
