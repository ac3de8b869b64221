package com.sytavia.blueline.modifiablemetadata;

/**
 * String matrix modifiable in the Blueline API.
 */
public interface IStringMatrixModifiable {
}
