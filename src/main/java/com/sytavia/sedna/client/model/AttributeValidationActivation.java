package com.sytavia.sedna.client.model;

/**
 * On/off switch for validation, set through setValidationActivation.
 */
public enum AttributeValidationActivation {

    ON,
    OFF;
}
