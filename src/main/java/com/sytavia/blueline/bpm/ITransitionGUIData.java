package com.sytavia.blueline.bpm;

/**
 * Transition GUI data in the Blueline API.
 */
public interface ITransitionGUIData {
}
