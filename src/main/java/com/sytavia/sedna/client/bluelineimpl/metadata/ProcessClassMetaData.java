/*
 * Holds one process class definition, parsed from its XML once in the constructor and then only
 * read through getters. Attributes of the root element supply the name, icon, view, filter and
 * template ids, and several filing, decision and update modes. Child elements ArchiveDlgDefinition
 * and ProcessDisplay become dialog references, DashboardDefinition children give dashboard ids,
 * and LinkTag children fill two per-link-type maps. The ID and application metadata ID are
 * supplied by the caller rather than read from the XML. Any parse failure surfaces as
 * SEDNAMetaDataException from the constructor.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.bpm.ProcessTypeDecisionMode;
import com.sytavia.blueline.bpm.TaskUserInfoPropagation;
import com.sytavia.blueline.metaDataComponents.ClipboardFilingMode;
import com.sytavia.blueline.metaDataComponents.FilingEnvironmentRelationshipMode;
import com.sytavia.blueline.metaDataComponents.QuickFilingMode;
import com.sytavia.blueline.metaDataComponents.UpdateMode;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;

import de.sst.tools.BluelineUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Collection of process class meta data.
 *
 */
public class ProcessClassMetaData extends TranslatedObject2 {
  private static final Log log = LogFactory.getLog(ProcessClassMetaData.class);

  /**
   * Attribute names shared by the root element and dialog-reference children; other attribute
   * names are written inline in parseXml.
   */
  private static final String ATTRIBUTE_WORKBASKET_CONTENT_VIEW_DEFINITION = "WorkbasketContentViewDefinition";
  private static final String ATTRIBUTE_NAME = "Name";
  private static final String ATTRIBUTE_TYPE = "Type";
  private static final String ATTRIBUTE_GUID = "GUID";
  private static final String ATTRIBUTE_ICON = "Icon";
  private static final String ATTRIBUTE_DEFAULT_FILTER_RULE_TYPE_GUID = "DefaultFilterRuleTypeGUID";
  private String name = null;
  private String guid = null;
  private String icon = null;
  private DialogReference[] archiveDialogReferences = null;
  private DialogReference[] processDisplayDialogReferences = null;
  private String workbasketContentViewDefinitionId = null;
  /**
   * Both are set in parseXml; appMetaDataID is set by the constructor and used by the container to
   * build its ID map.
   */
  private String defaultFilterRuleTypeID;
  private String appMetaDataID;
  private boolean filingEnvironentSupported;
  private boolean quickFilingSupported;
  private QuickFilingMode quickFilingMode;
  private ClipboardFilingMode clipboardFilingMode;
  private TaskUserInfoPropagation taskUserInfoPropagation;
  private String defaultSubjectNotificationTemplateID;
  private String defaultBodyNotificationTemplateID;
  private FilingEnvironmentRelationshipMode filingEnvironmentRelationshipMode;
  private List<String> dashboardDefinitionIDs;
  private String contextViewDefinitionID;
  private ProcessTypeDecisionMode decisionMode;
  private UpdateMode taskUpdateMode;
  private boolean showReadyTaskAfterCreation;

  /**
   * EnumMaps keyed by LinkType; only types named by a successfully mapped LinkTag element get
   * entries.
   */
  private Map<LinkType, String> linkTagStringMatrixID = new EnumMap<>(LinkType.class);
  private Map<LinkType, String> defaultLinkTag = new EnumMap<>(LinkType.class);

  /**
   * Creates a new meta data from the given XML.
   * @param xml
   */
  public ProcessClassMetaData(String xml, String guid, String appMetaDataID) {
    // Both IDs are assigned before parsing, and a parse failure leaves no usable object because
    // the constructor throws.
    this.guid = guid;
    this.appMetaDataID = appMetaDataID;
    parseXml(xml);
  }

