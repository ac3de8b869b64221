package com.sytavia.foldermanager;

import java.util.Set;

/**
 * Update mutability status in the folder manager API.
 */
public interface IUpdateMutabilityStatus {

	Set<IErrorInfo> getFreezeErrors();

	boolean isStopped();
}
