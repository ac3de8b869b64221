package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Query for audit records.
 *
 */
public interface AuditQuery {
    /**
     * Returns the minimum number of the operation type for a range.
     *
     * @return int
     */
    int getOperationTypeStartNr();

    /**
     * Sets the minimum number of the operation types for a range.
     *
     * @param operationTypeStartNr int
     */
    void setOperationTypeStartNr(int operationTypeStartNr);

    /**
     * Returns the maximum number of the operation type for a range.
     *
     * @return int
     */
    int getOperationTypeEndNr();

    /**
     * Sets the maximum number of the operation type for a range.
     *
     * @param operationTypeEndNr int
     */
    void setOperationTypeEndNr(int operationTypeEndNr);

    /**
     * Returns the description to search for.
     *
     * @return String
     */
    String getDescription();

    /**
     * Sets the description to search for.
     *
     * @param description String
     */
    void setDescription(String description);

    /**
     * Returns the first audit target references to search for.
     *
     * @return Set of AuditTargetReference
     */
    Set<AuditTargetReference> getTarget1References();

    /**
     * Sets the first audit target references to search for.
     *
     * @param target1Reference Set of AuditTargetReference
     */
    void setTarget1References(Set<AuditTargetReference> target1Reference);

    /**
     * Returns the second audit target references to search for.
     *
     * @return Set of AuditTargetReference
     */
    Set<AuditTargetReference> getTarget2References();

    /**
     * Sets the second audit target references to search for.
     *
     * @param target2Reference Set of AuditTargetReference
     */
    void setTarget2References(Set<AuditTargetReference> target2Reference);

    /**
     * Returns the third audit target references to search for.
     *
     * @return Set of AuditTargetReference
     */
    Set<AuditTargetReference> getTarget3References();

    /**
     * Sets the third audit target references to search for.
     *
     * @param target3Reference Set of AuditTargetReference
     */
    void setTarget3References(Set<AuditTargetReference> target3Reference);

    /**
     * Returns the start date of audit records to return.
     *
     * @return the start date
     */
    Date getStartDate();

    /**
     * Sets the start date of audit records to return.
     *
     * @param startDate the start date to set
     */
    void setStartDate(Date startDate);

    /**
     * Returns the end date of audit records to return.
     *
     * @return the end date
     */
    Date getEndDate();

    /**
     * Sets the end date of audit records to return.
     *
     * @param endDate the end date to set
     */
    void setEndDate(Date endDate);

    /**
     * Sets the statements by which to order the query results.
     *
     * @param orderByStatements List<OrderByStatement>
     */
    void setOrderByStatements(final List<OrderByStatement> orderByStatements);

    /**
     * Returns the statements by which to order the query results.
     *
     * @return List<OrderByStatement>
     */
    List<OrderByStatement> getOrderByStatements();

    /**
     * Sets a limit to how many of the query results should be returned at most.
     *
     * @param hitLimit int
     */
    public void setHitLimit (final int hitLimit);

    /**
     * Returns a limit to how many of the query results should be returned at most.
     *
     * @return int
     */
    public int getHitLimit ();

    /**
     * Returns a list of user IDs whose involved audit records and only those shall be returned. If the list is empty, this criterion is ignored. Note: If this list is not empty, the user login names list must be empty.
     *
     * @return The IDs of involved users the searched audit records may be about
     */
    List<String> getUserIds();
    
    /**
     * Sets a list of user IDs whose involved audit records and only those shall be returned. If the list is empty, this criterion is ignored. Note: If this list is not empty, the user login names list must be empty.
	 *
	 * @param userIds - The IDs of involved users the searched audit records may be about
	 */
    void setUserIds(final List<String> userIds);

    /**
     * Returns a list of user login names whose involved audit records and only those shall be returned. If the list is empty, this criterion is ignored. Note: If this list is not empty, the user IDs list must be empty.
     *
     * @return The login names of involved users the searched audit records may be about
     */
    List<String> getUserLoginNames();

