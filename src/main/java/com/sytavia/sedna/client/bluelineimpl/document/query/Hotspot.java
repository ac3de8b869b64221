/*
 * Holds a single hotspot text for a search hit; its length, offset and relevance always return 0.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IHotSpot;

public class Hotspot implements IHotSpot {
	String content;

	public Hotspot(String hotspot) {
		this.content = hotspot;
	}

	public String getContent() {
		return content;
	}

	public int getLen() {
		return 0;
	}

	public int getOffset() {
		return 0;
	}

	public double getRelevance() {
		return 0;
	}
}
