/*
 * Whether a VelocityTemplate builds a notification's subject or its body.
 */
package com.sytavia.sedna.client.model.notification;

public enum TemplateType {

	SUBJECT,

	BODY

}
