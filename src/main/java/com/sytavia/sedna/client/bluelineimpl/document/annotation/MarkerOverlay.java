/*
 * Holds a marker annotation defined by a start point, an end point and a color, and converts it to
 * and from the overlay byte layout. The reading constructor and writeTo handle the fields in the
 * same order: header, two points, color, reserved user information length, then the user
 * information. Every setter calls canEditAnnotations before it changes a field.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.IMarkerOverlay;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;

import java.awt.Color;
import java.awt.Point;

/**
 * This class represents a marker annotation in a document set.
 */
public class MarkerOverlay extends AbstractOverlay implements IMarkerOverlay {

  private static final long serialVersionUID = 5039790121950306757L;

  private static final int RESERVE_LEN = 30;

  private Point startPosition;

  private Point endPosition;

  private Color color;

  /**
   * Instantiates an emtpy marker annotation.
   */
  public MarkerOverlay() {
    super(false, true);
    this.startPosition = DEFAULT_START_POINT;
    this.endPosition = DEFAULT_END_POINT;
    this.color = Color.BLACK;
    // New markers are written as version 260, which matches getSupportedVersion.
    setVersion(260);
  }

  /**
   * Instantiates an marker annotation.
   * 
   * @param source source to read the annotation data from
   * @param session session the annotation belongs to
   * @param layer layer the annotation is placed on
   * @see RawDataReader
   */
  public MarkerOverlay(RawDataReader source, ISession session, IOverlayLayer layer) {
    super(session, layer, false, true);
    readOverlayHader(source);
    this.startPosition = source.readPoint();
    // The start point must be read before the end point, because writeTo writes them in that
    // order.
    this.endPosition = source.readPoint();
    this.color = source.readColor();
    readUserInformationLength(source, RESERVE_LEN, 0);
    readUserInformation(source);
  }

  @Override
  public Color getColor() {
    return this.color;
  }

  @Override
  public Point getEndPosition() {
    return this.endPosition;
  }

  @Override
  public int getObjectType() {
    return 1;
  }

  @Override
  public Point getStartPosition() {
    return this.startPosition;
  }

  @Override
  public void setColor(Color color) {
    canEditAnnotations();
    this.color = color;
  }

  @Override
  public void setEndPosition(Point endPosition) {
    canEditAnnotations();
    this.endPosition = endPosition;
  }

  @Override
  public void setStartPosition(Point startPosition) {
    canEditAnnotations();
    this.startPosition = startPosition;
  }

  @Override
  public void writeTo(RawDataWriter out) {
    // The length passed to the header is a fixed 58 plus the user information, because the points
    // and color have a fixed size.
    writeOverlayHeader(out, 58 + getUserInformationTotalLength());
    out.writePoint(this.startPosition);
    out.writePoint(this.endPosition);
    out.writeColor(this.color);
    writeUserInformationLength(out, RESERVE_LEN, 0);
    writeUserInformation(out);
  }

  @Override
  public String toString() {
    return "Marker " + this.startPosition + " -> " + this.endPosition;
  }

  @Override
  public String getTextExtract(boolean appendUserName) {
    final StringBuilder sb = new StringBuilder("");
    if (appendUserName) {
      sb.append(super.getUserNames());
    }
    appendMemo(sb);
    return sb.toString();
  }

  @Override
  public int getSupportedVersion() {
    return 260;
  }
}
