/*
 * Declares a collection of overlays tied to one page of a part, readable by position or as an
 * array, with editability checked per session.
 */
package com.sytavia.blueline;

/**
 * Overlay layer in the Blueline API.
 */
public interface IOverlayLayer {

	void addOverlay(IOverlay overlay);

	boolean canEditAnnotations(ISession session);

	IOverlay getOverlay(int pos);

	int getOverlayCount();

	String getOverlayName();

	IOverlay[] getOverlays();

	int getPageInPart();

	void setOverlayName(String name);

	void setPageInPart(int pageNo);
}