  /**
   * Reads root-level attributes first, then child elements, then the remaining root attributes.
   * All of it runs inside one try block, so any failure aborts the whole parse.
   */
  private void parseXml(String xml) {
    try {
      Document document = BluelineUtils.parseXML(xml);

      Element rootElement = document.getDocumentElement();

      name = BluelineUtils.getAttribute(rootElement, ATTRIBUTE_NAME);
      workbasketContentViewDefinitionId = BluelineUtils.getAttribute(rootElement, ATTRIBUTE_WORKBASKET_CONTENT_VIEW_DEFINITION);
      icon = BluelineUtils.getAttribute(rootElement, ATTRIBUTE_ICON);

	  defaultFilterRuleTypeID = BluelineUtils.getAttribute(rootElement, ATTRIBUTE_DEFAULT_FILTER_RULE_TYPE_GUID);
	  defaultSubjectNotificationTemplateID = BluelineUtils.getAttribute(rootElement, "DefaultSubjectNotificationTemplateGUID");
	  defaultBodyNotificationTemplateID = BluelineUtils.getAttribute(rootElement, "DefaultBodyNotificationTemplateGUID");

      // Dialog reference
      @SuppressWarnings("unchecked")
      List<Element> dialogReferences = BluelineUtils.getChildren(rootElement);

      ArrayList<DialogReference> currentArchiveDialogReferences = new ArrayList<DialogReference>();
      ArrayList<DialogReference> currentProcessDisplayDialogReferences = new ArrayList<DialogReference>();

      // Node names are compared case-insensitively, and a child matching neither name is ignored.
      // For example, a child processdisplay with Type "x" and GUID "y" becomes
      // DialogReference("y", "x", null) in the process display list.
      for (Element dialogReference : dialogReferences) {
        if ("ArchiveDlgDefinition".equalsIgnoreCase(dialogReference.getNodeName())) {
          String type = BluelineUtils.getAttribute(dialogReference, ATTRIBUTE_TYPE);
          String id = BluelineUtils.getAttribute(dialogReference, ATTRIBUTE_GUID);

          DialogReference dlgRef = new DialogReference(id, type, null);
          currentArchiveDialogReferences.add(dlgRef);
        }

        if ("ProcessDisplay".equalsIgnoreCase(dialogReference.getNodeName())) {
          String type = BluelineUtils.getAttribute(dialogReference, ATTRIBUTE_TYPE);
          String id = BluelineUtils.getAttribute(dialogReference, ATTRIBUTE_GUID);

          DialogReference dlgRef = new DialogReference(id, type, null);
          currentProcessDisplayDialogReferences.add(dlgRef);
        }

      }

      // Lets the superclass read its data from the same root element.
      initializeDirectTranslations(rootElement);

      // The lists are converted to arrays, so a definition without such children yields empty
      // arrays rather than null.
      archiveDialogReferences = currentArchiveDialogReferences.toArray(new DialogReference[0]);
      processDisplayDialogReferences = currentProcessDisplayDialogReferences.toArray(new DialogReference[0]);
      filingEnvironentSupported = ClassMetadataUtil.parseFilingEnvironmentSupport(BluelineUtils.getAttribute(rootElement, "FilingEnvironmentSupport"));
      quickFilingSupported = ClassMetadataUtil.parseQuickFilingSupport(BluelineUtils.getAttribute(rootElement, "QuickFilingSupport"));
      quickFilingMode = ClassMetadataUtil.parseQuickFilingMode(BluelineUtils.getAttribute(rootElement, "QuickFilingMode"));
      clipboardFilingMode = ClassMetadataUtil.parseClipboardFilingMode(BluelineUtils.getAttribute(rootElement, "ClipboardFilingMode"));
      taskUserInfoPropagation = ClassMetadataUtil.parseTaskUserInfoPropagation(BluelineUtils.getAttribute(rootElement, "TaskUserInfoPropagation"));
      // NON_TRANSACTED is passed as the fallback value to getValueOf.
      filingEnvironmentRelationshipMode = FilingEnvironmentRelationshipMode.getValueOf(BluelineUtils.getAttribute(rootElement, "FilingEnvironmentRelationshipMode"),
              FilingEnvironmentRelationshipMode.NON_TRANSACTED);

      // Dashboard ids keep document order and duplicates. Text is trimmed, and elements whose text
      // is empty or only whitespace are skipped.
      dashboardDefinitionIDs = new ArrayList<>();
      List<Element> dashboardRefs = BluelineUtils.getChildren(rootElement, "DashboardDefinition");
      for (Element dashboardRef : dashboardRefs) {
        String text = dashboardRef.getTextContent();
        if (text != null) {
          text = text.trim();
          if (text.length() > 0) {
            dashboardDefinitionIDs.add(text);
          }
        }
      }

      contextViewDefinitionID = BluelineUtils.getAttribute(rootElement, "ContextViewDefinitionGUID");
      decisionMode = ClassMetadataUtil.parseDecisionMode(BluelineUtils.getAttribute(rootElement, "ProcessClassDecisionMode"));
      // Fallback values are passed explicitly: false for the flag, 0 for the integer parse, and
      // USE_DEFAULT for the mapping from that integer.
      showReadyTaskAfterCreation = BluelineUtils.parseBoolean(BluelineUtils.getAttribute(rootElement, "ShowReadyTaskAfterCreation"), false);
      taskUpdateMode = UpdateMode.getValueOf(BluelineUtils.parseInt(BluelineUtils.getAttribute(rootElement, "TaskUpdateMode"), 0), UpdateMode.USE_DEFAULT);

      List<Element> linkTags = BluelineUtils.getChildren(rootElement, "LinkTag");
      if (!linkTags.isEmpty()) {
        LinkType type;
        String typeValue;
        for (int i = 0; i < linkTags.size(); i++) {
          // Reset on each pass so the error log reports this element's type and not the one from
          // an earlier iteration.
          typeValue = null;
          try {
            typeValue = BluelineUtils.getAttribute(linkTags.get(i), "Type");
            if (typeValue == null) {
              log.warn("Cannot initialize LinkTag because type is null");
            } else {
              // The type is upper-cased with Locale.US so the result does not depend on the
              // default locale. Example: "ProcessInstance" becomes "PROCESSINSTANCE", which is
              // rewritten to "PROCESS_INSTANCE". An unknown name makes valueOf throw
              // IllegalArgumentException, which is caught per element, so the remaining LinkTags
              // are still read. A later element with the same type overwrites an earlier one.
              type = LinkType.valueOf((typeValue.toUpperCase(Locale.US).equals("PROCESSINSTANCE")?"PROCESS_INSTANCE" : typeValue.toUpperCase(Locale.US)));
              linkTagStringMatrixID.put(type, BluelineUtils.getAttribute(linkTags.get(i), "ValueListGUID"));
              defaultLinkTag.put(type, BluelineUtils.getAttribute(linkTags.get(i), "DefaultTag"));
            }
          } catch (IllegalArgumentException e) {
            log.error(String.format("Cannot map LinkTag for process class because value '%s' is not supported", typeValue));
          }
        }
      }
    } catch (RuntimeException | IOException | ParserConfigurationException | SAXException ex) {
      throw new SEDNAMetaDataException("Failed to parse process class");
    }
  }

