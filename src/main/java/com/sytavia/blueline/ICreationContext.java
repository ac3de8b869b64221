package com.sytavia.blueline;

/**
 * Creation context in the Blueline API.
 */
public interface ICreationContext {
}
