/*
 * Keeps a server id as UTF-8 text in one file. ServerId supplies the old-id and change-monitor
 * handling, while this class only reads, writes or deletes the file.
 */
package de.sytavia.doxis4.commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.BiConsumer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class FSServerId extends ServerId {

  private static final String FILE_ENCODING = "UTF-8";

  private final File idFile;

  public FSServerId(File idFile) {
    this(null, null, idFile);
  }

  public FSServerId(ServerId oldServerId, BiConsumer<ServerId, String> changeMonitor, File idFile) {
    super(oldServerId, changeMonitor);
    this.idFile = idFile;
  }

  public FSServerId(String path) {
    this(new File(path));
  }

  @Override
  public String location() {
    // A null file is reported as "no file"; otherwise the file's URI, e.g. file:/srv/id.txt.
    return idFile == null ? "no file" : idFile.toURI().toString();
  }

  @Override
  protected String _get() throws IOException {
    try (InputStream in = new FileInputStream(idFile)) {
      // Surrounding whitespace is trimmed, so a file holding "abc\n" yields "abc".
      String id = IOUtils.toString(in, FILE_ENCODING).trim();
      return StringUtils.isEmpty(id) ? null : id;
    } catch (FileNotFoundException e) {
      // A missing file counts as having no id, the same as an empty one.
      return null;
    }
  }

  @Override
  protected void _set(String id) throws IOException {
    if (StringUtils.isEmpty(id)) {
      // A null or empty id removes the file instead of writing an empty one.
      idFile.delete();
    } else {
      // Parent directories are created first so the first write can succeed on a fresh install.
      FileUtils.forceMkdir(idFile.getParentFile());

      try (OutputStream os = new FileOutputStream(idFile)) {
        IOUtils.write(id, os, FILE_ENCODING);
      }
    }
  }

}
