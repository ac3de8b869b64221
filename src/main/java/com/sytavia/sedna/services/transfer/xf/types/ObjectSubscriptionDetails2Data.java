/*
 * Holds the target of an object subscription, namely object id, instance date, content repository
 * id, schema meta type and source sub node id, together with the set of event names that trigger a
 * notification. Fields are plain references. The setters keep the caller's Set and Date objects
 * and the getters return them, so changes made through either side are shared.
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
 *
 */
public class ObjectSubscriptionDetails2Data extends AbstractSubscriptionDetailsData {
	
	private Set<String> notificationEvents;
	private String targetObjectId;
	private Date targetObjectInstanceDate;
	private String targetObjectContentRepositoryId; // TODO history contentRepositoryId
	private SchemaMetaType targetObjectSchemaMetaType;
	private String targetSourceSubNodeId;
	
	{
		// Starting with an empty set means getNotificationEvents returns a usable set on a new
		// instance. It becomes null only if setNotificationEvents is called with null.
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
