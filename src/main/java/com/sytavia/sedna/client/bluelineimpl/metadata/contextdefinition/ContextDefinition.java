/*
 * Models one context definition (caption, code, type and an ordered list of typed properties) that
 * is either parsed from a ContextDefinition DOM element or built from the per-type defaults in
 * getDefaultValues, and is written back to the same XML shape by getXML. Each ContextProperty
 * registers this object as its observer, so any property change is re-announced through update to
 * this object's own observers; setCaption, setCode and setIndex notify the same way. Dirtiness is
 * the own flag combined with the flags of all properties. The two kinds of TranslatedObject2
 * supply session-specific texts for caption, code and property values.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.ContextDefinitionType;
import com.sytavia.blueline.metaDataComponents.ContextPropertyDefinition;
import com.sytavia.blueline.metaDataComponents.IContextDefinition;
import com.sytavia.blueline.metaDataComponents.IContextProperty;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ContextDefinition extends Observable implements IContextDefinition, Observer {
	private final static Log logger = LogFactory.getLog(ContextDefinition.class);

	/**
	 * Attribute names read from and written to the ContextDefinition element; ATTRB_CAPTION and
	 * ATTRB_CODE also serve as translation keys in the session-aware getters.
	 */
	public static final String ATTRB_TYPE = "Type";
	public static final String ATTRB_CAPTION = "Caption";
	public static final String ATTRB_CODE = "Code";

	/**
	 * Own change flag for caption and code only; property changes are tracked by each
	 * ContextProperty and combined in isDirty.
	 */
	private boolean dirty = false;
	/**
	 * Position within the owning container; ContextDefinitions lowers it by one for every entry
	 * after a removed one.
	 */
	private int index;
	private String caption;
	private String code;
	private final ContextDefinitionType type;
	/**
	 * Properties in insertion order, with at most one per ContextPropertyDefinition because
	 * addNewProperty drops duplicates.
	 */
	private final List<ContextProperty> contextProperties;
	/**
	 * Loaded with the element's direct translations only by the parsing constructor; the other
	 * constructor leaves this fresh instance as created.
	 */
	private TranslatedObject2 translator = new TranslatedObject2();

	/**
	 * Parsing constructor: a missing Caption or Code attribute becomes an empty string, while a
	 * type lookup that yields null aborts with SEDNABlueLineException before any property is read.
	 */
	protected ContextDefinition(Node item, int index) {
		NamedNodeMap attributes = item.getAttributes();
		caption = (attributes.getNamedItem(ATTRB_CAPTION) != null ? attributes.getNamedItem(ATTRB_CAPTION)
				.getNodeValue() : "");
		code = (attributes.getNamedItem(ATTRB_CODE) != null ? attributes.getNamedItem(ATTRB_CODE).getNodeValue() : "");
		type = ContextDefinitionType.fromValue(attributes.getNamedItem(ATTRB_TYPE) != null ? attributes
				.getNamedItem(ATTRB_TYPE).getNodeValue() : "");
		if (type == null) {
			throw new SEDNABlueLineException("Could not create context definition with missing type attribute");
		}
		this.index = index;
		this.contextProperties = new ArrayList<>(10);

		// we create and initialize all properties for the context definition here
		for (int propIndex = 0; propIndex < item.getChildNodes().getLength(); propIndex++) {
			Node propElement = item.getChildNodes().item(propIndex);
			TranslatedObject2 propertyTranslator = new TranslatedObject2();

			// Only element children have an attribute map; text and whitespace nodes return null
			// here and are skipped, which also makes the Element cast below hold.
			if (propElement.getAttributes() != null) {
				// Each property gets its own translator loaded from its element, later used by
				// ContextProperty.getValues(session) and getValue(session, index).
				propertyTranslator.initializeDirectTranslations((Element) propElement);
				String propName = propElement.getAttributes().getNamedItem("Name").getNodeValue();
				logger.debug("Initialize property with name: " + propName + " for context defintion");
				// only "Value" child nodes are taken as property values
				int propCount = propElement.getChildNodes().getLength();
				List<String> valueList = new ArrayList<>();
				for (int i = 0; i < propCount; i++) {
					Node node = propElement.getChildNodes().item(i);
					// Other child elements are ignored; an empty Value element adds a null entry,
					// so a value that ContextProperty.getXML wrote as <Value></Value> reads back
					// as null.
					if ("Value".equals(node.getNodeName())) {
						valueList.add(node.getChildNodes().getLength() == 0 ? null : node.getChildNodes().item(0)
								.getNodeValue());
					}
				}
				// A property with no Value children passes an empty, non-null array, which
				// ContextProperty turns into a single 0 for INTEGER properties and an empty list
				// otherwise.
				String[] values = new String[valueList.size()];
				if (!valueList.isEmpty()) {
					valueList.toArray(values);
				}

				addNewProperty(propName, values, propertyTranslator);
			}
		}

		// Caption and code translations come from the definition element itself and are loaded
		// after all properties.
		translator.initializeDirectTranslations((Element) item);
	}

	/**
	 * Constructor for the creation of a new context definition. The properties are initialized with the default
	 * values of the given type.
	 * 
	 * @param caption
	 *            Caption of the new context definition instance
	 * @param code
	 *            Code of the new context definition instance
	 * @param type
	 *            {@link ContextDefinitionType} of the new context definition instance
	 * @param index
	 *            Position of the new context definition in its container
	 */
	public ContextDefinition(String caption, String code, ContextDefinitionType type, int index) {
		this.caption = caption;
		this.code = code;
		this.type = type;
		this.index = index;
		contextProperties = new ArrayList<>(10);
		// A null type leaves the definition without any properties.
		if (type != null) {
			Map<ContextPropertyDefinition, String[]> defaultValues = getDefaultValues(type);
			// getDefaultValues returns an EnumMap, so properties are added in the enum's
			// declaration order rather than the order of its put calls; they get a null
			// translator, so the session-aware value getters return raw values.
			defaultValues.forEach((e, values) -> addNewProperty(e.getName(), values, null));
		}
	}

	/**
	 * Writes the Type, Code and Caption attributes, then each property's XML in list order; code
	 * and caption are escaped with null written as an empty string, while the type name is
	 * appended as returned.
	 */
	public String getXML() {
		StringBuilder sb = new StringBuilder("");

		sb.append("<ContextDefinition");
		sb.append(" ").append(ATTRB_TYPE).append("=\"").append(type.getName()).append('"');
		sb.append(" ").append(ATTRB_CODE).append("=\"").append(xmlValue(code)).append('"');
		sb.append(" ").append(ATTRB_CAPTION).append("=\"").append(xmlValue(caption)).append('"');
		sb.append('>');

		synchronized (contextProperties) {
			for (ContextProperty contextProperty : contextProperties) {
				sb.append(contextProperty.getXML());
			}
		}
		sb.append("</ContextDefinition>");

		return sb.toString();
	}

	/**
	 * Shared with ContextProperty.getXML for names and values; null yields an empty string instead
	 * of reaching the encoder.
	 */
	public static String xmlValue(String str) {
		return (str != null ? TranslatedObject2.getXMLEncodedText(str) : "");
	}

	/**
	 * True when caption or code was changed or when any property reports a change; the scan stops
	 * at the first dirty property.
	 */
	public boolean isDirty() {
		if (dirty) {
			return true;
		}

		synchronized (contextProperties) {
			for (ContextProperty prop : contextProperties) {
				if (prop.isDirty()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Resets only this object's flag and Observable's changed state; property flags stay as they
	 * are, so isDirty keeps returning true while any property is dirty.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		clearChanged();
	}

	/**
	 * Observers are notified before the new index is stored, so they still read the old value; an
	 * index change does not set the dirty flag.
	 */
	public void setIndex(int index) {
		setChanged();
		notifyObservers();

		this.index = index;
	}

	@Override
	public void update(Observable o, Object arg) {
		setChanged();
		notifyObservers();
	}

	/**
	 * Resolves the name to a ContextPropertyDefinition and adds a new observed ContextProperty
	 * unless one for the same definition already exists; duplicates and unknown names are only
	 * logged. For example, a second Property element whose name resolves to an already used
	 * definition is dropped and the first one's values stay.
	 */
	private void addNewProperty(String propertyName, String[] values, TranslatedObject2 propertyTranslator) {
		ContextPropertyDefinition propertyDef = ContextPropertyDefinition.getByName(propertyName);

		// We first check if the property already exists in the context property collection
		if (contextProperties.stream().anyMatch(e -> e.getPropertyDefinition() == propertyDef)) {
			logger.warn(String.format(
							"Could not add property '%s' because propery already exists in ContextDefinition's property collection.",
							propertyName));
			return;
		}
		if (propertyDef != null) {
			ContextProperty contextPropertyInstance = new ContextProperty(propertyDef, propertyTranslator, values);
			contextPropertyInstance.addObserver(this);
			contextProperties.add(contextPropertyInstance);
		} else {
			logger.warn("Unknown property '" + propertyName + "' for context definition. Cannot set values.");
		}
	}

	@Override
	public String getCaption() {
		return caption;
	}

	/**
	 * Looks up the Caption key for the session, handing over the untranslated caption with it;
	 * getCode(session) does the same with the Code key.
	 */
	public String getCaption(ISession session) {
		return translator.getTranslatedText(session, ATTRB_CAPTION, caption);
	}

	public String getCode() {
		return code;
	}

	public String getCode(ISession session) {
		return translator.getTranslatedText(session, ATTRB_CODE, code);
	}

	public ContextDefinitionType getType() {
		return type;
	}

	public int getIndex() {
		return index;
	}

	public int getContextPropertyCount() {
		return contextProperties.size();
	}

	/**
	 * The argument is the position in the property list, not the definition's own index;
	 * out-of-range values throw from List.get.
	 */
	public IContextProperty getContextProperty(int index) {
		return contextProperties.get(index);
	}

	/**
	 * Compares against ContextPropertyDefinition.getName with equals and returns null when nothing
	 * matches, including for a null name.
	 */
	public IContextProperty getContextPropertyByName(String name) {
		return contextProperties.stream().filter(e -> e.getName().equals(name)).findFirst().orElse(null);
	}

	public IContextProperty getContextProperty(ContextPropertyDefinition propertyDefinition) {
		return contextProperties.stream().filter(e -> e.getPropertyDefinition().equals(propertyDefinition)).findFirst()
						.orElse(null);
	}

	/**
	 * Notifies before storing the new caption, then marks the definition dirty; setCode follows
	 * the same order.
	 */
	public void setCaption(String caption) {
		setChanged();
		notifyObservers();

		this.caption = caption;
		dirty = true;
	}

	public void setCode(String code) {
		setChanged();
		notifyObservers();

		this.code = code;
		dirty = true;
	}

	/**
	 * Provides the default property values for a given {@link ContextDefinitionType}.
	 * 
	 * @param type
	 *            the {@link ContextDefinitionType} for which default values should be initialized
	 * @return EnumMap mapping the {@link ContextPropertyDefinition} keys of the type to their default values; empty
	 *         for types without defaults
	 */
	public static Map<ContextPropertyDefinition, String[]> getDefaultValues(ContextDefinitionType type) {
		// Needs a non-null type, since a switch on null throws NullPointerException. Each call
		// builds a new map and new arrays, so callers may change the result. A null value means
		// the property is created with no values: REFERENCED_BY maps RESULT_DLG_DEF_COL_COUNT to
		// null, so that property is written as a self-closing Property element. The four
		// REFERENCED_BY cases share one set of defaults.
		Map<ContextPropertyDefinition, String[]> defaultValues = new EnumMap<>(ContextPropertyDefinition.class);

		switch (type) {
			case PRIMARY_PARENT:
				defaultValues.put(ContextPropertyDefinition.ITEM_CAPTION, new String[] { "$$DocumentDisplayName$$" });
				defaultValues.put(ContextPropertyDefinition.ITEM_SUBJECT, new String[] { "$$DocumentDisplayType$$" });
				defaultValues.put(ContextPropertyDefinition.ITEM_BODY, null);
				defaultValues.put(ContextPropertyDefinition.ITEM_DATE, new String[] { "$$CreationDate$$" });
				defaultValues.put(ContextPropertyDefinition.EXPAND_CONTEXT, new String[] { "false" });
				defaultValues.put(ContextPropertyDefinition.RESULT_DLG_DEF_GUID, null);
				defaultValues.put(ContextPropertyDefinition.RESULT_DLG_DEF_COL_COUNT, new String[] { "0" });

				break;
			case REFERENCED_BY:
			case REFERENCED_BY_ITA_FOLDERS:
			case REFERENCED_BY_PROCESS_INSTANCES:
			case REFERENCED_BY_ITA_DOCUMENTS:
				defaultValues.put(ContextPropertyDefinition.ITEM_CAPTION, new String[] { "$$DocumentDisplayName$$" });
				defaultValues.put(ContextPropertyDefinition.ITEM_SUBJECT, new String[] { "$$DocumentDisplayType$$" });
				defaultValues.put(ContextPropertyDefinition.ITEM_BODY, null);
				defaultValues.put(ContextPropertyDefinition.ITEM_DATE, new String[] { "$$CreationDate$$" });
				defaultValues.put(ContextPropertyDefinition.EXPAND_CONTEXT, new String[] { "false" });
				defaultValues.put(ContextPropertyDefinition.RESULT_DLG_DEF_GUID, null);
				defaultValues.put(ContextPropertyDefinition.RESULT_DLG_DEF_COL_COUNT, null);
				defaultValues.put(ContextPropertyDefinition.ITEM_LIMIT, new String[] { "0" });
				defaultValues.put(ContextPropertyDefinition.DISPLAY_RESULT_DLG_DEF_GUID, null);
				break;
			case VERSION_CREATORS:
				defaultValues.put(ContextPropertyDefinition.ITEM_CAPTION, new String[] { "$$DocumentVersionCreatorFullName$$" });
				defaultValues.put(ContextPropertyDefinition.ITEM_SUBJECT, new String[] { "$$DocumentVersion$$" });
				defaultValues.put(ContextPropertyDefinition.ITEM_BODY, new String[] { "$$VersionComment$$" });
				defaultValues.put(ContextPropertyDefinition.ITEM_DATE, new String[] { "$$CreationDate$$" });
				defaultValues.put(ContextPropertyDefinition.EXPAND_CONTEXT, new String[] { "false" });
				defaultValues.put(ContextPropertyDefinition.RESULT_DLG_DEF_GUID, null);
				defaultValues.put(ContextPropertyDefinition.ITEM_LIMIT, new String[] { "0" });
				defaultValues.put(ContextPropertyDefinition.DISPLAY_RESULT_DLG_DEF_GUID, null);
				break;
			case PENDING_TASKS:
				defaultValues.put(ContextPropertyDefinition.ITEM_CAPTION, new String[] { "$$TaskNameDisplayString$$" });
				defaultValues.put(ContextPropertyDefinition.ITEM_SUBJECT, new String[] { "$$TaskCurrentWorkbasketFullName$$" });
				defaultValues.put(ContextPropertyDefinition.ITEM_BODY, null);
				defaultValues.put(ContextPropertyDefinition.ITEM_DATE, new String[] { "$$TaskReadyDate$$" });
				defaultValues.put(ContextPropertyDefinition.EXPAND_CONTEXT, new String[] { "false" });
				defaultValues.put(ContextPropertyDefinition.AS_MAIN_DOCUMENT_ONLY, new String[] { "false" });
				defaultValues.put(ContextPropertyDefinition.RESULT_DLG_DEF_GUID, null);
				defaultValues.put(ContextPropertyDefinition.RESULT_DLG_DEF_COL_COUNT, new String[] { "0" });
				defaultValues.put(ContextPropertyDefinition.ITEM_LIMIT, new String[] { "0" });
				defaultValues.put(ContextPropertyDefinition.DISPLAY_RESULT_DLG_DEF_GUID, null);
				break;
			case SIMILAR_DOCUMENTS:
				defaultValues.put(ContextPropertyDefinition.ITEM_CAPTION, new String[] { "$$DocumentDisplayName$$" });
				defaultValues.put(ContextPropertyDefinition.ITEM_SUBJECT, new String[] { "$$DocumentDisplayType$$" });
				defaultValues.put(ContextPropertyDefinition.ITEM_BODY, null);
				defaultValues.put(ContextPropertyDefinition.ITEM_DATE, new String[] { "$$CreationDate$$" });
				defaultValues.put(ContextPropertyDefinition.EXPAND_CONTEXT, new String[] { "false" });
				defaultValues.put(ContextPropertyDefinition.SQL, null);
				defaultValues.put(ContextPropertyDefinition.QUERY_DATABASES, null);
				defaultValues.put(ContextPropertyDefinition.MAX_HITS, null);
				defaultValues.put(ContextPropertyDefinition.RESULT_DLG_DEF_GUID, null);
				defaultValues.put(ContextPropertyDefinition.ITEM_LIMIT, new String[] { "0" });
				defaultValues.put(ContextPropertyDefinition.RESULT_DLG_DEF_COL_COUNT, null);
				defaultValues.put(ContextPropertyDefinition.DISPLAY_RESULT_DLG_DEF_GUID, null);
				break;
			// Types not listed yield an empty map, so a new definition of such a type starts
			// without properties.
			default:
				logger.warn("Could not find default values for context definition type '"
								+ (type != null ? type.getName() : type) + '\'');
		}

		return defaultValues;
	}
}
