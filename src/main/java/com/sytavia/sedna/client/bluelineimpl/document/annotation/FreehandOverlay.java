package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.IFreehandOverlay;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a freehand annotation comming from a BlueLine aware datasource provider.
 * 
 * In opposition to {@link EllipseOverlay}, {@link RectangleOverlay}, {@link MarkerOverlay} or {@link LineOverlay} the
 * {@link FreehandOverlay} can't be constructed from a given start position and end position, since it consists of a
 * array of points.
 */
public class FreehandOverlay extends AbstractOverlay implements IFreehandOverlay {

  private static final long serialVersionUID = -4669243475145471648L;

  private static final int RESERVCE_LEN = 30;

  private Color color;

  private int lineWidth;

  private List<Point[]> segments;

  private int breakCount;

  /**
   * Instantiates an empty instance of the freehand annotation, initialized to a default VERSION.
   */
  public FreehandOverlay() {
    super(false, true);
    this.lineWidth = 2;
    this.breakCount = 0;
    this.color = Color.BLACK;
    // New freehand overlays start at 260; writeTo sets 260 or 261 again from the segment count
    // anyway.
    setVersion(260);
    this.segments = new ArrayList<Point[]>();
  }

  /**
   * Instantiates a new {@link FreehandOverlay} object representing the data from the annotation in the datasource.
   * 
   * @param source source to read the data from
   * @param session session the annotation object belongs to
   * @param layer layer the annotation is placed on
   */
  public FreehandOverlay(RawDataReader source, ISession session, IOverlayLayer layer) {
    super(session, layer, false, true);
    readOverlayHader(source);
    this.lineWidth = source.readInt(2);
    this.color = source.readColor();
    final int pointCnt = source.readInt(4);
    // Reject a negative count before it drives the read loop.
    if (pointCnt < 0) {
      throw new SEDNABlueLineException("Invalid point count in freehand annotation: " + pointCnt);
    }
    readUserInformationLength(source, RESERVCE_LEN, 0);
    // All points are read into one flat array; segment boundaries come later in the stream, after
    // the user information.
    final List<Point> pointList = new ArrayList<Point>();
    for (int n = 0; n < pointCnt; n++) {
      pointList.add(source.readPoint());
    }
    final Point[] pointArray = pointList.toArray(new Point[pointList.size()]);
    readUserInformation(source);
    this.segments = new ArrayList<Point[]>();

    // breakCount is filled by readAfterMemoLength and stays 0 for version 260 and older, so such
    // data gives a single segment.
    if (getVersion() > 260 && breakCount > 0) {
      int start = 0;
      // Runs breakCount + 1 times; each read value is the cumulative end index of a segment, and
      // the last segment ends at the array length. With 10 points and ends 3 and 7 the segments
      // hold 3, 4 and 3 points.
      for (int n = 0; n <= breakCount; n++) {
        final int end = (n < breakCount) ? source.readInt(4) : pointArray.length;
        // Ends must not go backwards or past the point count; end == start yields an empty
        // segment.
        if (end < start || end > pointArray.length) {
          throw new SEDNABlueLineException("Invalid segment index in freehand annotation: " + end);
        }
        final Point[] segment = new Point[end - start];
        System.arraycopy(pointArray, start, segment, 0, segment.length);
        this.segments.add(segment);
        start = end;
      }
    } else {
      this.segments.add(pointArray);
    }
  }

  @Override
  protected int readAfterMemoLength(RawDataReader source) {
    if (getVersion() > 260) {
      this.breakCount = source.readInt(4);
      return 4;
    } else {
      this.breakCount = 0;
      return 0;
    }
  }

  @Override
  public Color getColor() {
    return this.color;
  }

  @Override
  public int getLineWidth() {
    return this.lineWidth;
  }

  @Override
  public int getObjectType() {
    return 5;
  }

  /**
   * Returns the point representation of the freehand annotation.
   * 
   * @return the points
   */
  public Point[] getPointArray() {
    Point[] points;
    if (this.segments.isEmpty()) {
      points = new Point[0];
    } else if (this.segments.size() == 1) {
      // A single segment is returned as the stored array itself, not a copy.
      points = this.segments.get(0);
    } else {
      points = new Point[getPointCount()];
      if (points.length > 0) {
        int nextPos = 0;
        for (final Point[] segment : this.segments) {
          System.arraycopy(segment, 0, points, nextPos, segment.length);
          nextPos += segment.length;
        }
      }
    }
    return points;
  }

