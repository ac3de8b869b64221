/*
 * Wraps an ApplicationMetaData record that holds a dashboard definition, whether private or not.
 * The constructor calls refresh, which copies the record's identifiers and parses its XML stream
 * into style fields, an ordered list of dashboard elements, client data entries and direct
 * translations. Setters compare before changing anything, so read-only instances reject only real
 * changes; each accepted change sets the dirty flag. save writes every field back as XML into the
 * record and stores it. The element list is shared with element objects through index updates and
 * serves as its own lock whenever it is changed or iterated.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.dashboards.DashStyle;
import com.sytavia.blueline.dashboards.DashboardElementType;
import com.sytavia.blueline.dashboards.GradientStyle;
import com.sytavia.blueline.dashboards.HeaderSize;
import com.sytavia.blueline.dashboards.IDashboardDefinition;
import com.sytavia.blueline.dashboards.IDashboardElement;
import com.sytavia.blueline.dashboards.ObjectContext;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.security.DashboardDefinitionRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.intuitivMetaData.implementation.component.ColorDescriptor;
import com.sytavia.intuitivMetaData.implementation.workflow.ParseHelper;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.SednaObject;

import de.sst.tools.BluelineUtils;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents an {@link IDashboardDefinition}.
 */
public class DashboardDefinition extends TranslatedObject2 implements IDashboardDefinition, ISednaObjectWrapper {

    /**
     * Used only to warn about duplicate ClientData types found while parsing.
     */
    private static final Log LOG = LogFactory.getLog(DashboardDefinition.class);

    /**
     * Each element's index is kept equal to its list position by addElement, updateElementIndices
     * and parse; the list object is also the monitor for all synchronized access.
     */
    private List<IDashboardElement> elements = new ArrayList<>();
    /**
     * Backing record, replaced in refresh; it supplies the XML stream, the ids and the name, and
     * save writes back into it.
     */
    private ApplicationMetaData applicationMetaData = null;
    private GradientStyle backgroundGradientStyle = null;
    private IColor backgroundGradientStartColor = null;
    private IColor backgroundGradientEndColor = null;
    private DashStyle elementBorderDashStyle = null;
    private HeaderSize elementHeaderSize = null;
    /**
     * Built in refresh from the record's namespace and the current name, so it is only recomputed
     * when refresh runs.
     */
    private String fullyQualifiedName = null;
    private IColor elementBorderColor = null;
    private String backgroundImageID = null;
    /**
     * Taken from the record's Sedna id in refresh; getAppMetaDataID reads the same id directly
     * from the record.
     */
    private String securityObjectID = null;
    private int elementBorderWidth = 0;
    /**
     * Set from the session before the first refresh, because parse passes it to every
     * ColorDescriptor it builds.
     */
    private String serverKey = null;
    private String iconID = null;
    private String name = null;
    private String id = null;
    private String namespaceID = null;
    /**
     * True when the record's information object type is named "PrivateDashboardDefinition";
     * isPrivate reports it.
     */
    private boolean privateDashboardDefinition = false;
    /**
     * Insertion-ordered, so getXML writes ClientData in the order the entries were read or added,
     * and getClientDataTypes lists them in that order.
     */
    private Map<String, String> clientData = new LinkedHashMap<>();
    /**
     * Tracks changes to the definition's own fields only; elements keep their own dirty flags,
     * which isDirty also checks.
     */
    private boolean dirty = false;
    /**
     * Fixed at construction; it decides whether checkReadOnly throws and whether parse locks the
     * element list.
     */
    private boolean modifiable;
    private boolean autoOpen;
    /**
     * Stored as the raw int from the ObjectContext attribute; getObjectContext maps 1 and 2 to
     * enum values and anything else to NONE.
     */
    private int objectContextValue;

