/*
 * Builds a navigation tile definition from one application metadata record, reading its XML once,
 * during construction, into plain fields that the getters then return unchanged. The constructor
 * stores the server key and the metadata and then calls parse. Parse reads the tile's attributes,
 * colors and translations from the root element. It also turns each NavigationTileAction child
 * element, with its Param values, into an action object. Only the fully qualified name is set
 * afterwards, through its setter, and it is null until then.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.dashboards.INavigationTileAction;
import com.sytavia.blueline.dashboards.INavigationTileDefinition;
import com.sytavia.blueline.dashboards.NavigationTileStyle;
import com.sytavia.blueline.dashboards.NavigationTileTitleStyle;
import com.sytavia.blueline.dashboards.ObjectContext;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.SednaObject;

import de.sst.tools.BluelineUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NavigationTileDefinition extends TranslatedObject2 implements INavigationTileDefinition, ISednaObjectWrapper
{
	private String id = null;
	private String name = null;
	private String title = null;
	private String iconID = null;
	private String serverKey = null;
	private String appMetaDataId = null;
	private String fullyQualifiedName = null;
	private ApplicationMetaData applicationMetaData;
	private List<INavigationTileAction> navigationTileActions = new ArrayList<>();
	private NavigationTileStyle style;
	private NavigationTileTitleStyle titleStyle;
	/**
	 * Tile position from the Index attribute; this is separate from the index passed to each
	 * action, which is that action's child node position.
	 */
	private int index;
	private IColor titleBarBackgroundColor;
	private IColor titleBarForegroundColor;
	private IColor backgroundColor;
	/**
	 * Raw ObjectContext attribute value, mapped to an enum only when getObjectContext is called.
	 */
	private int objectContextValue;


	public NavigationTileDefinition(String serverKey, ApplicationMetaData applicationMetaData)
	{
		// applicationMetaData is dereferenced first, so a null argument fails here before any
		// field is set.
		appMetaDataId = applicationMetaData.getSednaId();
		this.applicationMetaData = applicationMetaData;
		this.serverKey = serverKey;
		// Must stay last, because parse reads serverKey and applicationMetaData, which are
		// assigned just above.
		parse();
	}


	/**
	 * Ensures the result is neither <code>NULL</code> nor empty, in which
	 * case <code>NULL</code> is returned.
	 * @param val the string to be validated
	 * @return the string or <code>NULL</code>
	 */
	private String validate(String val)
	{
		if (val == null || val.isEmpty())
		{
			return null;
		}

		return val;
	}


	private void parse()
	{
		// XML parsen
		Element element = DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(applicationMetaData, true));

		// The ID comes from the metadata's data id, not from the XML, and the container keys tiles
		// by this value.
		id = applicationMetaData.getDataId();

		title		= validate(BluelineUtils.getAttribute(element, "Title"));
		iconID		= validate(BluelineUtils.getAttribute(element, "Icon"));
		name		= validate(applicationMetaData.getName());

		// validate turns an empty Style or TitleStyle attribute into null before the enum
		// conversion.
		style			= (NavigationTileStyle)SednaUtil.convertEnumByOrdinal(NavigationTileStyle.class, 	validate(BluelineUtils.getAttribute(element, "Style")));
		titleStyle		= (NavigationTileTitleStyle)SednaUtil.convertEnumByOrdinal(NavigationTileTitleStyle.class, validate(BluelineUtils.getAttribute(element, "TitleStyle")));

		// Index and ObjectContext below are parsed with 0 as the fallback argument.
		index = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "Index"),0);

		// Each color is parsed with the server key and with Color.BLACK as the fallback argument.
		backgroundColor = CsbBluelineUtils.parseColor(BluelineUtils.getAttribute(element, "BackgroundColor"), serverKey, Color.BLACK);

		String titleBarBackgroundColorString = BluelineUtils.getAttribute(element, "TitleBarBackgroundColor");
		// When TitleBarBackgroundColor is missing or empty, the TitleVarBackgroundColor attribute
		// is read instead, so either attribute name yields the title bar color.
		if (titleBarBackgroundColorString == null || titleBarBackgroundColorString.isEmpty())
			titleBarBackgroundColorString = BluelineUtils.getAttribute(element, "TitleVarBackgroundColor");
		titleBarBackgroundColor = CsbBluelineUtils.parseColor(titleBarBackgroundColorString, serverKey, Color.BLACK);

		titleBarForegroundColor = CsbBluelineUtils.parseColor(BluelineUtils.getAttribute(element, "TitleBarForeColor"), serverKey, Color.BLACK);

		objectContextValue = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "ObjectContext"),0);

		// Übersetzungen
		initializeDirectTranslations(element);

		// NavigationTileAction parsen
		NodeList childNodes = element.getChildNodes();
		// Only direct children of the root element are scanned; nested elements are not searched.
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			Node node = childNodes.item(i);
			// Node type 1 is the DOM element type, so text and comment nodes are skipped but still
			// counted by i. For example, with whitespace text before each of three actions, the
			// actions receive indexes 1, 3 and 5.
			if (node != null && node.getNodeType() == 1 && "NavigationTileAction".equals(node.getNodeName()))
				parseNavigationTileAction((Element)node, i);
		}
	}


	private void parseNavigationTileAction(Element childNode, int index)
	{
		List<String> parameters = new ArrayList<String>();

		// Parameter parsen
		NodeList childNodes = childNode.getChildNodes();
		for (int j = 0; j < childNodes.getLength(); j++)
		{
			Node node = childNodes.item(j);
			if (node != null && node.getNodeType() == 1 && "Param".equals(node.getNodeName()))
			{
				// A Param with a missing or empty V attribute adds nothing, so parameters holds
				// only non-empty values, in document order.
				String value = validate(BluelineUtils.getAttribute((Element)node, "V"));
				if (value != null)
					parameters.add(value);
			}
		}

		// NavigationTileAction-Objekt anlegen
		NavigationTileAction navigationTileAction = new NavigationTileAction(childNode, parameters, serverKey, index);
		navigationTileActions.add(navigationTileAction);
	}


	public String getAppMetaDataID()
	{
		return appMetaDataId;
	}

	@Override
	public String getID()
	{
		return id;
	}


	@Override
	public String getName()
	{
		return name;
	}


	@Override
	public String getFullyQualifiedName()
	{
		return fullyQualifiedName;
	}


	@Override
	public String getDisplayString(ISession session)
	{
		// Prefers the title, translated under the key Title. Without a title it falls back to the
		// name, translated under the key Name.
		if (title != null && title.length() > 0)
			return getTranslatedText(session, "Title", title);

		return getTranslatedText(session, "Name", name);
	}


	@Override
	public String getTitle()
	{
		return title;
	}


	@Override
	public String getIconID()
	{
		return iconID;
	}


	@Override
	public List<INavigationTileAction> getActions()
	{
		// Callers get a read-only view; the list is only filled by parse during construction.
		return Collections.unmodifiableList(navigationTileActions);
	}


	public void setFullyQualifiedName(String fullyQualifiedName)
	{
		this.fullyQualifiedName = fullyQualifiedName;
	}


	@Override
	public String getSecurityObjectClassName()
	{
		return "NavigationTileDefinitions";
	}


	@Override
	public String getSecurityObjectID()
	{
		// Same sedna id that the constructor stored in appMetaDataId.
		return applicationMetaData.getSednaId();
	}


	@Override
	public NavigationTileStyle getStyle()
	{
		return style;
	}


	@Override
	public NavigationTileTitleStyle getTitleStyle()
	{
		return titleStyle;
	}


	@Override
	public int getIndex()
	{
		return index;
	}


	@Override
	public IColor getTitleBarBackgroundColor()
	{
		return titleBarBackgroundColor;
	}


	@Override
	public IColor getTitleBarForegroundColor()
	{
		return titleBarForegroundColor;
	}


	@Override
	public IColor getBackgroundColor()
	{
		return backgroundColor;
	}


	@Override
	public ApplicationMetaData getSednaObject()
	{
		return applicationMetaData;
	}


	@Override
	public Class<? extends SednaObject> getSednaType()
	{
		return com.sytavia.sedna.client.model.ApplicationMetaData.class;
	}


	@Override
	public ObjectContext getObjectContext()
	{
		// Maps 1 to FOLDER and 2 to PROCESS_INSTANCE; any other value, including the fallback 0,
		// gives NONE.
		switch (objectContextValue)
		{
		case 1:
			return ObjectContext.FOLDER;
		case 2:
			return ObjectContext.PROCESS_INSTANCE;
		default:
			return ObjectContext.NONE;
		}
	}

}
