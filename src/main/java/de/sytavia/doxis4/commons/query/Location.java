package de.sytavia.doxis4.commons.query;

import java.io.Serializable;

import org.antlr.v4.runtime.Token;

/**
 * A class to savely store source information. This is needed for e.g. Exceptions to support proper error messages
 */
public class Location implements Serializable {

  private static final long serialVersionUID = -1298944065897034904L;
  /** The name of the source */
  private String sourceFile;
  /**
   * Line information. -1 means no information.
   */
  private int sourceLine;
  /**
   * Column information. -1 means no information.
   */
  private int sourceColumn;
  /**
   * Additional texts
   */
  private String sourceText;

  /**
   * The line is ANTLR's 1-based line; the column field takes the token's 0-based position within
   * that line.
   */
  public Location(final Token aToken) {
    sourceFile = aToken.getTokenSource().getSourceName();
    sourceLine = aToken.getLine();
    sourceColumn = aToken.getCharPositionInLine();
    sourceText = aToken.getText();
  }

  public Location(final String sourceFile) {
    this(sourceFile, null);
  }

  public Location(final String sourceFile, final String sourceText) {
    this.sourceFile = sourceFile;
    // -1 marks line and column as unknown; locationHeader and createLocationHotspot both check for
    // it.
    this.sourceLine = -1;
    this.sourceColumn = -1;
    this.sourceText = sourceText;
  }

  /**
   * Get column in line information for the parsed object.
   *
   * @return the column in line information for this location. -1 means no information.
   */
  public int getSourceColumn() {
    return sourceColumn;
  }

  /**
   * Get source file information for the parsed object.
   *
   * @return the sourceFile name for this location. null means no information available
   */
  public String getSourceFile() {
    return sourceFile;
  }

  /**
   * Get the line information for the parsed object.
   *
   * @return the line for this location. -1 means no information.
   */
  public int getSourceLine() {
    return sourceLine;
  }

  /**
   * Gets the sourceText.
   * @return the sourceText (null if no source text is available)
   */
  public String getSourceText() {
    return sourceText;
  }

  /**
   * Sets the sourceText later on if this information is added afterwards.
   * @param sourceText the sourceText to set
   */
  public void setSourceText(final String sourceText) {
    this.sourceText = sourceText;
  }

  /**
   * Generate the location header for formatted output
   * @return location header as string
   */
  private String locationHeader() {
    final StringBuilder sb = new StringBuilder();

    // "<unknown>" is the default source name CQLParser passes, so it is left out.
    if (null != sourceFile && !"<unknown>".contentEquals(sourceFile)) {
      sb.append(sourceFile).append(':');
    }

    // The column is printed only together with a line, e.g. "q.cql:3:14:".
    if (-1 != sourceLine) {
      sb.append(sourceLine).append(':');

      if (-1 != sourceColumn) {
        sb.append(sourceColumn).append(':');
      }
    }

    return sb.toString();
  }

  /** Basic location processor. */
  public static String createLocationHotspot(final Location location, final String statement) {
    final String defaultHotspot = location != null ? location.locationHeader() : "unknown location";
    // For better recognition
    String searchStatement = statement;
    if (null == searchStatement && null != location) {
      searchStatement = location.sourceText;
    }
    // Not all location forms contain all elements
    if (location != null && searchStatement != null) {
      final int sourceLine = location.getSourceLine();
      final int sourceColumn = location.getSourceColumn();

      // min and max values
      if (sourceLine < 1 || sourceColumn < 0) {
        return defaultHotspot;
      } else {
        // String.split drops trailing empty lines, hence the bounds check below.
        final String[] split = searchStatement.split("\n");

        // bad splitting
        if (sourceLine - 1 >= split.length) {
          return defaultHotspot;
        } else {
          final String statementLine = split[sourceLine - 1];
          final int length = statementLine.length();

          // more column than exist
          if (sourceColumn > length) {
            return defaultHotspot;
          } else { // OK, we can perform search for the location
            // Window of up to 20 characters on each side. Example: column 25 on a 30-character
            // line gives substring(5, 30); a column equal to the length is still accepted.
            int beginIndex = sourceColumn - 20;

            if (beginIndex < 0) {
              beginIndex = 0;
            }

            int endIndex = sourceColumn + 20;

            if (endIndex > length) {
              endIndex = length;
            }

            // The leading "..." is left out only at the start of line 1, the trailing one only at
            // the end of the last line.
            return location.locationHeader() + "\"" + ((beginIndex <= 0) && (sourceLine <= 1) ? "" : "...")
                + statementLine.substring(beginIndex, endIndex)
                + (endIndex >= length && sourceLine >= split.length ? "\"" : "...\"");
          }
        }
      }
    } else {
      return defaultHotspot;
    }
  }

  @Override
  public String toString() {
    return locationHeader();
  }
}
