/*
 * Marker subtype of RuntimeRight for processes that declares no members itself.
 */
package com.sytavia.sedna.client.model.workflow;

public interface ProcessRight extends RuntimeRight {

}
