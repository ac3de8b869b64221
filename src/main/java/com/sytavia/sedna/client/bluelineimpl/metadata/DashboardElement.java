/*
 * Holds one dashboard element's position, size, title, icon, colour, refresh settings, Param
 * values and typed client data, built either from a stored XML element or empty, and written back
 * as XML by getXml. Most setters first compare the old and new value and, only on a real change,
 * run the owning definition's read-only check and set the dirty flag that isDirty reports. An
 * element belongs to at most one DashboardDefinition, set through assign; setIndex hands index
 * changes to that definition instead of writing the field. Title translations live in the
 * TranslatedObject2 base and are appended to the XML output.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.dashboards.DashboardElementType;
import com.sytavia.blueline.dashboards.IDashboardElement;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.intuitivMetaData.implementation.component.ColorDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import de.sst.tools.BluelineUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementierung des <code>IDashboardElement</code> Interfaces.
 * 
 */
public class DashboardElement extends TranslatedObject2 implements IDashboardElement {

    /**
     * Key for translation of Title.
     */
    private static final String TITLE = "Title";

    /**
     * Used only to warn when the XML holds several ClientData entries of the same type.
     */
    private static final Log LOG = LogFactory.getLog(DashboardElement.class);

    private int top = 0;

    private int left = 0;

    private int width = 0;

    private int height = 0;

    private String elementID = null;

    private String subElementID = null;

    private String title = null;

    private String titleIconID = null;

    private int autoRefreshInterval = 0;

    private boolean autoRefresh = false;

    private boolean useScrollbars = false;

    private IColor titleBackgroundColor = null;

    private DashboardElementType dashboardElementType = null;

    /**
     * Param values in document order; the same list object is kept and edited in place by
     * setParameters, and getParameters, getXml and setParameters lock on it.
     */
    private List<String> parameters;

    /**
     * Insertion-ordered, so getClientDataTypes and getXml list types in the order they were read
     * or first set.
     */
    private Map<String, String> clientData = new LinkedHashMap<String, String>();

    /**
     * Owning definition; while null, read-only checks are skipped and isModifiable is true.
     */
    private DashboardDefinition dashboardDefinition;

    /**
     * True when the state differs from what was loaded; the XML constructor clears it, the empty
     * constructor and copy set it.
     */
    private boolean dirty = false;

    /**
     * Position within the owning definition, changed through setIndex or setIndexInternal.
     */
    private int index;

    /**
     * xml code
     */
    private String code;

