package com.sytavia.sedna.client.bluelineimpl.audittrail;

import com.sytavia.blueline.IRole;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.audittrail.AuditTrailStringProperty;
import com.sytavia.blueline.audittrail.IAuditQuery;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.AuditNumericId;
import com.sytavia.sedna.client.model.AuditQuery;
import com.sytavia.sedna.client.model.AuditQueryOrderColumn;
import com.sytavia.sedna.client.model.AuditTargetReference;
import com.sytavia.sedna.client.model.OrderByStatement;
import com.sytavia.sedna.client.model.OrderType;
import com.sytavia.sedna.client.model.SchemaMetaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implementation of IAuditQuery.
 */
public class BlAuditQuery implements IAuditQuery {
    
    /**
     * Created in the constructor and never replaced, so every getter and setter below reads and
     * writes this one object.
     */
    private Session session;
    private AuditQuery auditQuery;
    /**
     * These two tables map the order-by names in both directions. They stay null until the first
     * lookup builds them in initOrderByStatements.
     */
    private HashMap<String, AuditQueryOrderColumn> columnsString = null;
    private HashMap<AuditQueryOrderColumn, String> columnsOrderColumn = null;
    
    /**
     * A null session is rejected here because the wrapped query, the order-by statements, the
     * numeric ids and the id lookups all go through it.
     */
    public BlAuditQuery(Session session) {
        super();
        if (null == session) {
            throw new SEDNABlueLineException("Wrong parameter: session is null");
        }
        this.session = session;
        this.auditQuery = this.session.getSednaSession().getAuditTrailFactory().createAuditQuery();
    }

    /**
     * This method gets the description of the audit trail entry.
     * 
     * @return the audit trail description 
     * @see com.sytavia.blueline.audittrail.IAuditQuery#getDescription()
     */
    public String getDescription() {
        return this.auditQuery.getDescription();
    }

    /**
     * This method gets the end date of an audit trail query period.
     * 
     * @return the date
     * @see com.sytavia.blueline.audittrail.IAuditQuery#getEndDate()
     */
    public Date getEndDate() {
        return this.auditQuery.getEndDate();
    }

    /**
     * This method gets an upper limit of operation type.
     * 
     * @return the upper limit of operation type
     * @see com.sytavia.blueline.audittrail.IAuditQuery#getOperationTypeEndNr()
     */
    public int getOperationTypeEndNr() {
        return this.auditQuery.getOperationTypeEndNr();
    }

    /**
     * This method gets a lower limit of operation type.
     * 
     * @return the lower limit of operation type
     * @see com.sytavia.blueline.audittrail.IAuditQuery#getOperationTypeStartNr()
     */
    public int getOperationTypeStartNr() {
        return this.auditQuery.getOperationTypeStartNr();
    }

    /**
     * This method gets resulting sorting.
     * 
     * @return an array, never null
     * @see com.sytavia.blueline.audittrail.IAuditQuery#getOrderByStatements()
     */
    public String[] getOrderByStatements() {
        // The result is built so that setOrderByStatements can read it back. ASC gets a suffix,
        // but DESC gets none, because DESC is what a bare name defaults to. For example, TIMESTAMP
        // ascending becomes "TIMESTAMP ASC" and TIMESTAMP descending becomes "TIMESTAMP". A null
        // statement list gives an empty array.
        List<OrderByStatement> obss =  this.auditQuery.getOrderByStatements();
        String[] rc;
        if (null == obss) {
            return new String[0];
        } else {
            rc = new String[obss.size()];
        }
        int i = 0;
        for (OrderByStatement obs : obss) {
            String name;
            name = getAuditQueryOrderColumnString(obs.getOrderColumn());
            // A column with no entry in the name table is reported as an empty name rather than
            // null.
            if (null == name) { name = ""; }
            if (OrderType.ASC.equals(obs.getOrderType())) {
                name += " ASC";
            }
            rc[i++] = name;
        }
        return rc;
    }

    /**
     * This method gets the start date of an audit trail query period.
     * 
     * @return the date
     * @see com.sytavia.blueline.audittrail.IAuditQuery#getStartDate()
     */
    public Date getStartDate() {
        return this.auditQuery.getStartDate();
    }

