/*
 * Contract for objects that can hand out an underlying CompoundEntity through getServerObject.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.sedna.client.model.CompoundEntity;

public interface CompoundEntityWrapper {

    public CompoundEntity getServerObject();
}
