/*
 * Holds a shape annotation given by start and end points, line and fill colour, line width and
 * style, and opacity, and converts it to and from its binary record. The reading constructor and
 * writeTo handle fields in the same order, so a change to one needs the same change in the other.
 * Only the rectangle shape type and style 0 have named values; any other stored code survives a
 * read and write unchanged but reports as UNKNOWN.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IShapeOverlay;
import com.sytavia.blueline.LineStyle;
import com.sytavia.blueline.ShapeType;

import java.awt.Color;
import java.awt.Point;

public class ShapeOverlay extends AbstractOverlay implements IShapeOverlay {

	private static final long serialVersionUID = 5039790121950306757L;
	private static final int RESERVE_LEN = 30;

	private Point startPosition = DEFAULT_START_POINT;
	private Point endPosition = DEFAULT_END_POINT;	
	private Color color = Color.BLACK;
	private int shapeTypeValue;
	private int linewidth = 0;
	private int lineStyle = 0;
	
	public ShapeOverlay() {
		super(false, true);
		shapeTypeValue = ShapeType.RECTANGLE.getValue();
		// Only this constructor sets version 0x0104; the type constructor keeps the inherited
		// version.
		setVersion(0x0104);
	}
	
	public ShapeOverlay(int type) {
		super(false, true);
		shapeTypeValue = type;
	}
	
	public ShapeOverlay(RawDataReader source, ISession session, IOverlayLayer layer) {
		super(session, layer, false, true);
		readOverlayHader(source);		
		startPosition = source.readPoint();
		endPosition = source.readPoint();
		// Type, width and style are kept as raw codes so unrecognised values are written back as
		// read.
		shapeTypeValue = source.readInt(2);
		linewidth = source.readInt(2);
		lineStyle = source.readInt(2);
		color = source.readColor();
		// backColor and opacity are inherited fields, filled here from the record.
		backColor = source.readColor();
		opacity = source.readInt(2);		
		readUserInformationLength(source, RESERVE_LEN, 14);
		readUserInformation(source);
	}

	public Color getLineColor() {
		return color;
	}

	public LineStyle getLineStyle() {
		if(lineStyle == 0)
			return LineStyle.SOLID;
		else return LineStyle.UNKNOWN;
	}

	public ShapeType getShapeType() {
		if(shapeTypeValue == ShapeType.RECTANGLE.getValue())
			return ShapeType.RECTANGLE;
		else return ShapeType.UNKNOWN;
	}

	public Point getEndPosition() {
		return endPosition;
	}

	public int getObjectType() {
		return 9;
	}

	public Point getStartPosition() {
		return startPosition;
	}

	public void setLineColor(Color color) {
		canEditAnnotations();
		this.color = color;
	}

	public void setEndPosition(Point endPosition) {
		canEditAnnotations();
		this.endPosition = endPosition;
	}

	public void setStartPosition(Point startPosition) {
		canEditAnnotations();
		this.startPosition = startPosition;
	}
	
	public void writeTo(RawDataWriter out) {
		// 84 is the fixed part of the record; only the user information varies in size.
		writeOverlayHeader(out,
				84
						+ getUserInformationTotalLength());
		out.writePoint(startPosition);
		out.writePoint(endPosition);
		out.writeInt(shapeTypeValue, 2); 
		out.writeInt(linewidth, 2); 
		out.writeInt(lineStyle, 2); 
		out.writeColor(color);
		out.writeColor(backColor);
		out.writeInt(opacity, 2);
		writeUserInformationLength(out, RESERVE_LEN, 14);
		writeUserInformation(out);
	}
	
	public String toString() {
		return "Shape " + startPosition + " -> " + endPosition;
	}

	@Override
	public String getTextExtract(boolean includeUserName) {	
		StringBuilder sb = new StringBuilder("");
		if(includeUserName){
			sb.append(super.getUserNames());						
		}
		appendMemo(sb);
		return sb.toString();
	}

	@Override
	public int getSupportedVersion() {		
		return 0x0104;
	}
}
