/*
 * Builder-style settings for a mutability update. Each setter returns the configuration for
 * chaining, and updateMutability runs the update and reports freeze errors and whether it stopped.
 */
package com.sytavia.foldermanager;

/**
 * Update mutability configuration in the folder manager API.
 */
public interface IUpdateMutabilityConfiguration {

	IUpdateMutabilityConfiguration setAllowMutableReferencedRecords(boolean allowMutableReferencedRecords);

	IUpdateMutabilityConfiguration setPropagateMutabilityToParentNodes(boolean propagateToParent);

	IUpdateMutabilityConfiguration setStopAfterFreezeErrorCount(int skipErrorCount);

	IUpdateMutabilityConfiguration setUpdateMutabilityOfNodes(boolean updateMutability);

	IUpdateMutabilityStatus updateMutability(boolean separateCalls);
}
