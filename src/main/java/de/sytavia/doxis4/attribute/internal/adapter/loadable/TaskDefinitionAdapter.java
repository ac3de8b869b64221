/*
 * Task definition adding two identifiers and an instruction text to its display string.
 */
package de.sytavia.doxis4.attribute.internal.adapter.loadable;

public interface TaskDefinitionAdapter<ENVIRONMENT> extends DisplayableAdapter<ENVIRONMENT> {

  String getUUID();

  String getVUUID();

  String getInstruction();
}
