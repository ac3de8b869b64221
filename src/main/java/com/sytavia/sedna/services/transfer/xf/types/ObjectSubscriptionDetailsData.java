/*
 * Holds the same target and event fields as ObjectSubscriptionDetails2Data, but on top of
 * SubscriptionDetailsData instead of AbstractSubscriptionDetailsData. The fields are the object
 * id, instance date, content repository id, schema meta type, source sub node id and the set of
 * triggering event names. Setters keep the caller's Set and Date objects and getters return them,
 * so changes through either side are shared.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.SchemaMetaType;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Adds details (additional rows) for 
 * <ul>
 * <li>target object</li>
 * <li>target schema meta type</li>
 * <li>target source sub node</li>
 * <li>target content repository</li>
 * <li>notification events to trigger</li>
 * </ul>
 *  
 * @deprecated please use {@link ObjectSubscriptionDetails2Data}.
 * @see ObjectSubscriptionDetails2Data
 */
@Deprecated
public class ObjectSubscriptionDetailsData extends SubscriptionDetailsData {
	
	private Set<String> notificationEvents;
	private String targetObjectId;
	private Date targetObjectInstanceDate;
	private String targetObjectContentRepositoryId; // TODO history contentRepositoryId
	private SchemaMetaType targetObjectSchemaMetaType;
	private String targetSourceSubNodeId;
	
	{
		// Starting with an empty set means a new instance returns a usable, non-null set. Only a
		// call to setNotificationEvents with null makes the getter return null.
		notificationEvents = new HashSet<String>(); 
	}
	
	/**
	 * @return event names. 
	 */
	public Set<String> getNotificationEvents() {
		return notificationEvents;
	}
	
	public void setNotificationEvents(Set<String> l) {
		notificationEvents = l;
	}
	
	public String getTargetObjectId() {
		return targetObjectId;
	}
	
	public void setTargetObjectId(String targetId) {
		targetObjectId = targetId;
	}
	
	public Date getTargetObjectInstanceDate() {
		return targetObjectInstanceDate;
	}
	
	public void setTargetObjectInstanceDate(Date date) {
		targetObjectInstanceDate = date;
	}
	
	public String getTargetObjectContentRepositoryId() {
		return targetObjectContentRepositoryId;
	}
	
	public void setTargetObjectContentRepositoryId(String targetContentRepositoryId) {
		targetObjectContentRepositoryId = targetContentRepositoryId;
	}
	
	public SchemaMetaType getTargetObjectSchemaMetaType() {
		return targetObjectSchemaMetaType;
	}
	public void setTargetObjectSchemaMetaType(SchemaMetaType type) {
		targetObjectSchemaMetaType = type;
	}
	
	public String getTargetSourceSubNodeId() {
		return targetSourceSubNodeId;
	}
	
	public void setTargetSourceSubNodeId(String subNode) {
		targetSourceSubNodeId = subNode;
	}
	
}
