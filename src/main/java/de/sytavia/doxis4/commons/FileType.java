/*
 * Kinds of files whose write location FileWorker resolves.
 */
package de.sytavia.doxis4.commons;

public enum FileType {
  ADMINSERVER_LOCK,
  LOG_FILE,
  CSB_REPORT;
}
