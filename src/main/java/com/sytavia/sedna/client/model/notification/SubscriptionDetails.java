/*
 * Delivery settings shared by object and search subscription details: a role id, three receiver
 * sets (plain ids, external receivers and attribute definitions), and subject and body templates.
 * Each receiver set can be replaced whole or edited per entry. Each template can be reached either
 * by id or as a VelocityTemplate object.
 */
package com.sytavia.sedna.client.model.notification;

import com.sytavia.sedna.client.model.AttributeDefinition;

import java.util.Date;
import java.util.Set;

public interface SubscriptionDetails {

	String getRoleId();

	void setRoleId(String roleId);

	Set<String> getReceivers();

	void setReceivers(Set<String> receivers);

	boolean addReceiver(String receiver);

	boolean removeReceiver(String receiver);

	Set<String> getExternalReceivers();

	void setExternalReceivers(Set<String> externalReceivers);

	boolean addExternalReceiver(String externalReceiver);

	boolean removeExternalReceiver(String externalReceiver);

	Set<AttributeDefinition> getReceiverAttributeDefinitions();

	void setReceiverAttributeDefinitions(Set<AttributeDefinition> receiverAttributeDefinitions);

	boolean addReceiverAttributeDefinition(AttributeDefinition receiverAttributeDefinition);

	boolean removeReceiverAttributeDefinition(AttributeDefinition receiverAttributeDefinition);

	String getSubjectVelocityTemplateId();

	void setSubjectVelocityTemplateId(String subjectVelocityTemplateId);

	/**
	 * The type is VelocityTemplate, but its engine type may still be Jasper Reports or Apache POI.
	 */
	VelocityTemplate getSubjectVelocityTemplate();

	void setSubjectVelocityTemplate(VelocityTemplate velocityTemplate);

	String getBodyVelocityTemplateId();

	void setBodyVelocityTemplateId(String bodyVelocityTemplateId);

	VelocityTemplate getBodyVelocityTemplate();

	void setBodyVelocityTemplate(VelocityTemplate velocityTemplate);

	/**
	 * Date of the last message sent successfully via this subscription
	 */
	Date getLastMessageSentTimestamp();

	/**
	 * Some useful additional information about this subscription
	 */
	String getAdditionalInformation();

	/**
	 * Of the two trailing properties, only the additional information has a setter; the last-sent
	 * timestamp is read-only.
	 */
	void setAdditionalInformation(String value);
}
