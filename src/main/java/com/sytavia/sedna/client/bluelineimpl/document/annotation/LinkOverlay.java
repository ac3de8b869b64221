/*
 * Holds a link annotation (URL, description, additional text and an anchor point) and converts it
 * to and from the overlay byte layout through RawDataReader and RawDataWriter. The constructor
 * reading from a source and writeTo use the same field order, so a change to one must be matched
 * in the other. From version 258 on, the three strings are stored as UTF-8 with a trailing zero
 * byte. On reading they are decoded and stripped of zero characters by trimString; older versions
 * are read with readString and not trimmed.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.ILinkOverlay;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;

import java.awt.Point;
import java.io.UnsupportedEncodingException;

/**
 * This class represents a link overlay annotation inside a document set basically consisting of a URL, a descriptive
 * text and a piece of additional information.
 */
public class LinkOverlay extends AbstractOverlay implements ILinkOverlay {

  private static final long serialVersionUID = 1436167804155246019L;

  private String url;

  private String description;

  private String additionalText;

  private Point startPosition;

  private static final int RESERVE_LEN = 30;

  /**
   * Instantiate an empty link annotation.
   */
  public LinkOverlay() {
    super(false, false);
    // Raises the version to at least 258 so that writeTo encodes the strings as UTF-8.
    if (getVersion() < 258) {
      setVersion(258);
    }
    this.startPosition = DEFAULT_START_POINT;
  }

  /**
   * Strips zero characters from both ends; a null input gives null and an input of only zero
   * characters gives an empty string.
   */
  private String trimString(String toTrim) {

    if (toTrim == null) {
      return null;
    }

    // Finds the last non-zero character first; endpos is -1 when the string is empty or all zeros.
    int endpos = toTrim.length() - 1;
    while ((endpos >= 0) && (toTrim.charAt(endpos) == 0)) {
      endpos--;
    }

    int startpos = 0;
    // Stops before endpos, so at least the last kept character survives. For "\0ab\0\0", endpos
    // drops from 4 to 2 and startpos rises to 1, giving substring(1, 3) = "ab".
    while ((startpos < endpos) && (toTrim.charAt(startpos) == 0)) {
      startpos++;
    }

    if (endpos == -1) {
      return "";
    } else {
      return toTrim.substring(startpos, endpos + 1);
    }
  }

  /**
   * Instantiate a link annotation from data describing a link.
   * 
   * @param source source to read the data from
   * @param session session the annotation belongs to
   * @param layer layer the annotation is placed on
   * @throws FormatException if data are invalid and can't be read
   */
  public LinkOverlay(RawDataReader source, ISession session, IOverlayLayer layer) throws FormatException {
    super(session, layer, false, false);
    readOverlayHader(source);
    this.startPosition = source.readPoint();
    // Each length counts the string's bytes including its zero terminator, as
    // getByteRepresentation produces them on writing.
    final int lengthURL = source.readInt(4);
    final int lengthDescription = source.readInt(4);
    final int lengthAdditionalText = source.readInt(4);
    readUserInformationLength(source, RESERVE_LEN, 0);
    // The bytes are consumed in the same order as the lengths: URL, description, then additional
    // text.
    if (getVersion() >= 258) {
      String encoding = "UTF-8";
      try {
        this.url = new String(source.readBytes(lengthURL), encoding);
      } catch (UnsupportedEncodingException e) {
        this.url = source.readString(lengthURL);
      }
      this.url = trimString(this.url);
      try {
        this.description = new String(source.readBytes(lengthDescription), encoding);
      } catch (UnsupportedEncodingException e) {
        this.description = source.readString(lengthDescription);
      }
      this.description = trimString(this.description);
      try {
        this.additionalText = new String(source.readBytes(lengthAdditionalText), encoding);
      } catch (UnsupportedEncodingException e) {
        this.additionalText = source.readString(lengthAdditionalText);
      }
      this.additionalText = trimString(this.additionalText);
    } else {
      this.url = source.readString(lengthURL);
      this.description = source.readString(lengthDescription);
      this.additionalText = source.readString(lengthAdditionalText);
    }
    readUserInformation(source);
  }

