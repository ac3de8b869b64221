package com.sytavia.blueline.bpm;

/**
 * Task count in the Blueline API.
 */
public interface ITaskCount {
}
