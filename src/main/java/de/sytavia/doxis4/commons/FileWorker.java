/*
 * Chooses a writable location for component files and falls back to the user's home directory. The
 * target path is probed for write access, and if the probe fails a warning is logged and the file
 * goes to the home directory.
 */
package de.sytavia.doxis4.commons;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileWorker {

  private static final Log logger = LogFactory.getLog(FileWorker.class);
  /**
   * Ends with '/' so a file name can be appended directly.
   */
  public static final String ALTERNATIVE_WRITE_DIRECTORY = System.getProperty("user.home") + '/';
  /**
   * Matches a single backslash.
   */
  private static final Pattern PATH_PATTERN = Pattern.compile("\\\\");

  public static String getPathWithWritePermission(CSBComponent adminComponent, String fileName, FileType fileType) {
    return getPathWithWritePermission(".", adminComponent, fileName, fileType);
  }

  public static String getPathWithWritePermission(String path, CSBComponent adminComponent, String fileName, FileType fileType) {
    // Log paths are used as given. Other types get the file name appended, e.g. "." and
    // "report.csv" become "./report.csv".
    if (fileType != FileType.LOG_FILE) {
      path += '/' + fileName;
    }
    if (checkWritePermissionForFile(path, adminComponent, fileName, fileType)) {
      return path;
    }
    // The fallback uses only the bare file name, e.g. "/home/u/report.csv", without the original
    // directory.
    return ALTERNATIVE_WRITE_DIRECTORY + fileName;
  }

  public static boolean checkWritePermissionForFile(String path, CSBComponent adminComponent, String fileName, FileType fileType) {
    // probe write access by creating and removing a throwaway file next to the target
    File f = new File(path + System.currentTimeMillis());
    try {
      f.createNewFile();
      f.delete();
      return true;
    } catch (IOException e) {
      StringBuilder sb = new StringBuilder();
      sb.append("The ");
      sb.append(adminComponent.getValue());
      sb.append(" has no write access for ");
      sb.append(path);
      sb.append(". ");
      sb.append(fileName);
      sb.append(" will be written to ");
      sb.append(ALTERNATIVE_WRITE_DIRECTORY);
      // Only log files get the hint to change the log4j setup, since their location comes from it.
      if (fileType == FileType.LOG_FILE) {
        sb.append(". Please configure your log4j.properties");
      }
      logger.warn(sb.toString());
      return false;
    }
  }

  public static String extractFileName(String path) {
    // Backslashes become slashes first, so "C:\logs\a.txt" yields "a.txt".
    path = PATH_PATTERN.matcher(path).replaceAll("/");
    String fileName = path;
    if (path.contains("/")) {
      fileName = path.substring(path.lastIndexOf('/') + 1);
    }
    // A path with no separator is returned unchanged.
    return fileName;
  }
}
