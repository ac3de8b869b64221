package com.sytavia.blueline;

/**
 * Assa query value descriptor in the Blueline API.
 */
public interface IAssaQueryValueDescriptor {
}
