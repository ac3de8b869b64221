package com.sytavia.blueline;

import com.sytavia.blueline.audittrail.IAuditQuery;
import com.sytavia.blueline.lock.ILockInfo;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import java.util.Date;

/**
 * Document in the Blueline API.
 */
public interface IDocument extends IInformationObject {

	IRepresentation addRepresentation(IRepresentation rep);

	IRepresentation addRepresentation(String repType, String repTypeName);

	void commit();

	IArchiveClass getArchiveClass();

	ILockInfo getCheckOutInfo();

	String getClassificationSchemeNodeID();

	ICreationContext getCreationContext();

	int getDefaultRepresentation();

	IDocumentPart getPartDocument(int repNo, int partNo);

	int getPartDocumentCount(int repNo);

	int getReleaseStatus();

	IRepresentation getRepresentation(int repNo);

	int getRepresentationCount();

	IRepresentation[] getRepresentationList();

	Date getRetentionBaseDate();

	String getRetentionRuleId();

	ISession getSession();

	String getVersionNo();

	boolean isCurrentVersion();

	boolean isExternal();

	boolean isRemoved();

	boolean isRetentionHold();

	IAuditQuery prepareAuditTrailQuery();

	void setClassificationSchemeNodeID(String id);

	void setDefaultRepresentation(int idx);

	void setReleaseStatus(int releaseStatus);

	void setRetentionBaseDate(Date baseDate);

	void setRetentionHold(boolean onHold);

	void setRetentionRuleId(String ruleId);
}
