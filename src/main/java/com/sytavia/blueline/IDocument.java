/*
 * Document as an information object, holding numbered representations that each contain numbered
 * part documents, plus release status, retention base date, rule and hold, version number,
 * checkout lock info, security entries and notification subscriptions. The setters change the
 * document; commit takes no session argument, unlike IDocumentServer.updateDocument(doc, session).
 */
package com.sytavia.blueline;

import com.sytavia.blueline.audittrail.IAuditQuery;
import com.sytavia.blueline.lock.ILockInfo;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.blueline.security.IExtSecurityEntries;
import java.util.Date;

/**
 * Document in the Blueline API.
 */
public interface IDocument extends IInformationObject {

	IRepresentation addRepresentation(IRepresentation rep);

	/**
	 * A representation is added either as an object or by type and type name, and both forms
	 * return an IRepresentation.
	 */
	IRepresentation addRepresentation(String repType, String repTypeName);

	void commit();

	INotificationSubscription createNotificationSubscription(SubscriptionType subscriptionType);

	void denyRight(Object right);

	IArchiveClass getArchiveClass();

	ILockInfo getCheckOutInfo();

	String getClassificationSchemeNodeID();

	ICreationContext getCreationContext();

	int getDefaultRepresentation();

	INotificationSubscription[] getNotificationSubscriptions();

	/**
	 * Part documents are addressed by representation number and then part number;
	 * getPartDocumentCount takes the representation number alone.
	 */
	IDocumentPart getPartDocument(int repNo, int partNo);

	int getPartDocumentCount(int repNo);

	int getReleaseStatus();

	IRepresentation getRepresentation(int repNo);

	int getRepresentationCount();

	IRepresentation[] getRepresentationList();

	Date getRetentionBaseDate();

	String getRetentionRuleId();

	IExtSecurityEntries getSecurityEntries();

	ISession getSession();

	String getVersionNo();

	boolean isCurrentVersion();

	boolean isExternal();

	boolean isRemoved();

	boolean isRetentionHold();

	IAuditQuery prepareAuditTrailQuery();

	void removeRightDenial(Object right);

	void setClassificationSchemeNodeID(String id);

	void setDefaultRepresentation(int idx);

	void setReleaseStatus(int releaseStatus);

	void setRetentionBaseDate(Date baseDate);

	void setRetentionHold(boolean onHold);

	void setRetentionRuleId(String ruleId);
}
