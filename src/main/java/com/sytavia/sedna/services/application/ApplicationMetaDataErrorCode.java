/*
 * APPMD message codes: each constant has a fixed number and reports ERROR unless its own body
 * overrides level().
 */
package com.sytavia.sedna.services.application;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

public enum ApplicationMetaDataErrorCode implements CSBMessageCode {
    
    /**
     * This constant-specific body overrides level(), so ILLEGAL_PROPERTY_VALUE reports INFO while
     * INVALID_PARENT and NO_QUERY_PARAMETER keep the enum-wide ERROR.
     */
    ILLEGAL_PROPERTY_VALUE(1) {
        @Override
        public MessageLevel level() {
            return MessageLevel.INFO;
        }
    },
    INVALID_PARENT(2),
    NO_QUERY_PARAMETER(3);

    private final int number;

    ApplicationMetaDataErrorCode(int number) {
        this.number = number;
    }

    public String category() {
        return "APPMD";
    }

    public int number() {
        return number;
    }

    @Override
    public MessageLevel level() {
        return MessageLevel.ERROR;
    }

    @Override
    public String toString() {
        return asString();
    }
}
