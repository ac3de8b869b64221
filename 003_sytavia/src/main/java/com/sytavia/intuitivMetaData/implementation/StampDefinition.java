package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.StampBorderStyle;
import org.w3c.dom.Element;

/**
 * Stamp definition of the client metadata model.
 */
public class StampDefinition {

	public StampDefinition(String systemID, Element element, String name, String securityObjectID) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IColor getBackColor() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getBackColorOpacity() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public StampBorderStyle getBorderStyle() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IColor getColor() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFaceName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getFontSize() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSystemID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String[] getText() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getWeight() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isItalic() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStrikeout() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isUnderline() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