  /**
   * Encodes a string for writing and makes sure it ends with exactly one added zero byte. A null
   * or empty string becomes the single byte 0, so every block is at least one byte long.
   */
  private byte[] getByteRepresentation(String text) {
    if (text == null || "".equals(text)) {
      return new byte[] { 0 };
    }
    byte[] data;
    if (getVersion() >= 258) {
      try {
        data = text.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
        data = text.getBytes();
      }
    } else {
      data = text.getBytes();
    }
    if (data.length == 0) {
      return new byte[] { 0 };
    }
    // Appends a terminator only if one is missing; for example "ab" becomes the three bytes a, b,
    // 0, and a length of 3 is written.
    if (data[data.length - 1] != 0) {
      byte[] newData = new byte[data.length + 1];
      for (int i = 0; i < data.length; ++i) {
        newData[i] = data[i];
      }
      newData[data.length] = 0;
      data = newData;
    }
    return data;
  }

  @Override
  public void writeTo(RawDataWriter out) {
    final byte[] urlData = getByteRepresentation(this.url);
    final byte[] descData = getByteRepresentation(this.description);
    final byte[] addData = getByteRepresentation(this.additionalText);
    // The header length is a fixed 58 plus the three encoded blocks and the user information, so
    // it must change whenever a field is added to this layout.
    writeOverlayHeader(out, 58 + urlData.length + descData.length + addData.length
        + getUserInformationTotalLength());
    out.writePoint(this.startPosition);
    // The lengths written here are those of the terminated byte arrays, which the reading
    // constructor uses to size each readBytes call.
    out.writeInt(urlData.length, 4);
    out.writeInt(descData.length, 4);
    out.writeInt(addData.length, 4);
    writeUserInformationLength(out, RESERVE_LEN, 0);
    out.write(urlData);
    out.write(descData);
    out.write(addData);
    writeUserInformation(out);
  }

  /**
   * Returns the additional data describing the link.
   * 
   * @return the additional text
   */
  @Override
  public String getAdditionalText() {
    return this.additionalText;
  }

  /**
   * Returns the descriptive text of the link.
   * 
   * @return the descriptive text
   */
  @Override
  public String getDescription() {
    return this.description;
  }

  @Override
  public Point getStartPosition() {
    return this.startPosition;
  }

  @Override
  public String getURL() {
    return this.url;
  }

  /**
   * Sets additional text describing the link.
   * 
   * @param text text describing the link
   */
  @Override
  public void setAdditionalText(String text) {
    canEditAnnotations();
    this.additionalText = text;
  }

  /**
   * Sets the descriptive text of the link.
   * 
   * @param description text describing the link
   */
  @Override
  public void setDescription(String description) {
    canEditAnnotations();
    this.description = description;
  }

  @Override
  public void setStartPosition(Point point) {
    canEditAnnotations();
    this.startPosition = point;
  }

  @Override
  public void setURL(String url) {
    canEditAnnotations();
    this.url = url;
  }

  @Override
  public int getObjectType() {
    return 8;
  }

  @Override
  public String toString() {
    return "Link: " + this.url + ", " + this.description + ", " + this.additionalText + ", " + this.startPosition.getX()
        + ", " + this.startPosition.getY();
  }

  /**
   * Lists each non-empty string on its own line, then the user names if asked; unlike the other
   * overlays, no memo text is appended.
   */
  @Override
  public String getTextExtract(boolean appendUserNames) {
    final StringBuilder sb = new StringBuilder("");
    if (this.url != null && this.url.length() > 0) {
      sb.append(this.url);
      sb.append("\n");
    }
    if (this.description != null && this.description.length() > 0) {
      sb.append(this.description);
      sb.append("\n");
    }
    if (this.additionalText != null && this.additionalText.length() > 0) {
      sb.append(this.additionalText);
      sb.append("\n");
    }
    if (appendUserNames) {
      final String users = super.getUserNames();
      if (users != null && users.length() > 0) {
        sb.append(users);
      }
    }
    return sb.toString();
  }

  @Override
  public int getSupportedVersion() {
    return 259;
  }
}