    /**
     * Creates a new wrapper for the given {@link Session} and {@link ApplicationMetaData}, which is assumed to contain
     * a DashboardDefinition.
     */
    public DashboardDefinition(Session session, ApplicationMetaData applicationMetaData, boolean modifiable) {
        // Must happen before refresh, because parsing colours needs the server key.
        serverKey = session.getServerKey();
        this.modifiable = modifiable;
        // Parses the stream and then clears the dirty flag, so a freshly loaded definition reports
        // no changes.
        refresh(session, applicationMetaData, true);
    }

    /**
     * Copy constructor for {@link DashboardDefinitionCSB}.
     */
    public DashboardDefinition(Session session, ApplicationMetaData applicationMetaData, boolean modifiable,
            DashboardDefinitionCSB source1) {
        // The chained constructor has already parsed the record, so the source's values below
        // overwrite the parsed ones.
        this(session, applicationMetaData, modifiable);
        DashboardDefinition source = null;
        if (source1 != null) {
            source = source1.getInternalObject();
        }
        if (source != null) {
            backgroundGradientEndColor = source.backgroundGradientEndColor;
            backgroundGradientStartColor = source.backgroundGradientStartColor;

            backgroundGradientStyle = source.backgroundGradientStyle;

            backgroundImageID = source.backgroundImageID;

            elementBorderColor = source.elementBorderColor;

            elementBorderDashStyle = source.elementBorderDashStyle;
            elementBorderWidth = source.elementBorderWidth;
            elementHeaderSize = source.elementHeaderSize;
            autoOpen = source.autoOpen;
            iconID = source.iconID;
            name = source.name;

            objectContextValue = source.objectContextValue;
            // Each element is copied and added through addElement, which makes this definition its
            // owner and gives it the next index. addElement and setClientData both call
            // checkReadOnly, so this branch throws for a read-only instance if the source has any
            // elements or client data.
            for (IDashboardElement element : source.elements) {
                addElement(element.copy());
            }
            for (Map.Entry<String, String> entry : source.clientData.entrySet()) {
                setClientData(entry.getKey(), entry.getValue());
            }

            // The translations go into a separate map, so changing the copy's translations leaves
            // the source's map untouched.
            if (source.directTranslations != null) {
                directTranslations = new HashMap<>(source.directTranslations);
            }
        } else {
            // Without a source, the defaults are the same ones parse falls back to: white gradient
            // colours, no gradient, black solid border of width 1, medium header.
            backgroundGradientEndColor = new ColorDescriptor(Color.WHITE);
            backgroundGradientStartColor = new ColorDescriptor(Color.WHITE);
            backgroundGradientStyle = GradientStyle.NONE;

            elementBorderColor = new ColorDescriptor(Color.BLACK);
            elementBorderDashStyle = DashStyle.SOLID;
            elementBorderWidth = 1;

            elementHeaderSize = HeaderSize.MEDIUM;
            autoOpen = false;
            objectContextValue = 0;
        }
        // Marks the new definition as changed; isDirty still returns false unless it is
        // modifiable.
        dirty = true;
    }

    /**
     * Sets the dirty flag
     *
     * @param dirty
     */
    protected void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Makes sure that this DashboardDefinition is up to date for the given session and ApplicationMetaData.
     * 
     * @param session
     * @param applicationMetaData
     * @param parseStream
     *            if true then the stream will be parsed
     */
    protected void refresh(Session session, ApplicationMetaData applicationMetaData, boolean parseStream) {
        securityObjectID = applicationMetaData.getSednaId();
        this.applicationMetaData = applicationMetaData;
        id = applicationMetaData.getDataId();
        namespaceID = applicationMetaData.getNamespaceId();
        try {
            // Looking up the information object type can fail with an invalid session, which is
            // rethrown as a BlueLine exception.
            privateDashboardDefinition =
                    "PrivateDashboardDefinition".equals(applicationMetaData.getInformationObjectType().getName());
        } catch (InvalidSessionException e) {
            throw new SEDNABlueLineException(e);
        }
        // With parseStream false, only the identifiers and the qualified name are refreshed and
        // all parsed fields keep their current values.
        if (parseStream) {
            parse();
        }
        // Uses getName(), so after parsing it reflects the record's name; without parsing it
        // reflects the name already held.
        fullyQualifiedName =
                session.getMetaDataService().getFullyQualifiedName(applicationMetaData.getNamespaceId(), getName());
        // Only the definition's own flag is cleared; element dirty flags are left as they are.
        dirty = false;
    }