    /**
     * Returns a new list on every call, in the iteration order of the set, so edits to it do not
     * change the query. A null set throws NullPointerException.
     */
    private List<IAuditTargetReference> convertAuditTargetReferences(Set<AuditTargetReference> references) {
        List<IAuditTargetReference> refs = new ArrayList<IAuditTargetReference>();
        for (AuditTargetReference at : references) {
            refs.add(new BlAuditTargetReference(at));
        }
        return refs;
    }

    /**
     * This method gets information about a target object.
     * 
     * @return the list, never null
     * @see com.sytavia.blueline.audittrail.IAuditQuery#getTarget1References()
     */
    @Override
    public List<IAuditTargetReference> getTarget1References() {
        return convertAuditTargetReferences(this.auditQuery.getTarget1References());
    }

    /**
     * This method gets information about a target object.
     * 
     * @return the list, never null
     */
    public List<IAuditTargetReference> getTarget2References() {
        return convertAuditTargetReferences(this.auditQuery.getTarget2References());
    }

    /**
     * This method gets information about a target object.
     * 
     * @return the list, never null
     */
    public List<IAuditTargetReference> getTarget3References() {
        return convertAuditTargetReferences(this.auditQuery.getTarget3References());
    }

    /**
     * This method sets the description of the audit trail entry.
     * 
     * @param description the audit trail description 
     * @see com.sytavia.blueline.audittrail.IAuditQuery#setDescription(String)
     */
    public void setDescription(String description) {
        this.auditQuery.setDescription(description);
    }

    /**
     * This method sets the end date of an audit trail query period.
     * 
     * @param endDate the date
     * @see com.sytavia.blueline.audittrail.IAuditQuery#setEndDate(Date)
     */
    @Override
    public void setEndDate(Date endDate) {
        this.auditQuery.setEndDate(endDate);
    }

    /**
     * This method sets an upper limit of operation type.
     * 
     * @param operationTypeEndNr the upper limit of operation type
     * @see com.sytavia.blueline.audittrail.IAuditQuery#setOperationTypeEndNr(int)
     */
    public void setOperationTypeEndNr(int operationTypeEndNr) {
        this.auditQuery.setOperationTypeEndNr(operationTypeEndNr);
    }

    /**
     * This method sets an exhaustive list of operation type.
     * 
     * @param operationTypes the set of operation type, or null
     */
    public void setOperationTypeNumbers(Set<Integer> operationTypes) {
        // The server version is checked only for a non-empty set. A null or empty set still
        // reaches the wrapped query on older servers.
        if ((null != operationTypes) && (!operationTypes.isEmpty()) && (this.session.compareServerVersionTo(3, 4, 0) < 0)) {
            throw new SEDNABlueLineException("setOperationTypeNumbers needs Doxis4 CSB 3.4.0 or higher");
        }
        this.auditQuery.setOperationTypeNrs(operationTypes);
    }
    
    /**
     * This method gets an exhaustive list of operation type.
     * 
     * @return the set of operation type
     */
    public Set<Integer> getOperationTypeNumbers() {
        return this.auditQuery.getOperationTypeNrs();
    }
    
    /**
     * This method sets a lower limit of operation type.
     * 
     * @param operationTypeStartNr the lower limit of operation type
     * @see com.sytavia.blueline.audittrail.IAuditQuery#setOperationTypeStartNr(int)
     */
    public void setOperationTypeStartNr(int operationTypeStartNr) {
        this.auditQuery.setOperationTypeStartNr(operationTypeStartNr);
    }
    
    /**
     * This method sets an exhaustive list of audit categories.
     * 
     * @param auditCategoryNumbers the set of audit categories, or null
     */
    public void setAuditCategoryNumbers(Set<Integer> auditCategoryNumbers) {
        // Same rule as for operation types: only a non-empty set needs server 3.4.0 or higher.
        if ((null != auditCategoryNumbers) && (!auditCategoryNumbers.isEmpty()) && (this.session.compareServerVersionTo(3, 4, 0) < 0)) {
            throw new SEDNABlueLineException("setAuditCategoryNumbers needs Doxis4 CSB 3.4.0 or higher");
        }
        this.auditQuery.setAuditCategoryNrs(auditCategoryNumbers);
    }
    
