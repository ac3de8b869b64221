package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.ICommentOverlay;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.awt.Color;
import java.awt.Point;
import java.io.UnsupportedEncodingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents a BlueLine comment annotation on a document set. Comments in a document set consist of
 * lines of text.
 */
public class CommentOverlay extends AbstractOverlay implements ICommentOverlay {

  private static final long serialVersionUID = -1410053599437252649L;
  private static final int FONTNAME_LEN = 32;

  private static final int RESERVE_LEN = 30;
  private static final String DEFAULT_FONTNAME = "Helvetica";

  private final static Log LOG = LogFactory.getLog(CommentOverlay.class);

  private int alignment;

  private Color color;

  private String fontName;

  private int fontSize;

  private int fontWeight;

  private boolean italic;

  private Point startPostition;

  private boolean strikeOut;

  private String[] text;

  private boolean underline;

  /**
   * Instantiates an emtpy comment.
   */
  public CommentOverlay() {
    this(false);
  }

  /**
   * Instantiates a comment, protected to allow options
   * 
   * @param memo does the comment support a memo
   */
  protected CommentOverlay(boolean memo) {
    super(true, memo);
    this.alignment = 0;
    this.color = Color.BLACK;
    this.fontName = (DEFAULT_FONTNAME);
    this.fontSize = 10;
    this.fontWeight = 400;
    this.italic = false;
    this.startPostition = DEFAULT_START_POINT;
    this.strikeOut = false;
    this.underline = false;
    // New comments start at version 258 or higher, so writeTo encodes their text as UTF-8 instead
    // of the platform default charset.
    if (getVersion() < 258) {
      setVersion(258);
    }
    // An empty array rather than null, so writeTo, toString and getTextExtract can iterate it
    // directly.
    this.text = new String[0];
  }

  /**
   * Instantiates a comment.
   * 
   * @param source source to read the overlay data from.
   * @param session session the annotation belongs to
   * @param layer layer the annotation is placed on
   * @see RawDataReader
   */
  public CommentOverlay(RawDataReader source, ISession session, IOverlayLayer layer) {
    this(source, session, layer, false);
  }

  /**
   * Instantiates a comment.
   * 
   * @param source source to read the overlay data from.
   * @param session session the annotation belongs to
   * @param layer layer the annotation is placed on
   * @param memo is the comment using memo feature
   * @see RawDataReader
   */
  protected CommentOverlay(RawDataReader source, ISession session, IOverlayLayer layer, boolean memo) {
    super(session, layer, true, memo);
    readData(source);
  }

  @Override
  public int getAlignment() {
    return alignment;
  }

  @Override
  public Color getColor() {
    return color;
  }

  @Override
  public String getFontName() {
    return fontName;
  }

  @Override
  public int getFontSize() {
    return fontSize;
  }

  @Override
  public int getFontWeight() {
    return fontWeight;
  }

  @Override
  public int getObjectType() {
    return 2;
  }

  @Override
  public Point getStartPosition() {
    return startPostition;
  }

  @Override
  public boolean getStrikeOut() {
    return strikeOut;
  }

  @Override
  public String[] getText() {
    return text;
  }

  @Override
  public boolean getUnderline() {
    return underline;
  }

  /**
   * Is the text drawn in italic style?
   * 
   * @return is the text drawn italic
   */
  @Override
  public boolean isItalic() {
    return italic;
  }

  /**
   * Reads the content of the comment overlay from a source.
   * 
   * @param source source to read the comment from
   */
  protected void readData(RawDataReader source) {
    readOverlayHader(source);
    // Field order here must mirror writeTo exactly; any change has to be made on both sides.
    this.startPostition = source.readPoint();
    this.color = source.readColor();
    this.fontSize = source.readSignedInt();
    // The font name takes a fixed 32-byte slot; writeTo pads or cuts it to the same FONTNAME_LEN.
    this.fontName = source.readString(FONTNAME_LEN);
    this.fontWeight = source.readInt(2);
    this.italic = source.readBoolean();
    this.underline = source.readBoolean();
    this.strikeOut = source.readBoolean();
    this.alignment = source.readInt(1);
    // Byte length of the text block including its terminating zero byte, as writeTo stores
    // textData.length + 1.
    final int textLen = source.readInt(2);
    readUserInformationLength(source, RESERVE_LEN, 0);
    String encoding;
    // From version 258 on the text bytes are UTF-8; for older data a null encoding is passed and
    // readStringArray chooses.
    if (getVersion() >= 258) {
      encoding = "UTF-8";
    } else {
      encoding = null;
    }
    // The text bytes follow the reserved area but come before the user information, matching the
    // write order.
    this.text = source.readStringArray(encoding, textLen);
    readUserInformation(source);
    // Subclass data comes last, after the user information.
    readAfterMemo(source);
  }

  /**
   * Hook method to allow sub classes to interprete additional data.
   * 
   * @param source source to read the data from
   * @see AbstractOverlay#readAfterMemoLength(RawDataReader)
   */
  protected void readAfterMemo(RawDataReader source) {
  // do nothing
  }

