package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/**
 * One audit trail entry. Entries are chained through previousId and the hashCode string, and no
 * setter here checks that the link or the hash is consistent.
 */
public class AuditRecordData extends ExpandableData
{
    private static final long serialVersionUID = -4046589804083407177L;

    /**
     * Id of this audit entry.
     */
    private String id;

    /**
     * Free text.
     */
    private String additionalInformation;

    /**
     * User name of the user who executed this operation.
     */
    private String userLoginName;

    /**
     * ID of the user who executed this operation.
     */
    private String userId;

    /**
     * User name of the user on behalf of which this operation was executed.
     */
    private String deputyLoginName;

    /**
     * ID of the user on behalf of which this operation was executed.
     */
    private String deputyId;

    /**
     * Role ID.
     */
    private String roleId;

    /**
     * Date of the execution of this operation.
     */
    private Date timestamp;

    /**
     * Three independent target slots. Each may be null, and nothing requires them to be filled in
     * order.
     */
    private AuditTargetReferenceData target1Reference;
    private AuditTargetReferenceData target2Reference;
    private AuditTargetReferenceData target3Reference;

    /**
     * Free text data specific for the operation executed.
     */
    private String oldData;
    /**
     * Shares the documented meaning of oldData, and both its accessors are deprecated.
     */
    private String newData;

    /**
     * ID of the previous audit trail entry in the chain.
     */
    private String previousId;

    /**
     * Hash code of the previous entry in the chain.
     */
    private String hashCode;

    /**
     * The accessors are isNonObjectBasedRecord/setNonObjectBasedRecord, so bean-style tools see
     * the property "nonObjectBasedRecord", not the field name.
     */
    private boolean isNonObjectBasedRecord;

    /**
     * Primitive int, so an unset value reads as 0.
     */
    private int operationTypeNr;
    
    private String contentRepositoryId;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Returns additionalInformation. Bean-style mapping therefore exposes this field as
     * "description". Renaming the accessors renames the property for every such consumer.
     */
    public String getDescription()
    {
        return additionalInformation;
    }

    public void setDescription(String additionalInformation)
    {
        this.additionalInformation = additionalInformation;
    }

    public String getUserLoginName()
    {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName)
    {
        this.userLoginName = userLoginName;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getDeputyLoginName()
    {
        return deputyLoginName;
    }

    public void setDeputyLoginName(String deputyLoginName)
    {
        this.deputyLoginName = deputyLoginName;
    }

    public String getDeputyId()
    {
        return deputyId;
    }

    public void setDeputyId(String deputyId)
    {
        this.deputyId = deputyId;
    }

    public String getRoleId()
    {
        return roleId;
    }

    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }

    public Date getTimestamp()
    {
        return timestamp;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that Date show here.
     */
    public void setTimestamp(final Date timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Free text data specific for the operation executed.
     */
    @Deprecated
    public String getOldData()
    {
        return oldData;
    }

    /**
     * Free text data specific for the operation executed.
     */
    @Deprecated
    public void setOldData(final String oldData)
    {
        this.oldData = oldData;
    }

    /**
     * Free text data specific for the operation executed.
     */
    @Deprecated
    public String getNewData()
    {
        return newData;
    }

    /**
     * Free text data specific for the operation executed.
     */
    @Deprecated
    public void setNewData(final String newData)
    {
        this.newData = newData;
    }

    /**
     * Get the ID of the previous audit trail entry in the chain.
     */
    public String getPreviousId()
    {
        return previousId;
    }

    /**
     * Set the ID of the audit trail entry that this entry should follow in the chain.
     */
    public void setPreviousId(final String previousId)
    {
        this.previousId = previousId;
    }

    /**
     * Hash code of the previous entry in the chain.
     */
    public String getHashCode()
    {
        return hashCode;
    }

    public void setHashCode(String hashCode)
    {
        this.hashCode = hashCode;
    }

    public boolean isNonObjectBasedRecord()
    {
        return isNonObjectBasedRecord;
    }

    public void setNonObjectBasedRecord(boolean isNonObjectBasedRecord)
    {
        this.isNonObjectBasedRecord = isNonObjectBasedRecord;
    }

    public void setOperationTypeNr(int operationTypeNr)
    {
        this.operationTypeNr = operationTypeNr;

    }


    public int getOperationTypeNr()
    {
        return operationTypeNr;
    }

    public void setContentRepositoryId(String contentRepositoryId)
    {
        this.contentRepositoryId = contentRepositoryId;
    }


    public String getContentRepositoryId()
    {
        return contentRepositoryId;
    }

    public AuditTargetReferenceData getTarget1Reference()
    {
        return target1Reference;
    }

    public void setTarget1Reference(AuditTargetReferenceData target1Reference)
    {
        this.target1Reference = target1Reference;
    }

    public AuditTargetReferenceData getTarget2Reference()
    {
        return target2Reference;
    }

    public void setTarget2Reference(AuditTargetReferenceData target2Reference)
    {
        this.target2Reference = target2Reference;
    }

    public AuditTargetReferenceData getTarget3Reference()
    {
        return target3Reference;
    }

    public void setTarget3Reference(AuditTargetReferenceData target3Reference)
    {
        this.target3Reference = target3Reference;
    }
}
