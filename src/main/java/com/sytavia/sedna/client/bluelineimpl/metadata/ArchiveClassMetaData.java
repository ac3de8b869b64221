/*
 * Parses one archive class definition, given as an XML string, into typed settings that callers
 * read back through getters. The constructor stores the GUID plus the ID and modification date of
 * the application metadata record, then runs one parsing pass that fills nearly every other field
 * as a side effect and returns the dialog references. Missing, blank or non-numeric numeric
 * attributes fall back to a default for each attribute instead of failing. Parse errors and
 * runtime failures abort construction with a SEDNAMetaDataException.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.metaDataComponents.DescriptorMappingTrigger;
import com.sytavia.blueline.metaDataComponents.DescriptorMappingUsage;
import com.sytavia.blueline.metaDataComponents.InheritAnnotations;
import com.sytavia.blueline.metaDataComponents.RepresentationConversionType;
import com.sytavia.blueline.metaDataComponents.UpdateMode;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import de.sst.tools.BluelineUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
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

public class ArchiveClassMetaData extends TranslatedObject2
{
  private static final Log log = LogFactory.getLog(ArchiveClassMetaData.class);
  private String guid;
  private String icon;
  /**
   * Built from the ArchiveDlgDefinition children; after construction this is a zero-length array
   * rather than null when there are none.
   */
  private DialogReference[] dialogReferences;
  private DialogReference[] documentDisplayReferences;
  private String breadcrumbDefinitionId;
  /**
   * XML names the parser looks up; ATTR_DEF_LINK_TAG_STRING_MATRIX_ID and
   * ATTR_DEF_DEFAULT_LINK_TAG are read from each LinkTag child, the other attributes from the root
   * element.
   */
  public static final String ATTR_UPDATE_MODE = "DocumentUpdateMode";
  public static final String ATTR_DESCRIPTOR_MAPPING_TRIGGER = "DescriptorMappingTrigger";
  public static final String ATTR_DESCRIPTOR_MAPPING_APPLY_ON_UPDATE = "DescriptorMappingApplyOnUpdate";
  public static final String ATTR_DEF_SUBJ_NOTIFICATION_TEMP_ID = "DefaultSubjectNotificationTemplateGUID";
  public static final String ATTR_DEF_BODY_NOTIFICATION_TEMP_ID = "DefaultBodyNotificationTemplateGUID";
  private static final String ATTR_DESC_MAPPING_USAGE_NAME = "DescriptorMappingUsage";
  public static final String ATTR_DEF_FILING_ENV_REL_MODE = "FilingEnvironmentRelationshipMode";
  public static final String ATTR_DEF_CONTEXT_VIEW_DEF_GUID = "ContextViewDefinitionGUID";
  public static final String ATTR_DEF_LINK_TAG_STRING_MATRIX_ID = "ValueListGUID";
  public static final String ATTR_DEF_DEFAULT_LINK_TAG = "DefaultTag";

  /**
   * Defaults to 0 when the PreferredContentType attribute is missing or not an integer.
   */
  private int preferredContentType;
  private String defaultRetentionRule;
  private int defaultRepresentationFulltextMode;
  private String[] templateReferences;
  private String descriptorMappingID;
  private InheritAnnotations inheritAnnotations;
  private RepresentationConversionType representationConversionType;
  private Date modificationDate;
  private String defaultFilterRuleTypeID;
  private String appMetaDataID;
  
  // default: false
  private boolean descriptorMappingAppliedOnUpdate = false;
  private UpdateMode documentUpdateMode;
  private String defaultSubjectNotificationTemplateID;
  private String defaultBodyNotificationTemplateID;
  /**
   * This initial list is replaced by initDescriptorMappingUsages during parsing, so after
   * construction it holds at least one entry.
   */
  private List<DescriptorMappingUsage> descriptorMappingUsages  = new ArrayList<DescriptorMappingUsage>();
  private DescriptorMappingTrigger descriptorMappingTrigger;
  private String contextViewDefinitionID;
  /**
   * Holds an entry only for link types that had a recognised LinkTag child; for any other type the
   * getters return null.
   */
  private Map<LinkType, String> linkTagStringMatrixID = new EnumMap<>(LinkType.class);
  private Map<LinkType, String> defaultLinkTag = new EnumMap<>(LinkType.class);

  /**
   * The object is usable only if this returns normally; any failure inside the parse leaves no
   * partly built instance behind.
   */
  public ArchiveClassMetaData(String archiveClassMetadata, String guid, ApplicationMetaData appMetaData)
  {
    this.guid = guid;
    this.modificationDate = appMetaData.getModificationDate();
    this.appMetaDataID = appMetaData.getSednaId();
    
    try
    {
      this.dialogReferences = parseArchiveClassMetadata(archiveClassMetadata, "ArchiveDlgDefinition");
    } 
    catch (RuntimeException | IOException | SAXException | ParserConfigurationException e)
    {
      throw new SEDNAMetaDataException(e);
    }
  }
  
  public String getID() {
    return getGuid();
  }
  
  public String getLinkTagStringMatrixID(LinkType linkType) {
    return this.linkTagStringMatrixID.get(linkType);
  }
  
  public String getDefaultLinkTag(LinkType linkType) {
    return this.defaultLinkTag.get(linkType);
  }

  /**
   * Reads the root element in a fixed order: translations and descriptor mapping first, then
   * dialog references, plain attributes, the two enum codes, template and display references and
   * finally link tags. Only the dialog references are returned; everything else is written
   * straight into fields.
   */
  private DialogReference[] parseArchiveClassMetadata(String archiveClassMetadata, String metadataType) throws IOException, SAXException, ParserConfigurationException
  {
    Document doc = BluelineUtils.parseXML(archiveClassMetadata);
    Element archiveClass = doc.getDocumentElement();
    
    initializeDirectTranslations(archiveClass);
    parseDescriptorMapping(archiveClass);

    List<Element> importChildren = BluelineUtils.getChildren(archiveClass, metadataType);
    // The array is sized to the child count, so it is zero-length when no element matches
    // metadataType.
    DialogReference[] descriptors = new DialogReference[importChildren.size()];
    for (int i = 0; i < importChildren.size(); i++) 
    {
      Element element = importChildren.get(i);
      String id = BluelineUtils.getAttribute(element, "GUID");
      String type = BluelineUtils.getAttribute(element, "Type");
      // Only GUID and Type are taken from the element; the third constructor argument is always
      // null here.
      descriptors[i] = new DialogReference(id, type, null);
    }

    this.breadcrumbDefinitionId = BluelineUtils.getAttribute(archiveClass, "BreadcrumbDefinitionGUID");
    this.defaultFilterRuleTypeID = BluelineUtils.getAttribute(archiveClass, "DefaultFilterRuleTypeGUID");
    this.contextViewDefinitionID = BluelineUtils.getAttribute(archiveClass, ATTR_DEF_CONTEXT_VIEW_DEF_GUID);
    this.descriptorMappingID = BluelineUtils.getAttribute(archiveClass, "DescriptorMappingGUID");
    this.preferredContentType = parseInt(BluelineUtils.getAttribute(archiveClass, "PreferredContentType"), 0);
    this.icon = BluelineUtils.getAttribute(archiveClass, "Icon");
    // An absent or unreadable DocumentUpdateMode is passed on as 0, with UpdateMode.USE_DEFAULT
    // given to getValueOf as its fallback.
    this.documentUpdateMode = UpdateMode.getValueOf(parseInt(BluelineUtils.getAttribute(archiveClass, ATTR_UPDATE_MODE), 0), UpdateMode.USE_DEFAULT);
    this.defaultSubjectNotificationTemplateID = BluelineUtils.getAttribute(archiveClass, ATTR_DEF_SUBJ_NOTIFICATION_TEMP_ID);
    this.defaultBodyNotificationTemplateID = BluelineUtils.getAttribute(archiveClass, ATTR_DEF_BODY_NOTIFICATION_TEMP_ID);
    
    // An absent or unreadable attribute becomes 4, so the default is
    // INHERIT_WHEN_VERSIONING_OR_COPYING; a value such as 3 logs a warning and ends up with that
    // same setting.
    int val = parseInt(BluelineUtils.getAttribute(archiveClass, "InheritAnnotations"), 4);
    switch (val)
    {
      case 0:
        inheritAnnotations = InheritAnnotations.INHERIT_NEVER;
        break;
      case 1:
        inheritAnnotations = InheritAnnotations.INHERIT_WHEN_VERSIONING;
        break;
      case 2:
        inheritAnnotations = InheritAnnotations.INHERIT_WHEN_COPYING;
        break;
      case 4:
        inheritAnnotations = InheritAnnotations.INHERIT_WHEN_VERSIONING_OR_COPYING;
        break;
      default:
        log.warn("Found invalid integer value for inherit annotations: " + val);
        inheritAnnotations = InheritAnnotations.INHERIT_WHEN_VERSIONING_OR_COPYING;
    }
    
    // Absent or unreadable input becomes 1, so PDF is the default; codes 1, 2 and 4 map to PDF,
    // PDFA and TIFF, and any other code, for example 3, logs a warning and falls back to PDF.
    val = parseInt(BluelineUtils.getAttribute(archiveClass, "RepresentationConversion"), 1);
    switch (val)
    {
      case 1:
        representationConversionType = RepresentationConversionType.PDF;
        break;
      case 4:
        representationConversionType = RepresentationConversionType.TIFF;
        break;
      case 2:
        representationConversionType = RepresentationConversionType.PDFA;
        break;
      default:
        log.warn("Found invalid integer value for representation conversion: " + val);
        representationConversionType = RepresentationConversionType.PDF;
    }
    
    this.defaultRepresentationFulltextMode = parseInt(BluelineUtils.getAttribute(archiveClass, "DefaultRepresentationFulltextMode"), 0);
    this.defaultRetentionRule = BluelineUtils.getAttribute(archiveClass, "DefaultRetentionRule");

    List<String> templateIDs = new ArrayList<>();
    List<Element> templateRefs = BluelineUtils.getChildren(archiveClass, "DocumentTemplate");
    for (int i = 0; i < templateRefs.size(); i++) {
      String id = BluelineUtils.getAttribute(templateRefs.get(i), "GUID");
      templateIDs.add(id);
    }
    // Always a non-null array; with no DocumentTemplate children it stays zero-length, and toArray
    // is skipped because nothing needs copying.
    this.templateReferences = new String[templateIDs.size()];
    if (!templateIDs.isEmpty()) {
      templateIDs.toArray(this.templateReferences);
    }
    
    List<DialogReference> displays = new ArrayList<>();
    List<Element> displayRefs = BluelineUtils.getChildren(archiveClass, "DocumentDisplay");
    for(int i = 0; i < displayRefs.size(); i++)
    {
      String id = BluelineUtils.getAttribute(displayRefs.get(i), "GUID");
      String type = BluelineUtils.getAttribute(displayRefs.get(i), "Type");
      
      DialogReference dd = new DialogReference(id, type, null);
      displays.add(dd);
    }
    
    // Same pattern as the template IDs: non-null, and zero-length when there are no
    // DocumentDisplay children.
    this.documentDisplayReferences = new DialogReference[displays.size()];
    if (!displays.isEmpty()) {
      displays.toArray(this.documentDisplayReferences);
    }
    
    // Each LinkTag fills both link tag maps under its type, so a second tag with the same type
    // overwrites the values of the first.
    List<Element> linkTags = BluelineUtils.getChildren(archiveClass, "LinkTag");
    if (!linkTags.isEmpty()) {
      for (int i = 0; i < linkTags.size(); i++) {
        String typeValue = null;
        try {
          typeValue = BluelineUtils.getAttribute(linkTags.get(i), "Type");
          // Locale.US keeps the upper-casing independent of the default locale, so for example
          // "reference" always becomes "REFERENCE" before the enum lookup.
          LinkType type = LinkType.valueOf(typeValue.toUpperCase(Locale.US));
          this.linkTagStringMatrixID.put(type, BluelineUtils.getAttribute(linkTags.get(i), ATTR_DEF_LINK_TAG_STRING_MATRIX_ID));
          this.defaultLinkTag.put(type, BluelineUtils.getAttribute(linkTags.get(i), ATTR_DEF_DEFAULT_LINK_TAG));
        }
        catch (IllegalArgumentException e) {
          log.error(String.format("Cannot map LinkTag for archive class because value '%s' is not supported", new Object[] { typeValue }));
        }
      }
    }
    return descriptors;
  }
  
  /**
   * Returns defaultValue for null or blank input and for any text that Integer.parseInt rejects.
   * The text is checked with trim but parsed without it, so "7" gives 7, while " 7" and "abc" both
   * give defaultValue.
   */
  private int parseInt(String value, int defaultValue)
  {
    int result = defaultValue;
    if ((value == null) || (value.trim().length() <= 0)) {
      return result;
    }
    
    try {
      result = Integer.parseInt(value);
    }
    catch (RuntimeException ignore) {}
    return result;
  }
  
  private void parseDescriptorMapping(Element root)
  {
    // An absent attribute leaves the flag at false.
    String descriptorMappingApplyOnUpdate = BluelineUtils.getAttribute(root, ATTR_DESCRIPTOR_MAPPING_APPLY_ON_UPDATE);
    if (descriptorMappingApplyOnUpdate != null)
    {
      try 
      {
    	int descMapApplyOnUpdate = parseInt(descriptorMappingApplyOnUpdate, 0);
    	
    	// Only 0 and 1 change the flag; any other number, or text that parseInt turns into 0,
    	// keeps it false.
    	if ( 0 == descMapApplyOnUpdate )
    	{
    		descriptorMappingAppliedOnUpdate = false;
    	}
    	else if (1 == descMapApplyOnUpdate)
    	{
    		descriptorMappingAppliedOnUpdate = true;
    	}
      }
      catch (NumberFormatException e) {}
    }
    // The trigger fallback below reads descriptorMappingAppliedOnUpdate, so the flag has to be
    // settled before this point. Example: no trigger attribute and apply-on-update "1" gives
    // DOCUMENT_UPDATE, while "0" or no attribute gives VERSION_CREATION.
    initDescriptorMappingUsages(root);
    this.descriptorMappingTrigger = DescriptorMappingTrigger.get(BluelineUtils.getAttribute(root, ATTR_DESCRIPTOR_MAPPING_TRIGGER));
    if (this.descriptorMappingTrigger == null) {
      this.descriptorMappingTrigger = (this.descriptorMappingAppliedOnUpdate ? DescriptorMappingTrigger.DOCUMENT_UPDATE : DescriptorMappingTrigger.VERSION_CREATION);
    }
  }
  
  /**
   * Adds one entry per DescriptorMappingUsage child, in document order and keeping duplicates.
   * Text equal to "any" in any case gives ANY and every other text gives SMART_OFFICE_PLUS, so
   * children "ANY" and "x" yield [ANY, SMART_OFFICE_PLUS]. With no children the list holds
   * SMART_OFFICE_PLUS alone.
   */
  private void initDescriptorMappingUsages(Element root) {
    List<?> children = BluelineUtils.getChildren(root, ATTR_DESC_MAPPING_USAGE_NAME);
    this.descriptorMappingUsages = new ArrayList<>(children.size());
    if (children.isEmpty()) {
      this.descriptorMappingUsages.add(DescriptorMappingUsage.SMART_OFFICE_PLUS);
    } else {
      for (Object child : children) {
        DescriptorMappingUsage dmu = DescriptorMappingUsage.SMART_OFFICE_PLUS;
        String val = ((Element)child).getTextContent();
        if ("any".equalsIgnoreCase(val)) {
          dmu = DescriptorMappingUsage.ANY;
        }
        this.descriptorMappingUsages.add(dmu);
      }
    }
  }
  
  public String getGuid()
  {
    return this.guid;
  }

  /**
   * This and the other array and list getters return the field itself, so a caller's change to an
   * element shows up in this object.
   */
  public DialogReference[] getDialogReferences()
  {
    return this.dialogReferences;
  }

  public DialogReference[] getDocumentDisplayReferences()
  {
    return this.documentDisplayReferences;
  }

  public String getBreadcrumbDefinitionId()
  {
    return this.breadcrumbDefinitionId;
  }

  public String getIconID()
  {
    return this.icon;
  }

  public int getPreferredContentType()
  {
    return this.preferredContentType;
  }

  public String getDefaultRetentionRule()
  {
    return this.defaultRetentionRule;
  }

  public int getDefaultRepresentationFulltextMode()
  {
    return this.defaultRepresentationFulltextMode;
  }

  public String[] getTemplateReferences()
  {
    return this.templateReferences;
  }

  public String getDescriptorMappingID()
  {
    return this.descriptorMappingID;
  }
  
  public InheritAnnotations getInheritAnnotations() {
    return this.inheritAnnotations;
  }
  
  public RepresentationConversionType getRepresentationConversionType() {
    return this.representationConversionType;
  }
  
  /**
   * The Date object taken from the application metadata record in the constructor.
   */
  public Date getModificationDate()
  {
    return this.modificationDate;
  }

  public String getDefaultFilterRuleTypeID()
  {
    return this.defaultFilterRuleTypeID;
  }
  
  public String getAppMetaDataID() {
	  return this.appMetaDataID;
  }

  public List<DescriptorMappingUsage> getDescriptorMappingUsages() {
    return this.descriptorMappingUsages;
  }
  
  public boolean isDescriptorMappingAppliedOnUpdate() {
	  return this.descriptorMappingAppliedOnUpdate;
  }
  
  public UpdateMode getUpdateMode() {
	  return this.documentUpdateMode;
  }

  public String getDefaultSubjectNotificationTemplateID() {
    return this.defaultSubjectNotificationTemplateID;
  }

  public String getDefaultBodyNotificationTemplateID() {
    return this.defaultBodyNotificationTemplateID;
  }

  public DescriptorMappingTrigger getDescriptorMappingTrigger() {
    return this.descriptorMappingTrigger;
  }

  public String getContextViewDefinitionID() {
    return this.contextViewDefinitionID;
  }
  
}
