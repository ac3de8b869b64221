package com.sytavia.blueline.bpm;

/**
 * Dependency in the Blueline API.
 */
public interface IDependency extends ITransitionBase {

	ITransitionGUIData getGUIData();

	State getState();

	void setName(String name);
}
