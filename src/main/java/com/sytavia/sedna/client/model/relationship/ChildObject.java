/*
 * Lets an implementer expose its primary parent object as a single String value.
 */
package com.sytavia.sedna.client.model.relationship;

public interface ChildObject {
  String getPrimaryParentObject();
}
