package com.sytavia.context;

/**
 * Api context consumer in the API context.
 */
public interface ApiContextConsumer {
}