    /**
     * Returns null for null, empty or whitespace-only text, and otherwise returns the value
     * untrimmed: "  " gives null, " a " gives " a ".
     */
    private String validate(String val) {
        if (val != null && !val.trim().isEmpty()) {
            return val;
        }
        return null;
    }

    private void parse() {
        String stream = CsbBluelineUtils.getXMLStreamFromMetaData(applicationMetaData, true);
        // Parsing is skipped only when the stream is empty and the record has no Sedna id; the
        // fields then keep their current values.
        if ((stream == null || stream.length() == 0) && applicationMetaData.getSednaId() == null) { return; }

        Element element = DOMUtil.getRootElement(stream);

        // The attribute holds the enum ordinal as text; when conversion yields null, MEDIUM is
        // used, the same default getXML writes for a null size.
        elementHeaderSize = (HeaderSize) SednaUtil
                .convertEnumByOrdinal(HeaderSize.class, validate(BluelineUtils.getAttribute(element, "ElementHeaderSize")));
        if (elementHeaderSize == null) {
            elementHeaderSize = HeaderSize.MEDIUM;
        }

        String colorValue = validate(BluelineUtils.getAttribute(element, "ElementBorderClr"));
        // Black is the fallback colour handed to the descriptor for a missing or blank attribute;
        // getXML uses the same fallback.
        elementBorderColor = new ColorDescriptor(colorValue, serverKey, Color.BLACK);

        // A missing or unparsable width falls back to 1.
        elementBorderWidth = BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "ElementBorderWidth"), 1);

        elementBorderDashStyle = (DashStyle) SednaUtil
                .convertEnumByOrdinal(DashStyle.class, validate(BluelineUtils.getAttribute(element, "ElementBorderDashStyle")));
        if (elementBorderDashStyle == null) {
            elementBorderDashStyle = DashStyle.SOLID;
        }

        backgroundGradientStyle = (GradientStyle) SednaUtil
                .convertEnumByOrdinal(GradientStyle.class, validate(BluelineUtils.getAttribute(element, "BkgrndGradientStyle")));
        if (backgroundGradientStyle == null) {
            backgroundGradientStyle = GradientStyle.NONE;
        }

        colorValue = validate(BluelineUtils.getAttribute(element, "BkgrndGradientStartClr"));
        backgroundGradientStartColor = new ColorDescriptor(colorValue, serverKey, Color.WHITE);

        colorValue = validate(BluelineUtils.getAttribute(element, "BkgrndGradientEndClr"));
        backgroundGradientEndColor = new ColorDescriptor(colorValue, serverKey, Color.WHITE);

        backgroundImageID = validate(BluelineUtils.getAttribute(element, "BkgrndImage"));
        iconID = validate(BluelineUtils.getAttribute(element, "Icon"));
        // The name comes from the record, not from the XML, and save writes it back to the record
        // the same way.
        name = applicationMetaData.getName();
        // AutoOpen falls back to false and ObjectContext to 0, which getObjectContext reads as
        // NONE.
        autoOpen = ParseHelper.parseBoolean(BluelineUtils.getAttribute(element, "AutoOpen"), false);
        objectContextValue = ParseHelper.parseInt(BluelineUtils.getAttribute(element, "ObjectContext"), 0);
        // Elements and client data come from the root's children, and direct translations are read
        // afterwards from the same root element.
        refreshChildNodesOfRoot(element);
        initializeDirectTranslations(element);

    }

    private void refreshChildNodesOfRoot(Element element) {
        // Only the element list is cleared; client data entries already held stay, and any type
        // that appears again counts as a duplicate.
        elements.clear();
        NodeList childNodes = element.getChildNodes();
        // The index counts only DashboardElement nodes. For children [text, ClientData,
        // DashboardElement, DashboardElement], the two elements get indices 0 and 1.
        int index = 0;
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                Element subelement = (Element) node;
                if ("DashboardElement".equals(node.getNodeName())) {
                    parseDashboardElement(subelement, index++);
                } else if ("ClientData".equals(node.getNodeName())) {
                    String type = BluelineUtils.getAttribute(subelement, "Type");
                    String content = subelement.getTextContent();
                    // For a duplicated type, the later content replaces the earlier one and a
                    // warning is logged.
                    String oldValue = clientData.put(type, content);
                    if (oldValue != null) {
                        LOG.warn("DashboardDefinition with ID " + id + " contains multiple client data definitions for type " + type);
                    }
                }
            }
        }
    }

    private void parseDashboardElement(Element element, int index) {
        IColor titleBackgroundColor = null;

        // A missing title colour falls back to white.
        String colorValue = validate(BluelineUtils.getAttribute(element, "TitleBackColor"));
        titleBackgroundColor = new ColorDescriptor(colorValue, serverKey, Color.WHITE);

        DashboardElementType dashboardElementType = (DashboardElementType) SednaUtil
                .convertEnumByOrdinal(DashboardElementType.class, BluelineUtils.getAttribute(element, "Type"));
        if (dashboardElementType == null) {
            dashboardElementType = DashboardElementType.NAVIGATION_TILE;
        }

        // Position, size and refresh interval default to 0 when absent or unparsable; the index is
        // the position among DashboardElement children only.
        DashboardElement dashboardElement = new DashboardElement(element, this,
                BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "Top"), 0),
                BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "Left"), 0),
                BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "Width"), 0),
                BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "Height"), 0),
                validate(BluelineUtils.getAttribute(element, "ElementID")),
                validate(BluelineUtils.getAttribute(element, "SubElementID")),
                validate(BluelineUtils.getAttribute(element, "Title")),
                validate(BluelineUtils.getAttribute(element, "TitleIcon")),
                BluelineUtils.parseInt(BluelineUtils.getAttribute(element, "AutoRefreshInterval"), 0),
                BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "AutoRefresh")),
                BluelineUtils.parseBoolean(BluelineUtils.getAttribute(element, "UseScrollbars")), titleBackgroundColor,
                dashboardElementType, index);
        // Modifiable definitions lock the list because getElements, save and the element methods
        // may use it concurrently.
        if (isModifiable()) {
            synchronized (elements) {
                elements.add(dashboardElement);
            }
        } else {
            elements.add(dashboardElement);
        }
    }

    @Override
    public String getSecurityObjectClassName() {
        return "DashboardDefinitions";
    }

    @Override
    public String getSecurityObjectID() {
        return securityObjectID;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFullyQualifiedName() {
        return fullyQualifiedName;
    }

    /**
     * Looks up the "Name" translation for the session and falls back to the untranslated name.
     */
    public String getDisplayString(ISession session) {
        return getTranslatedText(session, "Name", getName());
    }

    public String getIconID() {
        return iconID;
    }

    public String getBackgroundImageIconID() {
        return backgroundImageID;
    }

    public IColor getBackgroundGradientStartColor() {
        return backgroundGradientStartColor;
    }

    public IColor getBackgroundGradientEndColor() {
        return backgroundGradientEndColor;
    }

    public GradientStyle getBackgroundGradientStyle() {
        return backgroundGradientStyle;
    }

    public DashStyle getElementBorderDashStyle() {
        return elementBorderDashStyle;
    }

    public int getElementBorderWidth() {
        return elementBorderWidth;
    }

    public IColor getElementBorderColor() {
        return elementBorderColor;
    }

    public HeaderSize getElementHeaderSize() {
        return elementHeaderSize;
    }

    public List<IDashboardElement> getElements() {
        if (isModifiable()) {
            // Return a snapshot, since the elements of a modifiable definition may change concurrently
            synchronized (elements) {
                List<IDashboardElement> elements2 = new ArrayList<>(elements);
                return Collections.unmodifiableList(elements2);
            }
        }
        // Read-only definitions return a view of the live list, because they cannot be changed
        // after parsing.
        return Collections.unmodifiableList(elements);
    }

    public String getAppMetaDataID() {
        return applicationMetaData.getSednaId();
    }

    /**
     * Every right check returns false for this definition.
     */
    @Override
    public boolean hasRight(DashboardDefinitionRight right) {
        return false;
    }

    public boolean isUseParentRights() {
        return false;
    }

    public void setUseParentRights(boolean useParentRights) {}

    public IExtSecurityEntries<DashboardDefinitionRight> getSecurityEntries() throws BlueLineException {
        throw new SEDNABlueLineException("getSecurityEntires is not implemented for this DashboardDefinition");
    }

    @Override
    public void denyRight(DashboardDefinitionRight right) throws BlueLineException {
        throw new SEDNABlueLineException("denyRight is not supported for dashboard definitions");
    }

    @Override
    public void removeRightDenial(DashboardDefinitionRight right) throws BlueLineException {}

    @Override
    public boolean hasDelegateRight(DashboardDefinitionRight right) {
        return false;
    }

    @Override
    public ApplicationMetaData getSednaObject() {
        return applicationMetaData;
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
        return ApplicationMetaData.class;
    }

    public IDashboardDefinition getModifiableCopy(ISession session) {
        throw new SEDNABlueLineException("getModifiableCopy is not implemented for this DashboardDefinition");
    }

    public void commit() {
        throw new SEDNABlueLineException("getModifiableCopy is not implemented for this DashboardDefinition");
    }

    /**
     * Persist this object.
     * 
     * @return object that was saved
     */
    protected ApplicationMetaData save() {
        // Saving requires a modifiable definition; otherwise it throws before the record is
        // touched.
        checkReadOnly();
        // Name and namespace are written to the record only when they differ from its current
        // values.
        if (CsbBluelineUtils.stringsDiffer(name, applicationMetaData.getName())) {
            applicationMetaData.setName(name);
        }
        if (CsbBluelineUtils.stringsDiffer(namespaceID, applicationMetaData.getNamespaceId())) {
            applicationMetaData.setNamespaceId(namespaceID);
        }

        // The XML reflects the current fields, client data, translations and elements in list
        // order.
        byte[] xml = getXML();
        applicationMetaData.setXMLData(xml);
        try {
            // Storage and session failures are rethrown as BlueLine exceptions; element flags then
            // stay dirty.
            applicationMetaData.save();
        } catch (ObjectStorageFailedException | InvalidSessionException e) {
            throw new SEDNABlueLineException(e);
        }
        // Only after a successful store are the element dirty flags cleared.
        synchronized (elements) {
            for (IDashboardElement element : elements) {
                ((DashboardElement) element).setDirty(false);
            }
        }
        return applicationMetaData;
    }

    /**
     * Only ColorDescriptor knows its stored index; null or any other IColor is written as the
     * default colour. A null border colour, for example, is written as black's index.
     */
    private long getColorIndex(IColor color, Color defaultColor) {
        long colorIndex;
        if (color instanceof ColorDescriptor) {
            colorIndex = ((ColorDescriptor) color).getAppMetaDataIndex();
        } else {
            colorIndex = (new ColorDescriptor(defaultColor)).getAppMetaDataIndex();
        }
        return colorIndex;
    }

    /**
     * A null enum writes the given default ordinal, so parse later reads back the same default.
     */
    private int getOrdinal(Enum<?> e, int defaultValue) {
        return e != null ? e.ordinal() : defaultValue;
    }

    /**
     * Writes the same attribute names parse reads. Icon and background image are left out when
     * null, which parse then reads as null through validate.
     */
    private byte[] getXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<DashboardDefinition ");
        if (iconID != null) {
            sb.append("Icon=\"" + getXMLEncodedText(iconID) + "\" IconType=\"string\" ");
        }
        if (backgroundImageID != null) {
            sb.append("BkgrndImage=\"" + getXMLEncodedText(backgroundImageID) + "\" BkgrndImageType=\"string\" ");
        }
        sb.append("BkgrndGradientStartClr=\"" + getColorIndex(backgroundGradientStartColor, Color.WHITE) + "\" ");
        sb.append("BkgrndGradientEndClr=\"" + getColorIndex(backgroundGradientEndColor, Color.WHITE) + "\" ");
        sb.append("BkgrndGradientStyle=\"" + getOrdinal(backgroundGradientStyle, GradientStyle.NONE.ordinal()) + "\" ");
        sb.append("ElementBorderClr=\"" + getColorIndex(elementBorderColor, Color.BLACK) + "\" ");
        sb.append("ElementBorderDashStyle=\"" + getOrdinal(elementBorderDashStyle, DashStyle.SOLID.ordinal()) + "\" ");
        sb.append("ElementBorderWidth=\"" + elementBorderWidth + "\" ");
        sb.append("ElementHeaderSize=\"" + getOrdinal(elementHeaderSize, HeaderSize.MEDIUM.ordinal()) + "\" ");
        sb.append("AutoOpen=\"" + (autoOpen ? "1" : "0") + "\" ");
        sb.append("ObjectContext=\"" + objectContextValue + "\" ");
        sb.append(">");
        // Each value goes inside a CDATA section, so markup characters in client data need no
        // escaping.
        for (Map.Entry<String, String> entry : clientData.entrySet()) {
            sb.append("<ClientData Type=\"" + getXMLEncodedText(entry.getKey()) + "\">");
            sb.append("<![CDATA[");
            // split any CDATA end marker so the value cannot close the section early
            sb.append(entry.getValue().replace("]]>", "]]]]><![CDATA[>"));
            sb.append("]]>");
            sb.append("</ClientData>");
        }
        // The inherited representation comes after the client data and before the elements.
        sb.append(getXMLRepresentation());
        // Elements are written in list order, so their positions, and therefore their indices,
        // survive a save and reparse.
        synchronized (elements) {
            for (IDashboardElement element : elements) {
                sb.append(((DashboardElement) element).getXml());
            }
        }
        sb.append("</DashboardDefinition>");
        // Encoded as UTF-8 to match the declaration written in the first line.
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns true if this is object instance is a PrivateDashboardDefinition else false
     */
    protected boolean isPrivateDashboardDefinition() {
        return privateDashboardDefinition;
    }

    /**
     * Returns the namespace ID of the namespace where this object lives in
     */
    public String getNamespaceID() {
        return namespaceID;
    }

    /**
     * Returns a read-only snapshot of the types in insertion order, unaffected by later
     * setClientData calls.
     */
    public List<String> getClientDataTypes() {
        List<String> list = new ArrayList<>(clientData.keySet());
        return Collections.unmodifiableList(list);
    }

    public String getClientDataByType(String clientDataType) {
        return clientData.get(clientDataType);
    }

    /**
     * Setters follow one pattern: compare first, then check writability, then assign and mark
     * dirty. Setting an unchanged value on a read-only definition therefore does not throw.
     */
    public void setName(String name) {
        if (CsbBluelineUtils.stringsDiffer(this.name, name)) {
            checkReadOnly();
            this.name = name;
            dirty = true;
        }
    }

    public void setIconID(String iconID) {
        if (CsbBluelineUtils.stringsDiffer(this.iconID, iconID)) {
            checkReadOnly();
            this.iconID = iconID;
            dirty = true;
        }
    }

    public void setBackgroundImageIconID(String iconID) {
        if (CsbBluelineUtils.stringsDiffer(backgroundImageID, iconID)) {
            checkReadOnly();
            backgroundImageID = iconID;
            dirty = true;
        }
    }

    public void setBackgroundGradientStartColor(IColor color) {
        if (CsbBluelineUtils.areColorsDifferent(backgroundGradientStartColor, color)) {
            checkReadOnly();
            backgroundGradientStartColor = color;
            dirty = true;
        }
    }

    public void setBackgroundGradientEndColor(IColor color) {
        if (CsbBluelineUtils.areColorsDifferent(backgroundGradientEndColor, color)) {
            checkReadOnly();
            backgroundGradientEndColor = color;
            dirty = true;
        }
    }

    public void setBackgroundGradientStyle(GradientStyle gradientStyle) {
        if (CsbBluelineUtils.areEnumsDifferent(backgroundGradientStyle, gradientStyle)) {
            checkReadOnly();
            backgroundGradientStyle = gradientStyle;
            dirty = true;
        }
    }

    public void setElementBorderDashStyle(DashStyle dashStyle) {
        if (CsbBluelineUtils.areEnumsDifferent(elementBorderDashStyle, dashStyle)) {
            checkReadOnly();
            elementBorderDashStyle = dashStyle;
            dirty = true;
        }
    }

    public void setElementBorderWidth(int width) {
        if (elementBorderWidth != width) {
            checkReadOnly();
            elementBorderWidth = width;
            dirty = true;
        }
    }

    public void setElementBorderColor(IColor color) {
        if (CsbBluelineUtils.areColorsDifferent(elementBorderColor, color)) {
            checkReadOnly();
            elementBorderColor = color;
            dirty = true;
        }
    }

    public void setElementHeaderSize(HeaderSize headerSize) {
        if (CsbBluelineUtils.areEnumsDifferent(elementHeaderSize, headerSize)) {
            checkReadOnly();
            elementHeaderSize = headerSize;
            dirty = true;
        }
    }

    /**
     * The namespace must not be null; only its ID is stored, and save copies it to the record.
     */
    public void setNamespace(INamespace namespace) {
        SednaUtil.checkParameterNotNull(namespace, "namespace");
        String newNamespaceID = namespace.getID();
        if (CsbBluelineUtils.stringsDiffer(namespaceID, newNamespaceID)) {
            checkReadOnly();
            namespaceID = newNamespaceID;
            dirty = true;
        }
    }

    /**
     * Unlike the other setters, this checks writability before comparing. A null value removes the
     * type. The previous value is returned, and dirty is set only if it differs: putting "a" over
     * an existing "a" returns "a" and leaves dirty unchanged.
     */
    public String setClientData(String type, String data) {
        checkReadOnly();
        String oldValue = data != null ? clientData.put(type, data) : clientData.remove(type);
        if (CsbBluelineUtils.stringsDiffer(oldValue, data)) {
            dirty = true;
        }
        return oldValue;
    }

    public Date getModificationDate() {
        return applicationMetaData.getModificationDate();
    }

    /**
     * A read-only definition never reports changes; otherwise its own flag or any element's flag
     * makes it dirty.
     */
    public boolean isDirty() {
        if (!isModifiable()) { return false; }
        if (dirty) { return true; }
        synchronized (elements) {
            for (IDashboardElement element : elements) {
                if (((DashboardElement) element).isDirty()) { return true; }
            }
        }
        return false;
    }

    /**
     * Throws if this DashboardDefinition is read only.
     */
    protected void checkReadOnly() {
        if (!modifiable) { throw new SEDNABlueLineException("DashboardDefinition is read only"); }
    }

    protected boolean isModifiable() {
        return modifiable;
    }

    public void addElement(IDashboardElement element) {
        // Only DashboardElement is accepted, since other methods cast list entries to it. assign
        // makes this definition the owner.
        if (!(element instanceof DashboardElement)) { throw new SEDNABlueLineException("Invalid parameter element: " + element); }
        checkReadOnly();
        ((DashboardElement) element).assign(this);
        synchronized (elements) {
            // The new element's index is the size before it is added, so with three elements it
            // gets index 3.
            int index = elements.size();
            elements.add(element);
            ((DashboardElement) element).setIndexInternal(index);
        }
        dirty = true;
    }

    public boolean removeElement(IDashboardElement element) {
        checkReadOnly();
        boolean rc;
        synchronized (elements) {
            // The index is read before removal, and the element that moves into that position
            // afterwards has setIndex called with it. Removing index 1 from four elements calls
            // setIndex(1) on the one that was at index 2. Dirty is set even when the element was
            // not in the list.
            int indexOfElementToRemove = element.getIndex();
            rc = elements.remove(element);
            if (elements.size() > indexOfElementToRemove) {
                elements.get(indexOfElementToRemove).setIndex(indexOfElementToRemove);
            }
            dirty = true;
        }
        return rc;
    }

    /**
     * Moves one element to newIndex and renumbers all elements from 0. An empty list is a no-op,
     * and an index outside 0 to size-1 throws. Moving A to 2 in [A,B,C,D] gives [B,C,A,D] with
     * indices 0 to 3. This method does not set the dirty flag.
     */
    protected void updateElementIndices(DashboardElement dashboardElement, int newIndex) {
        synchronized (elements) {
            if (elements.isEmpty()) { return; }
            if (newIndex < 0) {
                throw new SEDNABlueLineException("Index is out of bounds: " + newIndex);
            }
            if (newIndex >= elements.size()) {
                throw new SEDNABlueLineException("Index is out of bounds: " + newIndex + ", Size is: " + elements.size());
            }
            // The work is done on a copy, and the shared list is replaced only once every index is
            // assigned.
            List<IDashboardElement> newElements = new ArrayList<>(elements);
            // The moved element is taken out and put back at newIndex. The other elements keep
            // their relative order.
            newElements.remove(dashboardElement);
            newElements.add(newIndex, dashboardElement);
            // Every element's index is set to its new position.
            for (int i = 0; i < newElements.size(); i++) {
                ((DashboardElement) newElements.get(i)).setIndexInternal(i);
            }
            elements.clear();
            elements.addAll(newElements);
        }
    }

    public String getPropertyTranslation(IDictionary dictionary, String propertyName) {
        return getDirectTranslation(dictionary, propertyName);
    }

    /**
     * Only the "Name" property may be translated; dictionary and property name must be non-null. A
     * translation equal to the current one is ignored, even on a read-only definition.
     */
    public void setPropertyTranslation(IDictionary dictionary, String propertyName, String value) {
        SednaUtil.checkParameterNotNull(dictionary, "dictionary");
        SednaUtil.checkParameterNotNull(propertyName, "propertyName");
        if (!"Name".equals(propertyName)) { throw new SEDNABlueLineException(
                "Property " + propertyName + " must not be translated in dashboard definitions"); }
        String oldTranslation = getDirectTranslation(dictionary, propertyName);
        if (CsbBluelineUtils.stringsDiffer(oldTranslation, value)) {
            checkReadOnly();
            dirty = true;
            addDirectTranslation(dictionary, propertyName, value);
        }
    }

    @Override
    public boolean isPrivate() {
        return isPrivateDashboardDefinition();
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        if (this.autoOpen != autoOpen) {
            checkReadOnly();
            this.autoOpen = autoOpen;
            dirty = true;
        }
    }

    /**
     * Any stored value other than 1 or 2, including 0 or unknown values from the XML, maps to
     * NONE.
     */
    public ObjectContext getObjectContext() {
        switch (objectContextValue) {
            case 1:
                return ObjectContext.FOLDER;
            case 2:
                return ObjectContext.PROCESS_INSTANCE;
            default:
                return ObjectContext.NONE;
        }
    }

    /**
     * Stores the enum's ordinal, which getObjectContext reads back through its cases for 1 and 2;
     * null stores 0, read back as NONE. Nothing changes, and nothing throws, when the value is the
     * same.
     */
    public void setObjectContext(ObjectContext objectContext) {
        int newValue;
        if (objectContext != null) {
            newValue = objectContext.ordinal();
        } else {
            newValue = 0;
        }
        if (objectContextValue != newValue) {
            checkReadOnly();
            objectContextValue = newValue;
            dirty = true;
        }
    }
}
