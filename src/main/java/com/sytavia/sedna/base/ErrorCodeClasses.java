/*
 * Collects the message-code classes of the services in one read-only list, so callers can walk
 * every error code type from a single place. As an interface field, the list is implicitly public,
 * static and final, and it is built once when the interface is initialised.
 */
package com.sytavia.sedna.base;

import com.sytavia.sedna.services.application.ApplicationMetaDataErrorCode;
import com.sytavia.sedna.services.audittrail.AuditTrailServiceErrorCode;
import com.sytavia.sedna.services.configuration.ConfigurationServiceErrorCode;
import com.sytavia.sedna.services.document.DocumentErrorCode;
import com.sytavia.sedna.services.event.EventErrorCode;
import com.sytavia.sedna.services.fulltext.FullTextServiceErrorCode;
import com.sytavia.sedna.services.instance.InstanceErrorCode;
import com.sytavia.sedna.services.license.LicenseErrorCode;
import com.sytavia.sedna.services.locking.LockErrorCode;
import com.sytavia.sedna.services.orga.OrgaServiceErrorCode;
import com.sytavia.sedna.services.relationship.RelationshipServiceErrorCode;
import com.sytavia.sedna.services.replication.ReplicationErrorCode;
import com.sytavia.sedna.services.scheduling.SchedulingServiceErrorCode;
import com.sytavia.sedna.services.schema.SchemaErrorCode;
import com.sytavia.sedna.services.security.SecurityErrorCode;
import com.sytavia.sedna.services.session.SessionServiceErrorCode;
import com.sytavia.sedna.services.systemevent.SystemEventServiceErrorCode;

import de.sytavia.sst.shared.lang.MessageCode;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * All error code classes of sedna
 */
public interface ErrorCodeClasses {

    /**
     * Arrays.asList keeps the written order and any repeated entry, so the list's size counts a
     * repeated class each time it appears. Callers that need distinct classes must collapse
     * repeats themselves. The unmodifiable wrapper makes add, remove and set throw
     * UnsupportedOperationException.
     */
    Collection<Class<? extends MessageCode>> errorCodeClasses = Collections.unmodifiableList(
            Arrays.asList(
                    AuditTrailServiceErrorCode.class,
                    SharedErrorCode.class,
                    OrgaServiceErrorCode.class,
                    SchemaErrorCode.class,
                    LicenseErrorCode.class,
                    SessionServiceErrorCode.class,
                    InstanceErrorCode.class,
                    SchedulingServiceErrorCode.class,
                    SecurityErrorCode.class,
                    SessionServiceErrorCode.class,
                    SystemEventServiceErrorCode.class,
                    DocumentErrorCode.class,
                    LockErrorCode.class,
                    ReplicationErrorCode.class,
                    FullTextServiceErrorCode.class,
                    RelationshipServiceErrorCode.class,
                    ApplicationMetaDataErrorCode.class,
                    ConfigurationServiceErrorCode.class,
                    EventErrorCode.class));
}
