package com.sytavia.sedna.base.workflow;

public enum ReceiverType {
    ORGANIZATIONAL_ELEMENT,
    WORKBASKET,
    AGENT,
    RECEIVER_DEFINITION,
    // Value may become fixed
    DMN,
}