  /**
   * Returns the ID of this meta data entity.
   * @return ID
   */
  public String getID() {
    return guid;
  }

  public String getIconID() {
    return icon;
  }

  /**
   * Returns a language-independent name of this meta data entity.
   * @return Name
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the archive dialog references of this meta data entity.
   * @return Archive dialog reference.
   */
  public DialogReference[] getArchiveDialogReferences() {
    // Returns the stored array itself rather than a copy; the same holds for the process display
    // references.
    return archiveDialogReferences;
  }

  /**
   * Returns the process display dialog references of this meta data entity.
   * @return Process display dialog reference.
   */
  public DialogReference[] getProcessDisplayDialogReferences() {
    return processDisplayDialogReferences;
  }

  public String getWorkbasketContentViewDefinitionId() {
    return workbasketContentViewDefinitionId;
  }

  public String getDefaultFilterRuleTypeID() {
    return defaultFilterRuleTypeID;
  }

  public String getAppMetaDataID() {
	  return appMetaDataID;
  }

  public boolean isFilingEnvironmentSupported() {
    return filingEnvironentSupported;
  }

  public boolean isQuickFilingSupported() {
    return quickFilingSupported;
  }

  public QuickFilingMode getQuickFilingMode() {
    return quickFilingMode;
  }

  public ClipboardFilingMode getClipboardFilingMode() {
    return clipboardFilingMode;
  }

  public TaskUserInfoPropagation getTaskUserInfoPropagation() {
    return taskUserInfoPropagation;
  }

  public String getDefaultBodyNotificationTemplateID() {
	return defaultBodyNotificationTemplateID;
  }

  public String getDefaultSubjectNotificationTemplateID() {
	return defaultSubjectNotificationTemplateID;
  }
 
  public FilingEnvironmentRelationshipMode getFilingEnvironmentRelationshipMode() {
    return filingEnvironmentRelationshipMode;
  }

  /**
   * Read-only view over the list built during parsing.
   */
  public List<String> getDashboardDefinitionIDs() {
    return Collections.unmodifiableList(dashboardDefinitionIDs);
  }

  public String getContextViewDefinitionID() {
    return contextViewDefinitionID;
  }

  public ProcessTypeDecisionMode getDecisionMode() {
    return decisionMode;
  }

  public UpdateMode getTaskUpdateMode() {
    return taskUpdateMode;
  }

  public boolean isShowReadyTaskAfterCreation() {
    return showReadyTaskAfterCreation;
  }

  /**
   * Null for any link type that had no mapped LinkTag element; the same holds for
   * getDefaultLinkTag.
   */
  public String getLinkTagStringMatrixID(LinkType linkType) {
    return linkTagStringMatrixID.get(linkType);
  }

  public String getDefaultLinkTag(LinkType linkType) {
    return defaultLinkTag.get(linkType);
  }
}
