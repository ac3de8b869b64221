package com.sytavia.blueline;

/**
 * Binary value in the Blueline API.
 */
public interface IBinaryValue extends IValue {
}
