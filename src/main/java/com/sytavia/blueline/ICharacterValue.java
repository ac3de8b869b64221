package com.sytavia.blueline;

/**
 * Character value in the Blueline API.
 */
public interface ICharacterValue extends IValue {
}
