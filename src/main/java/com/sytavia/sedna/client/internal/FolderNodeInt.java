/*
 * Internal folder node contract that adds, beyond the public view, a settable default target
 * object type id and a settable set of allowed target object type ids.
 */
package com.sytavia.sedna.client.internal;

import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.clientimpl.model.IdentifiableInt;
import com.sytavia.sedna.clientimpl.model.RepositoryContainedInt;

import java.util.Set;

public interface FolderNodeInt extends FolderNode, RepositoryContainedInt, IdentifiableInt {

    public String getDefaultTargetObjectTypeId();

    public void setDefaultTargetObjectTypeId(String id);

    public Set<String> getAllowedTargetObjectTypeIds();

    public void setAllowedTargetObjectTypeIds(Set<String> ids);

}
