/*
 * Routes Derby's text output into a commons-logging log through LogWriter, with a fixed level of
 * 4.
 */
package de.sytavia.doxis4.commons;

import de.sytavia.sst.shared.log.LogWriter;

import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DerbyLogger extends LogWriter {

  private static final Log log = LogFactory.getLog(DerbyLogger.class);

  private DerbyLogger(int level) {
    super(log, level);
  }

  /**
   * A single shared writer, since the constructor is private.
   */
  public static final Writer INSTANCE = new DerbyLogger(4);
}