  /**
   * Returns the number of points of this freehand annotation.
   * 
   * @return the number of points
   */
  public int getPointCount() {
    int count = 0;
    if (!this.segments.isEmpty()) {
      for (final Point[] segment : this.segments) {
        count += segment.length;
      }
    }
    return count;
  }

  /**
   * Sets the color of the annotation, the line it is drawn with.
   * 
   * @param color color to set
   */
  @Override
  public void setColor(Color color) {
    canEditAnnotations();
    this.color = color;
  }

  /**
   * Sets the number of pixels points which are rendered for point connecting lines.
   * 
   * @param dots number of dots to set
   */
  @Override
  public void setLineWidth(int dots) {
    canEditAnnotations();
    this.lineWidth = dots;
  }

  /**
   * Sets the points rendered in the document view to draw the freehand annotation.
   * 
   * @param pointArray points to set
   */
  public void setPointArray(Point[] pointArray) {
    canEditAnnotations();
    this.segments.clear();
    // Null or empty input leaves no segments at all; the array is kept by reference.
    if (pointArray != null && pointArray.length > 0) {
      this.segments.add(pointArray);
    }
  }

  @Override
  public void writeTo(RawDataWriter out) {
    final int length = getPointCount();

    // More than one segment needs version 261, the only version that carries break indices;
    // writing therefore changes the version.
    if (this.segments.size() > 1) {
      setVersion(261);
    } else {
      setVersion(260);
    }

    // 8 bytes per point plus a fixed 48, plus 4 per break index; 3 segments of 3, 4 and 3 points
    // give 80 + 48 + 8 = 136 before user information.
    writeOverlayHeader(out, length * 8 + 48 + getUserInformationTotalLength()
        + ((this.segments.size() > 1) ? 4 * (this.segments.size() - 1) : 0));
    out.writeInt(this.lineWidth, 2);
    out.writeColor(this.color);
    out.writeInt(length, 4);
    writeUserInformationLength(out, RESERVCE_LEN, 0);
    for (final Point[] pointArray : this.segments) {
      for (final Point point : pointArray) {
        out.writePoint(point);
      }
    }
    writeUserInformation(out);

    // Writes the cumulative end of every segment except the last, e.g. 3 and 7 for sizes 3, 4, 3,
    // matching the read loop.
    if (this.segments.size() > 1) {
      int nextPosition = 0;
      int index = this.segments.size() - 1;
      for (final Point[] points : this.segments) {
        nextPosition += points.length;
        if (index > 0) {
          out.writeInt(nextPosition, 4);
        }
        index--;
      }
    }
  }

  @Override
  protected int writeAfterMemoLength(RawDataWriter out) {
    if (this.segments.size() > 1) {
      // Break count is segments minus one; the reader reads exactly that many end indices.
      out.writeInt(this.segments.size() - 1, 4);
      return 4;
    } else {
      return 0;
    }
  }

  @Override
  public String toString() {
    return "FreehandOverlay, points: " + getPointCount();
  }

  @Override
  public String getTextExtract(boolean appendUserNames) {
    final StringBuilder sb = new StringBuilder("");
    if (appendUserNames) {
      sb.append(super.getUserNames());
    }
    appendMemo(sb);
    return sb.toString();
  }

  @Override
  public int getSupportedVersion() {
    return 261;
  }

  public int getSegmentCount() {
    return this.segments.size();
  }

  public Point[] getSegment(int index) {
    // An out-of-range index yields an empty array instead of an exception.
    if (index > -1 && index < getSegmentCount()) {
      return this.segments.get(index);
    }
    return new Point[0];
  }

  @Override
  public List<Point[]> getSegments() {
    // The list cannot be modified through this view, but the point arrays in it are the stored
    // ones.
    return Collections.unmodifiableList(this.segments);
  }

  public boolean removeSegment(int index) {
    if (index > -1 && index < getSegmentCount()) {
      return this.segments.remove(index) != null;
    } else {
      return false;
    }
  }

  @Override
  public void addSegment(Point[] points) {
    if (points == null || points.length == 0) {
      throw new SEDNABlueLineException("Empty segments are not allowed");
    }
    this.segments.add(points);
  }
}