    /**
     * Sets a list of user login names whose involved audit records and only those shall be returned. If the list is empty, this criterion is ignored. Note: If this list is not empty, the user IDs list must be empty.
	 *
	 * @param userLoginNames - The login names of involved users the searched audit records may be about
	 */
    void setUserLoginNames(final List<String> userLoginNames);

    /**
     * Returns a list of deputy user IDs whose involved audit records and only those shall be returned. If the list is empty, this criterion is ignored. Note: If this list is not empty, the deputy user login names list must be empty.
     *
     * @return The IDs of involved deputy users the searched audit records may be about
     */
    List<String> getDeputyIds();

    /**
     * Sets a list of deputy user IDs whose involved audit records and only those shall be returned. If the list is empty, this criterion is ignored. Note: If this list is not empty, the deputy user login names list must be empty.
     *
     * @param deputyIds - The IDs of involved deputy users the searched audit records may be about
     */
    void setDeputyIds(final List<String> deputyIds);

    /**
     * Returns a list of deputy user login names whose involved audit records and only those shall be returned. If the list is empty, this criterion is ignored. Note: If this list is not empty, the deputy user IDs list must be empty.
     *
     * @return The login names of involved deputy users the searched audit records may be about
     */
    List<String> getDeputyLoginNames();

    /**
     * Sets a list of deputy user login names whose involved audit records and only those shall be returned. If the list is empty, this criterion is ignored. Note: If this list is not empty, the deputy user IDs list must be empty.
     *
     * @param deputyLoginNames - The login names of involved deputy users the searched audit records may be about
     */
    void setDeputyLoginNames(final List<String> deputyLoginNames);

    /**
     * Returns a list of role IDs whose involved audit records and only those shall be returned. If the list is empty, this criterion is ignored.
     *
     * @return The IDs of involved roles the searched audit records may be about
     */
    List<String> getRoleIds();

    /**
     * Sets a list of role IDs whose involved audit records and only those shall be returned. If the list is empty, this criterion is ignored.
     *
     * @param roleIds - The IDs of involved roles the searched audit records may be about
     */
    void setRoleIds(final List<String> roleIds);

    /** @return Returns the first {@link AuditNumericId} to search for.*/
    AuditNumericId getNumericId1();

    /**
     * Sets the first {@link AuditNumericId} to search for.
     *
     * @param numericId1
     */
    void setNumericId1(AuditNumericId numericId1);

    /** @return Returns the first {@link String} to search for.*/
    String getString1();

    /**
     * Sets the first {@link String} to search for.
     *
     * @param string1
     */
    void setString1(String string1);

    /** @return Returns the second {@link String} to search for.*/
    String getString2();

    /**
     * Sets the second {@link String} to search for.
     *
     * @param string2
     */
    void setString2(String string2);

    /** @return Returns the third {@link String} to search for.*/
    String getString3();

    /**
     * Sets the third {@link String} to search for.
     *
     * @param string3
     */
    void setString3(String string3);

    /**
     * @return Returns the object name to search for.
     */
    String getObjectName();

    /**
     * Sets the object name to search for.
     *
     * @param objectName
     */
    void setObjectName(String objectName);


    /**
     * @return The set of operation type numbers to search for.
     */
    Set<Integer> getOperationTypeNrs();
    
    /**
     * Sets the set of operation type numbers to search for.
     *
     * @param operationTypeNrs
     */
    void setOperationTypeNrs(final Set<Integer> operationTypeNrs);
    
    /**
     * @return The set of audit category numbers to search for.
     */
    Set<Integer> getAuditCategoryNrs();

    /**
     * Sets the set of audit category numbers to search for.
     *
     * @param auditCategoryNrs
     */
    void setAuditCategoryNrs(final Set<Integer> auditCategoryNrs);
}