  @Override
  public void setAlignment(int alignement) {
    canEditAnnotations();
    this.alignment = alignement;
  }

  @Override
  public void setColor(Color color) {
    canEditAnnotations();
    this.color = color;
  }

  @Override
  public void setFontName(String fontName) {
    canEditAnnotations();
    this.fontName = fontName;
  }

  @Override
  public void setFontSize(int points) {
    canEditAnnotations();
    this.fontSize = points;
  }

  @Override
  public void setFontWeight(int fontWeight) {
    canEditAnnotations();
    this.fontWeight = fontWeight;
  }

  /**
   * Place the text in italic style?
   * 
   * @param italic should the font be italic?
   */
  @Override
  public void setItalic(boolean italic) {
    canEditAnnotations();
    this.italic = italic;
  }

  @Override
  public void setStartPosition(Point startPosition) {
    canEditAnnotations();
    this.startPostition = startPosition;
  }

  @Override
  public void setStrikeOut(boolean strikeOut) {
    canEditAnnotations();
    this.strikeOut = strikeOut;
  }

  /**
   * Set the comment text lines.
   * 
   * @param text text lines to set.
   */
  @Override
  public void setText(String[] text) {
    canEditAnnotations();
    // Setting text raises older comments to 258, so the next write stores the new text as UTF-8.
    if (getVersion() < 258) {
      setVersion(258);
    }
    // The array is stored as given; writeTo, toString and getTextExtract iterate it, so it should
    // not be null.
    this.text = text;
  }

  @Override
  public void setUnderline(boolean underline) {
    canEditAnnotations();
    this.underline = underline;
  }

  @Override
  public String toString() {
    return "Comment: " + joinStrings(text, " ");
  }

  @Override
  public void writeTo(RawDataWriter out) {
    byte[] textData;
    if (getVersion() >= 258) {
      try {
        // Lines are joined with CRLF into one byte block, e.g. {"ab","c"} gives "ab\r\nc", 5
        // bytes.
        textData = joinStrings(text, "\r\n").getBytes("UTF-8");
      } catch (UnsupportedEncodingException ex) {
        // UTF-8 is a charset every Java platform must support, so this fallback to the default
        // charset is not expected to run.
        if (LOG.isDebugEnabled()) {
          LOG.debug(ex);
        }
        textData = joinStrings(text, "\r\n").getBytes();
      }
    } else {
      textData = joinStrings(text, "\r\n").getBytes();
    }
    // The fixed part is 92 bytes, then text plus zero byte, subclass data and user information;
    // for {"ab","c"} that is 92 + 6 = 98 before the last two.
    int length = 92;
    length += textData.length + 1; // string + zero byte
    length += lengthAfterMemo();
    length += getUserInformationTotalLength();
    writeOverlayHeader(out, length);
    out.writePoint(this.startPostition);
    out.writeColor(this.color);
    out.writeInt(this.fontSize, 2);
    out.writeFixedString(this.fontName, FONTNAME_LEN);
    out.writeInt(this.fontWeight, 2);
    out.writeBoolean(this.italic);
    out.writeBoolean(this.underline);
    out.writeBoolean(this.strikeOut);
    out.writeInt(this.alignment, 1);
    // Must equal the bytes written by write and writeEndOfString below, so the reader's textLen
    // matches.
    out.writeInt(textData.length + 1, 2);
    writeUserInformationLength(out, RESERVE_LEN, 0);
    out.write(textData);
    out.writeEndOfString();
    writeUserInformation(out);
    writeAfterMemo(out);
  }

  /**
   * Hook method to allow sub classes to write additional data to an annotation.
   * 
   * @param out target to write the data to
   * @see AbstractOverlay#writeAfterMemoLength(RawDataWriter)
   */
  protected void writeAfterMemo(RawDataWriter out) {
  // do nothing
  }

  @Override
  public Color getBackgroundColor() {
    return backColor;
  }

  @Override
  public int getOpacity() {
    return opacity;
  }

  @Override
  public void setBackgroundColor(Color color) {
    canEditAnnotations();
    this.backColor = color;
  }

  @Override
  public void setOpacity(int percent) {
    // The range is checked before edit rights, so an out-of-range value fails even for a writable
    // overlay.
    if (percent < 0 || percent > 100) {
      throw new SEDNABlueLineException("Valid values for opacity are between 0 and 100, provided was: " + percent);
    }
    canEditAnnotations();
    this.opacity = percent;
  }

  @Override
  public String getTextExtract(boolean appendUserNames) {
    final StringBuilder sb = new StringBuilder("");
    // Null and blank lines are skipped; each kept line ends with "\n".
    for (final String line : text) {
      if (line != null && line.trim().length() > 0) {
        sb.append(line);
        sb.append("\n");
      }
    }
    if (appendUserNames) {
      final String users = super.getUserNames();
      if (users != null && users.length() > 0) {
        sb.append(users);
      }
    }
    appendMemo(sb);
    return sb.toString();
  }

  @Override
  public int getSupportedVersion() {
    return 259;
  }
}
