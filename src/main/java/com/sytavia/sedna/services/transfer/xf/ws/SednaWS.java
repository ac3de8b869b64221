package com.sytavia.sedna.services.transfer.xf.ws;

/**
 * Marks Sedna web services.
 */
public interface SednaWS {
}