    /**
     * This method gets an exhaustive list of audit categories.
     * 
     * @return the set of audit categories
     */
    public Set<Integer> getAuditCategoryNumbers() {
        return this.auditQuery.getAuditCategoryNrs();
    }
    
    /**
     * Both tables must be filled together so that every name maps to a column and back.
     * Registering the same name or column twice would overwrite the earlier entry in one table
     * only.
     */
    private void addOrderByStatement(String name, AuditQueryOrderColumn column) {
        columnsString.put(name, column);
        columnsOrderColumn.put(column, name);
    }

    /**
     * Fills both tables once; later calls find them set and do nothing.
     */
    private synchronized void initOrderByStatements() {
        if (null == columnsString) {
            columnsString = new HashMap<String, AuditQueryOrderColumn>();
            columnsOrderColumn = new HashMap<AuditQueryOrderColumn, String>();
            addOrderByStatement("DEPUTY_ID", AuditQueryOrderColumn.DEPUTY_ID);
            addOrderByStatement("DEPUTY_LOGIN_NAME", AuditQueryOrderColumn.DEPUTY_LOGIN_NAME);
            addOrderByStatement("DESCRIPTION", AuditQueryOrderColumn.DESCRIPTION);
            addOrderByStatement("ID", AuditQueryOrderColumn.ID);
            addOrderByStatement("OPERATION_TYPE_NR", AuditQueryOrderColumn.OPERATION_TYPE_NR);
            addOrderByStatement("ROLE_ID", AuditQueryOrderColumn.ROLE_ID);
            addOrderByStatement("TARGET_1_CR", AuditQueryOrderColumn.TARGET_1_CR);
            addOrderByStatement("TARGET_1_ID", AuditQueryOrderColumn.TARGET_1_ID);
            addOrderByStatement("TARGET_1_META_TYPE", AuditQueryOrderColumn.TARGET_1_META_TYPE);
            addOrderByStatement("TARGET_2_CR", AuditQueryOrderColumn.TARGET_2_CR);
            addOrderByStatement("TARGET_2_ID", AuditQueryOrderColumn.TARGET_2_ID);
            addOrderByStatement("TARGET_2_META_TYPE", AuditQueryOrderColumn.TARGET_2_META_TYPE);
            addOrderByStatement("TARGET_3_CR", AuditQueryOrderColumn.TARGET_3_CR);
            addOrderByStatement("TARGET_3_ID", AuditQueryOrderColumn.TARGET_3_ID);
            addOrderByStatement("TARGET_3_META_TYPE", AuditQueryOrderColumn.TARGET_3_META_TYPE);
            addOrderByStatement("TIMESTAMP", AuditQueryOrderColumn.TIMESTAMP);
            addOrderByStatement("USER_ID", AuditQueryOrderColumn.USER_ID);
            addOrderByStatement("USER_LOGIN_NAME", AuditQueryOrderColumn.USER_LOGIN_NAME);
            addOrderByStatement("NUMERIC_ID_1", AuditQueryOrderColumn.NUMERIC_ID_1);
            // The external name differs from the column constant here. NUMERIC_ID_1_META_TYPE is
            // reported and accepted as "NUMERIC_ID_META_TYPE".
            addOrderByStatement("NUMERIC_ID_META_TYPE", AuditQueryOrderColumn.NUMERIC_ID_1_META_TYPE);
            addOrderByStatement("STRING_1", AuditQueryOrderColumn.STRING_1);
            addOrderByStatement("STRING_2", AuditQueryOrderColumn.STRING_2);
            addOrderByStatement("STRING_3", AuditQueryOrderColumn.STRING_3);
            addOrderByStatement("OBJECT_NAME", AuditQueryOrderColumn.OBJECT_NAME);
        }
    }
    
    /**
     * The lookup is exact and case-sensitive; setOrderByStatements upper-cases and trims before
     * calling it. An unknown name throws, and the message lists every valid name in hash-map
     * order.
     */
    private AuditQueryOrderColumn getAuditQueryOrderColumn(String name) {
        if (null == this.columnsString) {
            initOrderByStatements();
        }
        
        AuditQueryOrderColumn rc = this.columnsString.get(name);
        
        if (null == rc) {
            String msg = new String("\"" + name + "\" is an invalid column name. Valid column names are: ");
            for (Iterator<String> it = columnsString.keySet().iterator(); it.hasNext(); ) {
                msg += "\"" + it.next() + "\", ";
            }
            throw new SEDNABlueLineException(msg);
        }
        
        return rc;
    }

