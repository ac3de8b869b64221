package com.sytavia.blueline.bpm;

/**
 * Task definition GUI data in the Blueline API.
 */
public interface ITaskDefinitionGUIData {

	double getBottom();

	double getRight();
}
