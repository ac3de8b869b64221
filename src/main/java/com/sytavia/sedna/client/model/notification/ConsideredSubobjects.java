/*
 * Values set on ObjectSubscriptionDetails to say which related subobjects a subscription covers.
 */
package com.sytavia.sedna.client.model.notification;

public enum ConsideredSubobjects {

	NONE,

	PRIMARY_PARENT,

	PRIMARY_PARENT_AND_MAIN_DOC,

	ALL_RELATIONS

}
