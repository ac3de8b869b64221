package com.sytavia.sedna.client.bluelineimpl.util;

import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import de.serac.bluelineimpl.config.BLConfig;
import de.serac.shared.util.Tools;
import de.sst.tools.BluelineUtils;

import groovy.lang.Binding;
import groovy.util.GroovyScriptEngine;
import groovy.util.ResourceException;
import groovy.util.ScriptException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * groovy script engine container
 */
public class ScriptEngineContainer {

  /** pool of reusable script engines */
  private static Deque<GroovyScriptEngine> scriptEngines = new ConcurrentLinkedDeque<>();

  private static final Log LOG = LogFactory.getLog(ScriptEngineContainer.class);

  /**
   * Maps resource.getFile() to the absolute temp file path. The plain HashMap is only touched
   * inside the synchronized copyToTempFile.
   */
  private static Map<String, String> tmpFiles = new HashMap<>();

  /** no instance */
  private ScriptEngineContainer() {
  }

  /**
   * creates a new groovy script engine or returns an existing one
   * @return script engine or null on error
   */
  private static synchronized GroovyScriptEngine getScriptEngine() {
    // An empty pool creates a fresh engine, which joins the pool only when run hands it back in
    // its finally block. The pool therefore grows to the largest number of concurrent callers and
    // never shrinks.
    if (scriptEngines.isEmpty()) {
      GroovyScriptEngine scriptEngine;
      try {
        scriptEngine = new GroovyScriptEngine("");
      } catch (IOException e) {
        LOG.error("Failed to create script engine", e);
        return null;
      }

      // Script sources are read as UTF-8, whatever the platform default encoding is.
      scriptEngine.getConfig().setSourceEncoding("UTF-8");
      return scriptEngine;

    }

    return scriptEngines.pop();
  }

  /**
   * return a script engine to the container, so it can be used in parallel calls
   * @param engine script engine to return
   */
  private static synchronized void returnScriptEngine(GroovyScriptEngine engine) {
    if (engine != null) {
      scriptEngines.push(engine);
    }
  }

  /**
   * copies the groovy script to temporary file, so it can be used in groovy script engine for file compiling
   * @param resource resource which points to groovy script for execution
   * @return tmp file name of file used to compile from script
   * @throws IOException on error during file access
   */
  private static synchronized String copyToTempFile(URL resource) throws IOException {
    String tmpFileName = tmpFiles.get(resource.getFile());

    // A cached copy is reused only while the file still exists. If it is deleted from the tmp dir,
    // the script is copied again and the entry replaced.
    if (tmpFileName == null || !new File(tmpFileName).exists()) {
      File tmpFile = Tools.createTempFile(new File(BLConfig.getGlobal(null).getTmpDir()), ".groovy", "13");

      try (InputStream stream = resource.openStream();
           OutputStream outputStream = new FileOutputStream(tmpFile.getAbsolutePath())) {
        BluelineUtils.copyStream(stream, outputStream);
      }

      tmpFileName = tmpFile.getAbsolutePath();
      // Paths are made to start with "/", e.g. "C:\tmp\a.groovy" becomes "/C:\tmp\a.groovy". Unix
      // paths stay unchanged.
      if (!tmpFileName.startsWith("/")) {
        tmpFileName = "/" + tmpFileName;
      }

      tmpFiles.put(resource.getFile(), tmpFileName);
    }

    return tmpFileName;
  }

  /**
   * runs groovy script at given url using the given parameters for binding
   * @param resource specifies script to be executed
   * @param bindingMap map binding used for script to use
   * @return returns the object setup as result by script
   */
  public static Object run(URL resource, Map<String, Object> bindingMap) {
    Binding binding = new Binding(bindingMap);

    GroovyScriptEngine engine = getScriptEngine();

    try {
      if (engine != null) {
        String fileName = resource.getFile();
        // A resource that resolves to an existing file on disk is run in place. Only other
        // resources go through a temp copy.
        File f = new File(fileName);
        if (!f.exists()) {
          // script is not a plain file (e.g. inside a jar):
          // copy content to tmp file and use as resource location for execution
          fileName = copyToTempFile(resource);
        }

        return engine.run(fileName, binding);
      } else {
        throw new SEDNABlueLineException("Internal error: no scripting engine available");
      }
    } catch (ResourceException | ScriptException | IOException | RuntimeException e) {
      LOG.error("Scripting error", e);
      throw new SEDNABlueLineException("Scripting error", e);
    } finally {
      // The engine goes back to the pool on success and on failure alike. A null engine is ignored
      // by returnScriptEngine.
      returnScriptEngine(engine);
    }
  }
}
