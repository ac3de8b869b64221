package com.sytavia.blueline;

import com.sytavia.blueline.bpm.IProcessInstance;

/**
 * Single instance information object cache in the Blueline API.
 */
public interface ISingleInstanceInformationObjectCache {

	void clear();

	void disable();

	void enable();

	IProcessInstance removeProcessInstance(IProcessInstance processInstance);
}
