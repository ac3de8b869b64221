package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.relationship.ChildObject;

import java.util.Date;

/**
 * Base for documents: creation and version dates, lock owner and retention state.
 * getRetentionBaseDate may only count to the year, month or day, depending on the DurationUnit, so
 * the exact expiry also needs the RetentionDuration. Disposal is allowed at and after
 * getMinExpiryDate and is forbidden before getMaxExpiryDate, and either date may be inherited.
 * getDisposalStatus is null when no disposal is planned. For an INHERITED expiry status,
 * getRetentionExpiryDateCalculationDate identifies the latest inheritance definition.
 * getEntityTypeId is the type used at creation and is not meant for fetching the type. getLockId
 * is null when the version is not locked.
 */
public interface Entity extends InformationObjectBase, ContentRepositorySearchable, ChildObject
{

	/**
	 * Returns the time when this document was created.
	 * 
	 * @return date of creation
	 */
	Date getCreationDate();

	/**
	 * The type that was used for creating the document. Do not use this method for the type. The type has to be retrieved by {@link BlueLineConnector#getDocumentById(String)}.
	 * 
	 * @return The unique id of the type used for create the document
	 */
	String getEntityTypeId();

	/**
	 * Document narrows this result to DocumentType and keeps the declared InvalidSessionException.
	 */
	@Override
	EntityType getInformationObjectType() throws InvalidSessionException;

	/**
	 * Returns the date when the first document version was created
	 * @return Creation date of the first document version.
	 */
	public Date getFirstInstanceDate();

	/**
	 * Returns the request id of the first version of this document.
	 * 
	 * @return first version id of this document.
	 */
	public String getFirstVersionString();

	/**
	 * Returns the date when the last document version was created
	 * @return Creation date of the last document version.
	 */
	public Date getLastInstanceDate();

	/**
	 * Returns the request id of the last version of this document.
	 * 
	 * @return last version id of this document.
	 */
	public String getLastVersionString();

	/**
	 * Returns the lock ID under which the document version is currently locked.
	 *
	 * @return ID of lock or <code>null</code> if this document version is not locked
	 */
	public String getLockId();

	/**
	 * Returns the user ID of the user that fulfilled the last lock on the
	 * document.
	 *
	 * @return ID of user
	 */
	public String getLockOwnerId();

	/**
	 * Returns the user role ID of the user that fulfilled the last lock on the
	 * document.
	 *
	 * @return ID of user role
	 */
	public String getLockOwnerRoleId();

	/**
	 * Returns whether the document version is final. See
	 * {@link EntityVersion#setReleaseStatus(ReleaseStatus)}.
	 *
	 * @return <code>true</code> if this document is final, else
	 *         <code>false</code>.
	 */
	boolean isFinal();

	/**
	 * Returns the date which is the relevant base for all according calculations. Depending
	 * on the used {@link DurationUnit} it may only be the year, month or day of the date. For
	 * the complete date and time next to the integer days, months or years the
	 * retention duration which is represented by an instance of its subclass {@link com.sytavia.sedna.client.model.schema.RetentionDuration} is
	 * still needed.
	 * 
	 * @return the retention base date which represents the day of the calculation
	 */
	Date getRetentionBaseDate();

	/**
	 * Sets the date which is the relevant base for all according calculations. Depending
	 * on the used {@link DurationUnit} it may only be the year, month or day of the date. For
	 * the complete date and time next to the integer days, months or years the
	 * retention duration which is represented by an instance of its subclass
	 * {@link com.sytavia.sedna.client.model.schema.RetentionDuration} is still needed.
	 * 
	 * @param retentionBaseDate the retention base date to set
	 */
	void setRetentionBaseDate(Date retentionBaseDate);

	/**
	 * Returns the calculated status of the disposal process. 
	 * It is <code>null</code> if no disposal is planned.
	 * 
	 * @return the status of the disposal
	 */
	DisposalStatus getDisposalStatus();

	/**
	 * Sets the disposal status of this entity
	 *
	 * @param disposalStatus the status to set
	 */
	void setDisposalStatus(DisposalStatus disposalStatus);

	/**
	 * Returns the latest date when the retention expiry date of this entity was calculated for the last time.
	 * In the case of an {@link ExpiryStatus#INHERITED} expiry status this date is also relevant 
	 * to identify the most recent inheritance definition. 
	 * 
	 * @return the retention expiry date calculation date
	 */
	Date getRetentionExpiryDateCalculationDate();

	/**
	 * Returns the expiry status of this retention or deletion rule entity.
	 * See all possible statuses in class {@link ExpiryStatus}.
	 * 
	 * @return the expiry status
	 */
	ExpiryStatus getExpiryStatus();

	/**
	 * Returns the date the whole retention period of the minimum
	 * {@link com.sytavia.sedna.client.model.schema.RetentionRule} expires. At and after this date the retention
	 * period is over and the entity may be disposed. The date may have been
	 * inherited according to the minimum retention period.
	 * 
	 * @return the date of retention expiry
	 */
	Date getMinExpiryDate();

	/**
	 * Returns the latest date the retention period of the most important
	 * {@link com.sytavia.sedna.client.model.schema.RetentionRule} expires. Before this date any disposal is
	 * forbidden, but it may happen at any time as of this date. The date may
	 * have been inherited according to the maximum retention period.
	 * 
	 * @return the date of retention expiry
	 */
	Date getMaxExpiryDate();

	/**
	 * The id of the retention rule entity that was defined for this entity.
	 * It is the leading retention rule entity.
	 * 
	 * @return The unique id of the leading retention rule entity
	 */
	String getPrimaryRetentionRuleId();

	/**
	 * Sets the leading retention rule entity for this entity.
	 * 
	 * @param primaryRetentionRuleId The unique id of the retention rule entity to set
	 */
	void setPrimaryRetentionRuleId(String primaryRetentionRuleId);

}
