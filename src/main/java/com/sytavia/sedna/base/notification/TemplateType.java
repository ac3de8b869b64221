/*
 * Two template parts, subject and body, with a MAXLENGTH of 8.
 */
package com.sytavia.sedna.base.notification;

public enum TemplateType {
	SUBJECT, BODY;
	
	public final static int MAXLENGTH = 8;
}
