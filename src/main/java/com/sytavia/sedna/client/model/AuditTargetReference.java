/*
 * Points an audit record at one target by reference ID, content repository and schema meta type,
 * along with an instance date. Every field has a setter.
 */
package com.sytavia.sedna.client.model;

import java.util.Date;

public interface AuditTargetReference extends SednaObject {

    String getReferenceId();

    void setReferenceId(final String referenceId);

    String getContentRepositoryId();

    void setContentRepositoryId(final String contentRepositoryID);

    SchemaMetaType getMetaType();

    void setMetaType(final SchemaMetaType metaType);

    void setInstanceDate(final Date instanceDate);

    Date getInstanceDate();

}
