/*
 * Arrow annotation holding start and end points, line width, arrowhead size and color, with memo
 * support and no opacity block. The reading constructor parses the header, these fields and the
 * user block in the same order writeTo emits them.
 */
package com.sytavia.sedna.client.bluelineimpl.document.annotation;

import com.sytavia.blueline.IArrowOverlay;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.ISession;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

public class ArrowOverlay extends AbstractOverlay implements IArrowOverlay {

	private static final long serialVersionUID = 2189336982038402701L;

	/**
	 * At VERSION_MEMO, 14 of these bytes hold user-block lengths and 16 stay as padding.
	 */
	private static final int RESERVE_LEN = 30;
	private static final Dimension DEFAULT_ARROWHEAD_DIM = new Dimension(5, 5);
	private Point startPosition = DEFAULT_START_POINT;
	private Point endPosition = DEFAULT_END_POINT;
	private int lineWidth = 2;
	private Dimension arrowheadDimension = DEFAULT_ARROWHEAD_DIM;
	private Color color = Color.BLACK;

	/**
	 * New arrows start at VERSION_MEMO, so memo length and text are always written.
	 */
	public ArrowOverlay() {
		super(false, true);
		this.setVersion(VERSION_MEMO);
	}

	public ArrowOverlay(RawDataReader source, ISession session, IOverlayLayer layer) {
		super(session, layer, false, true);
		readOverlayHader(source);

		startPosition = source.readPoint();
		endPosition = source.readPoint();
		lineWidth = source.readInt(2);
		arrowheadDimension = source.readDimension();
		color = source.readColor();

		readUserInformationLength(source, RESERVE_LEN, 0);
		readUserInformation(source);
	}
	
	@Override
	public Dimension getArrowheadDimension() {
		return arrowheadDimension;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public Point getEndPosition() {
		return endPosition;
	}

	@Override
	public int getLineWidth() {
		return lineWidth;
	}

	/**
	 * Written into the header and checked against the stored type when reading.
	 */
	@Override
	public int getObjectType() {
		return 4;
	}

	@Override
	public Point getStartPosition() {
		return startPosition;
	}

	@Override
	public void setArrowheadDimension(Dimension dim) {
		canEditAnnotations();
		arrowheadDimension = dim;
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
	public void setLineWidth(int dots) {
		canEditAnnotations();
		lineWidth = dots;
	}

	@Override
	public void setStartPosition(Point startPosition) {
		canEditAnnotations();
		this.startPosition = startPosition;
	}

	@Override
	public void writeTo(RawDataWriter out) {
		// The total-length call must come before writeUserInformationLength, because it fills the
		// memo bytes that method uses.
		writeOverlayHeader(out, 64 + getUserInformationTotalLength());
		out.writePoint(startPosition);
		out.writePoint(endPosition);
		out.writeInt(lineWidth, 2);
		out.writeDimension(arrowheadDimension);
		out.writeColor(color);
		
		writeUserInformationLength(out, RESERVE_LEN, 0);
		writeUserInformation(out);
	}
	
	@Override
	public String toString() {
		return "Arrow " + startPosition + " -> " + endPosition;
	}
	@Override
	public String getTextExtract(boolean includeUserName) {
		final StringBuilder sb = new StringBuilder(""); //$NON-NLS-1$
		if (includeUserName) {
			sb.append(super.getUserNames());
		}
		appendMemo(sb);
		return sb.toString();
	}
	/**
	 * Equals VERSION_MEMO, the version a new arrow is given.
	 */
	@Override
	public int getSupportedVersion() {
		return 0x104;
	}

}