    /**
     * Returns null for a column that has no name in the table; getOrderByStatements turns that
     * into an empty string.
     */
    private String getAuditQueryOrderColumnString(AuditQueryOrderColumn idf) {
        if (null == this.columnsString) {
            initOrderByStatements();
        }
        
        return this.columnsOrderColumn.get(idf);
    }

    /**
     * This method sets resulting sorting.
     * 
     * @param orderByColumns the array
     * @see com.sytavia.blueline.audittrail.IAuditQuery#setOrderByStatements(String[])
     */
    public void setOrderByStatements(String[] orderByColumns) {
        // The full list is built before it is stored. An invalid entry therefore throws and leaves
        // the earlier ordering unchanged. Null entries are skipped, an empty array stores an empty
        // list, and a null array throws NullPointerException.
        List<OrderByStatement> orderByStatements = new ArrayList<OrderByStatement>();
        for (String orderByColumn : orderByColumns) {
            if (orderByColumn != null) {
                String column = orderByColumn.toUpperCase().trim();
                // Splits on a single space only. "id asc" becomes ["ID", "ASC"]. "ID  ASC", with
                // two spaces, becomes ["ID", "", "ASC"], which has three parts and is rejected.
                String[] columns = column.split(" ");
                if (columns.length > 2) {
                    throw new SEDNABlueLineException("Invalid orderByColumn information: " + column);
                }
                if (columns.length==2) {
                    if (!"DESC".equals(columns[1]) && !"ASC".equals(columns[1])) {
                        throw new SEDNABlueLineException("Invalid orderByColumn information: " + column);
                    }                	
                }
                OrderType orderType;
                // With no direction given, or with DESC, the order is descending.
                if (columns.length==2 && "ASC".equals(columns[1])) {
                	orderType = OrderType.ASC;
                } else {
                	orderType = OrderType.DESC;
                }
                AuditQueryOrderColumn orderColumn = getAuditQueryOrderColumn(columns[0]);
                OrderByStatement statement = this.session.getSednaSession().getAuditTrailFactory().createOrderByStatement(orderColumn, orderType);
                orderByStatements.add(statement);
            }
        }
        this.auditQuery.setOrderByStatements(orderByStatements);
    }

    /**
     * This method sets the start date of an audit trail query period.
     * 
     * @param startDate the date
     * @see com.sytavia.blueline.audittrail.IAuditQuery#setStartDate(Date)
     */
    @Override
    public void setStartDate(Date startDate) {
        this.auditQuery.setStartDate(startDate);
    }

    /**
     * Every element must be a BlAuditTargetReference, or the cast throws ClassCastException. The
     * set drops duplicates and does not keep the list order. A null list throws
     * NullPointerException.
     */
    private Set<AuditTargetReference> convertTargetReferences(List<IAuditTargetReference> references) {
        Set<AuditTargetReference> refs = new HashSet<AuditTargetReference>();
        for (IAuditTargetReference at : references) {
            refs.add(((BlAuditTargetReference) at).getAuditTargetReference());
        }
        return refs;
    }

    /**
     * This method sets the list of {@link IAuditTargetReference}`s.
     * A {@link IAuditQuery} is fulfilled if (at least) one of its
     * references matches (OR)
     * 
     * @param target1References list of {@link IAuditTargetReference}`s.
     * @see com.sytavia.blueline.audittrail.IAuditQuery#setTarget1References(java.util.List)
     */
    @Override
    public void setTarget1References(List<IAuditTargetReference> target1References) {
        this.auditQuery.setTarget1References(convertTargetReferences(target1References));
    }

    /**
     * This method sets the list of {@link IAuditTargetReference}`s.
     * A {@link IAuditQuery} is fulfilled if (at least) one of its
     * references matches (OR)
     * 
     * @param target2References list of {@link IAuditTargetReference}`s.
     */
    public void setTarget2References(List<IAuditTargetReference> target2References) {
        this.auditQuery.setTarget2References(convertTargetReferences(target2References));
    }