    /**
     * Takes the already parsed attribute values from the caller and reads only Code, direct
     * translations and the child elements from element itself; dirty ends false because the state
     * matches the XML just read.
     */
    public DashboardElement(Element element, DashboardDefinition dashboardDefinition, int top,
            int left, int width, int height, String id, String subElementID, String title,
            String titleIconID, int autoRefreshInterval, boolean autoRefresh, boolean useScrollbars,
            IColor titleBackgroundColor, DashboardElementType dashboardElementType, int index) {
        super();
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
        this.elementID = id;
        this.subElementID = subElementID;
        this.title = title;
        this.titleIconID = titleIconID;
        this.autoRefreshInterval = autoRefreshInterval;
        this.autoRefresh = autoRefresh;
        this.useScrollbars = useScrollbars;
        this.titleBackgroundColor = titleBackgroundColor;
        this.dashboardElementType = dashboardElementType;
        this.dashboardDefinition = dashboardDefinition;
        this.index = index;
        code = BluelineUtils.getAttribute(element, "Code");
        this.dirty = false;
        // Loads the base class's direct translations from the same element, which
        // getTitle(session) and getPropertyTranslation then read.
        initializeDirectTranslations(element);
        parameters = new ArrayList<String>(3);
        NodeList childNodes = element.getChildNodes();
        // Only element children named Param or ClientData are used; text, comments and other
        // elements are skipped. Two Param children with V="a" then V="b" give parameters [a, b].
        for (int j = 0; j < childNodes.getLength(); j++) {
            Node node = childNodes.item(j);
            if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                Element subelement = (Element) node;
                if ("Param".equals(node.getNodeName())) {
                    String value = BluelineUtils.getAttribute(subelement, "V");
                    parameters.add(value);
                }
                else if ("ClientData".equals(node.getNodeName())) {
                    String type = BluelineUtils.getAttribute(subelement, "Type");
                    String content = subelement.getTextContent();
                    // On a repeated type the later content replaces the earlier one: two
                    // ClientData Type="x" children keep the second text, and a warning is logged.
                    String oldValue = clientData.put(type, content);
                    if (oldValue != null) {
                        LOG
                                .warn("DashboardElement with ID " + id
                                        + " contains multiple client data definitions for type "
                                        + type);
                    }
                }
            }
        }
    }

    /**
     * Builds an unassigned element with a white title background and index 0; it starts dirty
     * because no stored XML backs it.
     */
    public DashboardElement() {
        this.autoRefresh = false;
        this.autoRefreshInterval = 0;
        this.dirty = true;
        this.titleBackgroundColor = new ColorDescriptor(Color.WHITE);
        parameters = new ArrayList<String>(3);
    }

    /**
     * Copies this dashboard element. The new dashboard element is not assigned
     * to a dashboard definition.
     * 
     * @return the copy
     */
    @Override
    public IDashboardElement copy() {
        // The copy has no definition, so it can be assigned to any definition, and its setters
        // skip read-only checks. index is not copied and stays 0.
        DashboardElement c = new DashboardElement();
        c.autoRefresh = this.autoRefresh;
        c.autoRefreshInterval = this.autoRefreshInterval;
        c.code = this.code;
        c.dashboardDefinition = null;
        c.dashboardElementType = this.dashboardElementType;
        c.dirty = true;
        c.elementID = this.elementID;
        c.height = this.height;
        c.left = this.left;
        c.subElementID = this.subElementID;
        c.title = this.title;
        c.titleBackgroundColor = this.titleBackgroundColor;
        c.titleIconID = this.titleIconID;
        c.top = this.top;
        c.useScrollbars = this.useScrollbars;
        c.width = this.width;
        // Goes through setClientData, which on the unassigned copy only stores the entry and sets
        // dirty.
        for (Iterator<Entry<String, String>> iterator = clientData.entrySet().iterator(); iterator
                .hasNext();) {
            Entry<String, String> entry = iterator.next();
            c.setClientData(entry.getKey(), entry.getValue());
        }
        // A new list, so later parameter edits on either element do not reach the other; the
        // strings themselves are shared.
        c.parameters = new ArrayList<String>(this.parameters);
        // The translation map is copied into a new HashMap only when this element has one.
        if (this.directTranslations != null) {
            c.directTranslations = new HashMap<String, String>(this.directTranslations);
        }
        return c;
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
     * Delegates the read-only decision to the definition's checkReadOnly; an unassigned element is
     * never checked.
     */
    private void checkDashboardDefinitionReadOnly() {
        if (this.dashboardDefinition != null) {
            this.dashboardDefinition.checkReadOnly();
        }
    }

    /**
     * Decides only whether getParameters takes the lock on parameters.
     */
    private boolean isModifiable() {
        return (dashboardDefinition == null || dashboardDefinition.isModifiable());
    }

    public String getTitle() {
        return title;
    }

    /**
     * Asks the base class for the Title translation for the session, passing the stored title as
     * the third argument; getDisplayString does the same.
     */
    public String getTitle(ISession session) {
        return getTranslatedText(session, TITLE, this.title);
    }

    public String getTitleIconID() {
        return titleIconID;
    }

    /**
     * Returns the background color.
     * @return the background color
     */
    public IColor getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public boolean isUseScrollbars() {
        return useScrollbars;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public DashboardElementType getType() {
        return dashboardElementType;
    }

    public String getElementID() {
        return elementID;
    }

    public String getSubElementID() {
        return subElementID;
    }

    public int getAutoRefreshInterval() {
        return autoRefreshInterval;
    }

    public String getDisplayString(ISession session) {
        return getTranslatedText(session, TITLE, this.title);
    }

    /**
     * Returns a read-only view, not a copy, so later setParameters calls show through it; the lock
     * covers only creating the view, not later reads.
     */
    public List<String> getParameters() {
        if (isModifiable()) {
            synchronized (parameters) {
                return Collections.unmodifiableList(parameters);
            }
        }
        else {
            return Collections.unmodifiableList(parameters);
        }
    }

    /**
     * Returns a snapshot of the types, so later setClientData calls do not change the returned
     * list.
     */
    public java.util.List<String> getClientDataTypes() {
        java.util.List<String> list = new ArrayList<String>(this.clientData.keySet());
        return Collections.unmodifiableList(list);
    }

    public java.lang.String getClientDataByType(java.lang.String clientDataType) {
        return this.clientData.get(clientDataType);
    }

    /**
     * A null enum yields alternate, e.g. a missing type falls back to the NAVIGATION_TILE ordinal
     * in getXml.
     */
    private int getOrdinal(Enum<?> ordinal, int alternate) {
        return (ordinal != null) ? ordinal.ordinal() : alternate;
    }

    /**
     * Turns null into an empty attribute value; non-null values are XML-encoded so quotes and
     * ampersands cannot break the attribute.
     */
    private String notNull(String value) {
        return value == null ? "" : getXMLEncodedText(value);
    }

    /**
     * Only a ColorDescriptor supplies its own index; any other IColor, including null, is written
     * as the index of defaultColor.
     */
    private long getColorIndex(IColor color, Color defaultColor) {
        long colorIndex;
        if (color instanceof ColorDescriptor) {
            colorIndex = ((ColorDescriptor) color).getAppMetaDataIndex();
        }
        else {
            colorIndex = new ColorDescriptor(defaultColor).getAppMetaDataIndex();
        }
        return colorIndex;
    }

    /**
     * Writes attributes in a fixed order, booleans as 1 or 0: autoRefresh true with interval 30
     * gives AutoRefresh="1" AutoRefreshInterval="30". TitleIcon and TitleIconType are written only
     * when an icon ID is set.
     */
    public String getXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<DashboardElement ");
        sb.append("AutoRefresh=\"" + (autoRefresh ? 1 : 0) + "\" ");
        sb.append("AutoRefreshInterval=\"" + this.autoRefreshInterval + "\" ");
        sb.append("ElementID=\"" + notNull(this.elementID) + "\" ");
        sb.append("SubElementID=\"" + notNull(this.subElementID) + "\" ");
        sb.append("Height=\"" + this.height + "\" ");
        sb.append("Left=\"" + this.left + "\" ");
        sb.append("Title=\"" + notNull(this.title) + "\" ");
        if (this.titleIconID != null) {
            sb.append("TitleIcon=\"" + getXMLEncodedText(this.titleIconID) + "\" TitleIconType=\"string\" ");
        }
        sb.append("TitleBackColor=\""
                + getColorIndex(this.titleBackgroundColor, Color.WHITE) + "\" ");
        sb.append("Top=\"" + this.top + "\" ");
        sb.append("Type=\""
                + getOrdinal(this.dashboardElementType,
                        DashboardElementType.NAVIGATION_TILE.ordinal()) + "\" ");
        sb.append("UseScrollbars=\"" + (this.useScrollbars ? 1 : 0) + "\" ");
        sb.append("Width=\"" + this.width + "\" ");
        sb.append("Code=\"" + notNull(this.code) + "\" ");
        sb.append(">");
        // Locking parameters keeps a concurrent setParameters, which clears and refills the same
        // list, from changing it mid-iteration.
        synchronized (this.parameters) {
            for (Iterator<String> iterator = parameters.iterator(); iterator.hasNext();) {
                sb.append("<Param V=\"" + getXMLEncodedText(iterator.next()) + "\" />");
            }
        }
        for (Iterator<Entry<String, String>> iterator = clientData.entrySet().iterator(); iterator
                .hasNext();) {
            Entry<String, String> entry = iterator.next();
            sb.append("<ClientData Type=\"" + getXMLEncodedText(entry.getKey()) + "\">");
            // Client data goes into CDATA so its text needs no escaping: a]]>b is written as
            // a]]]]><![CDATA[>b, two sections a parser joins back into a]]>b. String.valueOf turns
            // a null value into the text null.
            sb.append("<![CDATA[");
            // split any CDATA end marker so the value cannot terminate the section
            sb.append(String.valueOf(entry.getValue()).replace("]]>", "]]]]><![CDATA[>"));
            sb.append("]]>");
            sb.append("</ClientData>");
        }
        // Adds the base class's XML, which carries the stored translations, inside the element
        // after the Param and ClientData children.
        sb.append(getXMLRepresentation());
        sb.append("</DashboardElement>");
        return sb.toString();
    }

    public void setTitle(String title) {
        // The read-only check runs only on a real change, so setting an unchanged title on a
        // read-only definition does not fail.
        if (CsbBluelineUtils.stringsDiffer(this.title, title)) {
            checkDashboardDefinitionReadOnly();
            this.title = title;
            this.dirty = true;
        }
    }

    public void setTitleIconID(String titleIconID) {
        if (CsbBluelineUtils.stringsDiffer(this.titleIconID, titleIconID)) {
            checkDashboardDefinitionReadOnly();
            this.titleIconID = titleIconID;
            this.dirty = true;
        }
    }

    /**
     * Sets the background color.
     * @param titleBackgroundColor the new background color
     */
    public void setTitleBackgroundColor(IColor titleBackgroundColor) {
        // Colors are compared with areColorsDifferent rather than by reference, so an equal color
        // does not mark the element dirty.
        if (CsbBluelineUtils.areColorsDifferent(this.titleBackgroundColor, titleBackgroundColor)) {
            checkDashboardDefinitionReadOnly();
            this.titleBackgroundColor = titleBackgroundColor;
            this.dirty = true;
        }
    }

    public void setUseScrollbars(boolean useScrollbars) {
        if (useScrollbars != this.useScrollbars) {
            checkDashboardDefinitionReadOnly();
            this.useScrollbars = useScrollbars;
            this.dirty = true;
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        if (this.autoRefresh != autoRefresh) {
            checkDashboardDefinitionReadOnly();
            this.autoRefresh = autoRefresh;
            this.dirty = true;
        }
    }

    public void setTop(int top) {
        if (this.top != top) {
            checkDashboardDefinitionReadOnly();
            this.top = top;
            this.dirty = true;
        }
    }

    public void setLeft(int left) {
        if (this.left != left) {
            checkDashboardDefinitionReadOnly();
            this.left = left;
            this.dirty = true;
        }
    }

    public void setWidth(int width) {
        if (this.width != width) {
            checkDashboardDefinitionReadOnly();
            this.width = width;
            this.dirty = true;
        }
    }

    public void setHeight(int height) {
        if (this.height != height) {
            checkDashboardDefinitionReadOnly();
            this.height = height;
            this.dirty = true;
        }
    }

    public void setType(DashboardElementType type) {
        if (CsbBluelineUtils
                .areEnumsDifferent(this.dashboardElementType, type)) {
            checkDashboardDefinitionReadOnly();
            this.dashboardElementType = type;
            this.dirty = true;
        }
    }

    public void setElementID(String elementID) {
        if (CsbBluelineUtils.stringsDiffer(this.elementID, elementID)) {
            checkDashboardDefinitionReadOnly();
            this.elementID = elementID;
            this.dirty = true;
        }
    }

    public void setAutoRefreshInterval(int autoRefreshInterval) {
        if (this.autoRefreshInterval != autoRefreshInterval) {
            checkDashboardDefinitionReadOnly();
            this.autoRefreshInterval = autoRefreshInterval;
            this.dirty = true;
        }
    }

    /**
     * A null data removes the type instead of storing null. The read-only check always runs, but
     * dirty is set only when the value changed: mapping x from y to null returns y and marks
     * dirty, while removing an absent type returns null and leaves dirty alone.
     */
    public String setClientData(java.lang.String type, java.lang.String data) {
        checkDashboardDefinitionReadOnly();
        String oldValue = (data != null) ? this.clientData.put(type, data)
                : this.clientData.remove(type);
        if (CsbBluelineUtils.stringsDiffer(oldValue, data)) {
            this.dirty = true;
        }
        return oldValue;
    }

    public void setSubElementID(String subElementID) {
        if (CsbBluelineUtils.stringsDiffer(this.subElementID, subElementID)) {
            checkDashboardDefinitionReadOnly();
            this.subElementID = subElementID;
            this.dirty = true;
        }
    }

    /**
     * The read-only check runs before the comparison, so even an unchanged list fails on a
     * read-only definition. Contents are copied into the existing list, so views from
     * getParameters see the new values.
     */
    public void setParameters(java.util.List<String> parameters) {
        checkDashboardDefinitionReadOnly();
        synchronized (this.parameters) {
            if (listsDiffer(this.parameters, parameters)) {
                this.parameters.clear();
                this.parameters.addAll(parameters);
                this.dirty = true;
            }
        }
    }

    /**
     * Compares element by element with stringsDiffer after cheap checks: null against non-null or
     * a different size differs, the same list object does not. [a, b] against [a, c] differs at
     * index 1.
     */
    private boolean listsDiffer(List<String> first, List<String> second) {
        if (first == null) {
            return second != null;
        }
        if (second == null || first.size() != second.size()) {
            return true;
        }
        if (first == second) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            String string1 = first.get(i);
            String string2 = second.get(i);
            if (CsbBluelineUtils.stringsDiffer(string1, string2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the dirty flag.
     * 
     * @return the dirty flag
     */
    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Assigns this dashboard element to a dashboard definition.
     * 
     * @param newDashboardDefinition
     *            the new dashboard definition
     */
    public void assign(DashboardDefinition newDashboardDefinition) {
        // Assigning the same definition again or assigning from unassigned succeeds; once
        // assigned, passing null or another definition throws, so an element cannot be moved or
        // detached.
        if (this.dashboardDefinition != null && this.dashboardDefinition != newDashboardDefinition) {
            throw new SEDNABlueLineException(
                    "The dashboard element is assigned to a different dashboard definition");
        }
        this.dashboardDefinition = newDashboardDefinition;
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Sets the index.
     */
    @Override
    public void setIndex(int index) {
        // Only a changed value needs a definition; the definition's updateElementIndices is given
        // this element and the new index, and this method never writes the field itself.
        if (this.index != index) {
            if (this.dashboardDefinition == null) {
                throw new SEDNABlueLineException(
                        "dashboard element must be assigned to dashboard definition before calling setIndex");
            }
            checkDashboardDefinitionReadOnly();
            this.dashboardDefinition.updateElementIndices(this, index);
        }
    }

    /**
     * Sets the index value.
     * 
     * @param index
     *            the new index
     */
    protected void setIndexInternal(int index) {
        // Writes the field directly with a read-only check and marks dirty, without asking the
        // definition.
        if (this.index != index) {
            checkDashboardDefinitionReadOnly();
            this.index = index;
            this.dirty = true;
        }
    }

    /**
     * Only the title will be translated.
     */
    public String getPropertyTranslation(IDictionary dictionary, String propertyName) {
        // Reads any property name from the direct translations; only the setter restricts names to
        // Title.
        return getDirectTranslation(dictionary, propertyName);
    }

    /**
     * Only the title will be translated. Translations for any other properties
     * will cause an exception.
     */
    public void setPropertyTranslation(IDictionary dictionary, String propertyName,
            String translatedValue) {
        // Both dictionary and propertyName must be non-null, and any name other than Title throws
        // before anything changes.
        SednaUtil.checkParameterNotNull(dictionary, "dictionary");
        SednaUtil.checkParameterNotNull(propertyName, "propertyName");
        if (!TITLE.equals(propertyName)) {
            throw new SEDNABlueLineException("Property " + propertyName
                    + " must not be translated in dashboard elements");
        }
        String oldTranslation = getDirectTranslation(dictionary, propertyName);
        // An identical translation is ignored, so the read-only check and the dirty flag are
        // reached only on a real change.
        if (CsbBluelineUtils.stringsDiffer(oldTranslation, translatedValue)) {
            checkDashboardDefinitionReadOnly();
            this.dirty = true;
            addDirectTranslation(dictionary, propertyName, translatedValue);
        }
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Unlike the other setters, this does not compare values: it always runs the read-only check
     * and always marks dirty.
     */
    public void setCode(String code) {
        checkDashboardDefinitionReadOnly();
        this.code = code;
        this.dirty = true;
    }

}
