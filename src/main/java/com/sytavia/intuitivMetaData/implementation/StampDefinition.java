package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.StampBorderStyle;
import com.sytavia.intuitivMetaData.implementation.component.ColorDescriptor;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import de.sst.tools.BluelineUtils;
import java.awt.Color;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Stamp definition of the client metadata model: a stamp put on documents, its lines of text
 * ({@code Text} children, the text in CDATA) and how they are written, read from the attributes
 * of the root element, each named as its property (colors as their numbers, the border style as
 * ordinal).
 */
public class StampDefinition extends TranslatedObject2 {

	/** The server key colors are read with (none is known here). */
	private static final String serverKey = null;

	private final String systemID;
	private final String id;
	private final String securityObjectID;
	private final String[] text;
	private IColor backColor;
	private int backColorOpacity;
	private StampBorderStyle borderStyle;
	private IColor color;
	private String faceName;
	private int fontSize;
	private String name;
	private int weight;
	private boolean italic;
	private boolean strikeout;
	private boolean underline;

	/**
	 * @param systemID the id of the system
	 * @param name the id of the definition
	 * @param securityObjectID the id of its application metadata
	 */
	public StampDefinition(String systemID, Element element, String name, String securityObjectID) {
		this.systemID = systemID;
		this.id = name;
		this.securityObjectID = securityObjectID;
		List<String> lines = BluelineUtils.parseCData(element, "Text");
		this.text = lines.toArray(new String[0]);
		this.backColor = new ColorDescriptor(BluelineUtils.getAttribute(element, "BackColor"), serverKey, Color.WHITE);
		this.backColorOpacity = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "BackColorOpacity"), 100);
		this.borderStyle = (StampBorderStyle) SednaUtil.convertEnumByOrdinal(StampBorderStyle.class, ParseHelper.getNumber(BluelineUtils.getAttribute(element, "BorderStyle")));
		this.color = new ColorDescriptor(BluelineUtils.getAttribute(element, "Color"), serverKey, Color.RED);
		this.faceName = BluelineUtils.getAttribute(element, "FaceName");
		this.fontSize = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "FontSize"), 12);
		this.name = BluelineUtils.getAttribute(element, "Name");
		this.weight = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "Weight"), 400);
		this.italic = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "Italic"), false);
		this.strikeout = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "Strikeout"), false);
		this.underline = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "Underline"), false);
		initializeDirectTranslations(element);
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", getName());
	}

	/**
	 * The name: no namespace is known here.
	 */
	public String getFullyQualifiedName() {
		return getName();
	}

	public String getID() {
		return id;
	}

	public String getSecurityObjectClassName() {
		return "StampDefinitions";
	}

	public String getSecurityObjectID() {
		return securityObjectID;
	}

	public String getSystemID() {
		return systemID;
	}

	public String[] getText() {
		return text.clone();
	}

	public IColor getBackColor() {
		return backColor;
	}

	public int getBackColorOpacity() {
		return backColorOpacity;
	}

	public StampBorderStyle getBorderStyle() {
		return borderStyle;
	}

	public IColor getColor() {
		return color;
	}

	public String getFaceName() {
		return faceName;
	}

	public int getFontSize() {
		return fontSize;
	}

	public String getName() {
		return name;
	}

	public int getWeight() {
		return weight;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isStrikeout() {
		return strikeout;
	}

	public boolean isUnderline() {
		return underline;
	}
}