    /**
     * This method sets the list of {@link IAuditTargetReference}`s.
     * A {@link IAuditQuery} is fulfilled if (at least) one of its
     * references matches (OR)
     * 
     * @param target3References list of {@link IAuditTargetReference}`s.
     */
    public void setTarget3References(List<IAuditTargetReference> target3References) {
        this.auditQuery.setTarget3References(convertTargetReferences(target3References));
    }
    
    /**
     * This method gets the wrapped {@link AuditQuery}.
     *  
     * @return the wrapped {@link AuditQuery}
     */
    protected AuditQuery getAuditQuery() {
        return this.auditQuery;
    }

    /**
     * Get the property for a AuditTrailStringProperty object
     */
    public String getStringProperty(AuditTrailStringProperty property) {
    	// A null property throws NullPointerException at the switch. ADDITIONAL_VALUES reads as
    	// null here, while setStringProperty rejects it.
    	switch (property) {
			case STRING1: return this.auditQuery.getString1();
			case STRING2: return this.auditQuery.getString2();
			case STRING3: return this.auditQuery.getString3();
			case OBJECT_NAME: return this.auditQuery.getObjectName();
			case ADDITIONAL_VALUES: return null;
		}

    	return null;
    }

    /**
     * Get the numeric id for the first object
     * @return The numeric id
     */
    public long getObject1NumericID() {
	    AuditNumericId numericID = this.auditQuery.getNumericId1();
	    if (numericID != null) {
	    	return numericID.getNumericId();
	    } else {
	        // Without a numeric id this returns 0, so an unset id and an id of 0 look the same.
	        return 0L;
	    }
    }

    /**
     * Get the meta type for the first object
     * @return The meta type
     */
    public String getObject1Metatype() {
	    AuditNumericId numericID = this.auditQuery.getNumericId1();
	    if ((numericID != null) && (numericID.getMetaType() != null)) {
	    	// Returns null both when there is no numeric id and when the id has no meta type.
	    	return numericID.getMetaType().toString();
	    } else {
	    	return null;
	    }
    }

    /**
     * Set the property for a AuditTrailStringProperty object
     */
    public void setStringProperty(AuditTrailStringProperty property, String value) {
    	switch(property) {
			case STRING1: this.auditQuery.setString1(value); break;
			case STRING2: this.auditQuery.setString2(value); break;
			case STRING3: this.auditQuery.setString3(value); break;
			case OBJECT_NAME: this.auditQuery.setObjectName(value); break;
			// ADDITIONAL_VALUES cannot be used as a query filter. The other properties are passed
			// through unchanged, including null values.
			case ADDITIONAL_VALUES: throw new SEDNABlueLineException("Property \"ADDITIONAL_VALUES\" not allowed in an IAuditQuery");
    	}
    }

    /**
     * Set the numeric id for the first object
     */
    public void setObject1(String metaType, long numericID) {
	    // metaType must be the exact, case-sensitive name of a SchemaMetaType constant. An unknown
	    // name throws IllegalArgumentException and a null name throws NullPointerException.
	    SchemaMetaType schemaType = SchemaMetaType.valueOf(metaType);

	    AuditNumericId auditNumericId = this.session.getSednaSession().getAuditTrailFactory().createNumericId(Long.valueOf(numericID), schemaType);
	    this.auditQuery.setNumericId1(auditNumericId);
    }

    /**
     * Get all role IDs this query searches for.
     * @return The role IDs
     */
    public List<String> getRoleIDs() {
		// Internal ids are turned back into external ids, and null entries are dropped. The result
		// is an unmodifiable copy, so changing the query later does not change it.
		List<String> ids = this.auditQuery.getRoleIds();
	  	List<String> rc = new ArrayList<String>();
	    for (String id : ids) {
	        if (id != null) {
	        	rc.add(Role.getExternalId(id));
	        }
    	}
        return Collections.unmodifiableList(rc);
    }

    /**
     * Set all role IDs this query searches for.
     * @param roleIDs
     */
    public void setRoleIDs(List<String> roleIDs) {
		// Each id that the orga cache knows is replaced by its internal id. Unknown ids are passed
		// on unchanged, and a null list clears the role filter.
		if (roleIDs != null) {
		    List<String> ids = new ArrayList<String>();
		    for (String id : roleIDs) {
		        IRole role = this.session.getOrgaCache().getRole(id);
		        if (role != null) {
		            // store real id for query...
		            ids.add(role.getInternalId());
		        } else {
		            ids.add(id);
		        }
		    }
		    this.auditQuery.setRoleIds(ids);
		} else {
		    this.auditQuery.setRoleIds(null);
		}
    }

    /**
     * Get the user IDs this query searches for.
     * @return The user IDs
     */
    public List<String> getUserIDs() {
		// Same conversion as getRoleIDs, but using user ids.
		List<String> ids = this.auditQuery.getUserIds();
	  	List<String> rc = new ArrayList<String>();
	    for (String id : ids) {
	        if (id != null) {
	        	rc.add(User.getExternalUserId(id));
	        }
    	}
        return Collections.unmodifiableList(rc);
    }

    /**
     * Set the user IDs this query searches for.
     * @param userIDs
     */
    public void setUserIDs(List<String> userIDs) {
		// Known users are stored by internal id and unknown ids are kept as given. A null list
		// clears the user filter.
		if (userIDs != null) {
		    List<String> ids = new ArrayList<String>();
		    for (String id : userIDs) {
		        IUser user = this.session.getOrgaCache().getUser(id);
		        if (user != null) {
		            // store real id for query...
		            ids.add(user.getInternalId());
		        } else {
		            ids.add(id);
		        }
		    }
		    this.auditQuery.setUserIds(ids);
		} else {
		    this.auditQuery.setUserIds((List<String>) null);
		}
    }

    /**
     * Get all deputy user IDs this query searches for.
     * @return The user IDs
     */
    public List<String> getDeputyIDs() {
		// Same conversion as getUserIDs, applied to the deputy ids.
		List<String> ids = this.auditQuery.getDeputyIds();
	  	List<String> rc = new ArrayList<String>();
	    for (String id : ids) {
	        if (id != null) {
	        	rc.add(User.getExternalUserId(id));
	        }
    	}
        return Collections.unmodifiableList(rc);
    }

    /**
     * Set all deputy user IDs this query searches for.
     * @param deputyIDs
     */
    public void setDeputyIDs(List<String> deputyIDs) {
		// Same resolution as setUserIDs, applied to deputies; a null list clears the deputy
		// filter.
		if (deputyIDs != null) {
		    List<String> ids = new ArrayList<String>();
		    for (String id : deputyIDs) {
		        IUser user = this.session.getOrgaCache().getUser(id);
		        if (user != null) {
		            // store real id for query...
		            ids.add(user.getInternalId());
		        } else {
		            ids.add(id);
		        }
		    }
		    this.auditQuery.setDeputyIds(ids);
		} else {
		    this.auditQuery.setDeputyIds(null);
		}
    }

    /**
     * Get the user names this query searches for.
     * @return The user names
     */
    public List<String> getUserLoginNames() {
        // This is a read-only view of the wrapped list, not a copy, so later changes to the query
        // show through. A null list throws NullPointerException.
        return Collections.unmodifiableList(this.auditQuery.getUserLoginNames());
    }

    /**
     * Set the user names this query searches for.
     * @param userLoginName
     */
    public void setUserLoginName(List<String> userLoginName) {
    	// Login names are stored as given, without any lookup in the orga cache.
    	this.auditQuery.setUserLoginNames(userLoginName);
    }

    /**
     * Get all deputy user names this query searches for.
     * @return The user names
     */
    public List<String> getDeputyLoginNames() {
        return Collections.unmodifiableList(this.auditQuery.getDeputyLoginNames());
    }

    /**
     * Set all deputy user names this query searches for.
     * @param deputieLoginNames
     */
    public void setDeputyLoginName(List<String> deputieLoginNames) {
    	this.auditQuery.setDeputyLoginNames(deputieLoginNames);
    }

    /**
     * Query for a maximum number of hits.
     * @return The maximum hits
     */
    public int getMaxHits() {
    	return this.auditQuery.getHitLimit();
    }

    /**
     * Query for a maximum number of hits.
     * @param maxHits The value for the maximum hits
     */
    public void setMaxHits(int maxHits) {
        // maxHits is stored as the wrapped query's hit limit.
        this.auditQuery.setHitLimit(maxHits);
    }
}
