/*
 * Wraps a compound entity type from the Sedna model as a BlueLine archive folder class and answers
 * metadata, display, retention, repository and permission questions about it. Most getters first
 * call initDialogsAndTemplates, which fetches the class metadata from the session's metadata
 * service once and builds the dialog, folder display and template arrays from it. When no metadata
 * exists, the arrays are set empty and the getters fall back to fixed defaults or null. Display
 * rules, retention rule IDs and database IDs are loaded separately on first use and cached in
 * fields. A private checker sends most permission checks to the security object type of the folder
 * instances.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.SubscribedReferencedObjects;
import com.sytavia.blueline.metaDataComponents.ClipboardFilingMode;
import com.sytavia.blueline.metaDataComponents.FilingEnvironmentRelationshipMode;
import com.sytavia.blueline.metaDataComponents.IArchiveDlg;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.metaDataComponents.IFolderDisplay;
import com.sytavia.blueline.metaDataComponents.IObjectClass;
import com.sytavia.blueline.metaDataComponents.LocalNodeDeletionMode;
import com.sytavia.blueline.metaDataComponents.QuickFilingMode;
import com.sytavia.blueline.metaDataComponents.UpdateMode;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.RecordInstanceRight;
import com.sytavia.internal.foldermanagerimpl.sedna.FolderInstanceSecurityEntries;
import com.sytavia.intuitivMetaData.implementation.ArchiveClassRule;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.security.DefaultPermissionChecker;
import com.sytavia.sedna.client.bluelineimpl.security.IExtendedSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.security.PermissionCheckContext;
import com.sytavia.sedna.client.bluelineimpl.security.PermissionChecker;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.BlSecurityUtils;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.BaseContentRepository;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.InstanceDeletionMode;
import com.sytavia.sedna.client.model.RetentionRuleAssociationUsageType;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.client.model.SednaObject;

import de.serac.bluelineimpl.interfaces.metaDataComponents.IInternalArchiveFolderClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ArchiveFolderClass extends ObjectClass implements IInternalArchiveFolderClass, ISednaObjectWrapper, IExtendedSecurityObject {

  /**
   * Logs under this class's name; the suppression silences the compiler warning about hiding a
   * same-named field inherited from a superclass.
   */
  @SuppressWarnings("hiding")
  private static final Log log = LogFactory.getLog(ArchiveFolderClass.class);

  /**
   * Null until initDialogsAndTemplates runs, then either the resolved displays or an empty array.
   */
  private FolderDisplay folderDisplays[];
  /**
   * Set only as a side effect of getAssignedRetentionRuleIDs, and preferred over the server
   * default by getDefaultRetentionRuleID.
   */
  private String appDefaultRetentionRule;
  private String serverDefaultRetentionRule;
  /**
   * Cache for getAssignedRetentionRuleIDs: once non-null, even an empty array, it is returned
   * without asking the server again.
   */
  private String assignedRetentionRuleIDs[];
  private FolderInstanceSecurityEntries archiveFolderClassSecurityEntries = null;
  /**
   * Null both before loading and when the service has no metadata for this class, and each
   * metadata getter falls back to a default in that case; getDialogReferencesFromMetaData can also
   * fill it without a full load.
   */
  private ArchiveFolderClassMetaData archiveClassMetadata = null;
  /**
   * Cache for getAssignedDatabaseIDs; stays null until the first call.
   */
  private String databaseIDs[];

  /**
   * Passed with the Sedna id to CsbBluelineUtils.getExternalId to form the value getID returns.
   */
  public final static String MIGRATED_ID_PREFIX = "30000008";

  /**
   * Keys used for the translation lookup of the display name and display type rules.
   */
  private static final String DISPLAY_NAME_RULE = "DisplayNameRule";
  private static final String DISPLAY_TYPE_RULE = "DisplayTypeRule";

  /**
   * Starts from the entity type's date; extractAndAssignModificationDate may later replace it with
   * a newer date from the metadata.
   */
  public ArchiveFolderClass(Session session, CompoundEntityType ote) {
    super(session, ote);
    this.modificationDate = ote.getModificationDate();
  }

  /**
   * Returns the first dialog whose type equals the argument, skipping null dialogs and dialogs
   * without a type; null if none matches, which is also the result for a null argument.
   */
  public IArchiveDlg getArchiveDlg(String type) {
    initDialogsAndTemplates();
    for (int i = 0; i < this.archiveDialogs.length; ++i) {
      if (this.archiveDialogs[i] != null && this.archiveDialogs[i].getType() != null && this.archiveDialogs[i].getType().equals(type)) {
        return this.archiveDialogs[i];
      }
    }
    return null;
  }

  @Override
  public IArchiveDlg[] getArchiveDlgs() {
    initDialogsAndTemplates();
    // Returns the field itself, so a caller that writes into the array changes what every later
    // caller sees.
    return this.archiveDialogs;
  }

  /**
   * Reads the cached defaults, with the app default taking precedence over the server default.
   */
  public String getDefaultRetentionRuleID() {
    try {
      initDialogsAndTemplates();
      // Called for its side effect: it fills the two default fields, and without it both would
      // still be null here.
      getAssignedRetentionRuleIDs();
      // Example: associations marked SERVER_DEFAULT for rule A and APP_DEFAULT for rule B give B;
      // only SERVER_DEFAULT gives A; neither gives null.
      if (this.appDefaultRetentionRule != null) {
        return this.appDefaultRetentionRule;
      } else {
        return this.serverDefaultRetentionRule;
      }
    }
    catch (BlueLineException e1) {
      throw new BluelineAdapterException(e1);
    }
  }

  @Override
  public String getDisplayNameRule() {
    try {
      // Loads the display rules and, through initDisplayRules, the metadata too, so the branch
      // below sees the metadata whenever it exists.
      initDisplayRules();
      if (this.archiveClassMetadata != null) {
        // The untranslated rule is passed as the third argument of the translation lookup.
        return this.archiveClassMetadata.getTranslatedText(this.session, DISPLAY_NAME_RULE, this.displayNameRule);
      } else {
        return this.translatedObject.getTranslatedText(this.session, DISPLAY_NAME_RULE, this.displayNameRule);
      }
    }
    catch (MetaDataException e) {
      throw new BluelineAdapterException(e);
    }
  }

  /**
   * Same lookup as the no-argument form, but translates for the given session instead of this
   * object's own session.
   */
  public String getDisplayNameRule(ISession session) {
    try {
      initDisplayRules();
      if (this.archiveClassMetadata != null) {
        return this.archiveClassMetadata.getTranslatedText(session, DISPLAY_NAME_RULE, this.displayNameRule);
      } else {
        return this.translatedObject.getTranslatedText(session, DISPLAY_NAME_RULE, this.displayNameRule);
      }
    }
    catch (MetaDataException e) {
      throw new BluelineAdapterException(e);
    }
  }

  @Override
  public String getDisplayTypeRule() {
    try {
      initDisplayRules();
      if (this.archiveClassMetadata != null) {
        return this.archiveClassMetadata.getTranslatedText(this.session, DISPLAY_TYPE_RULE, this.displayTypeRule);
      } else {
        return this.translatedObject.getTranslatedText(this.session, DISPLAY_TYPE_RULE, this.displayTypeRule);
      }
    }
    catch (MetaDataException e) {
      throw new BluelineAdapterException(e);
    }
  }

  /**
   * Same lookup as getDisplayTypeRule(), but for the given session.
   */
  public String getDisplayTypeRule(ISession session) {
    try {
      initDisplayRules();
      if (this.archiveClassMetadata != null) {
        return this.archiveClassMetadata.getTranslatedText(session, DISPLAY_TYPE_RULE, this.displayTypeRule);
      } else {
        return this.translatedObject.getTranslatedText(session, DISPLAY_TYPE_RULE, this.displayTypeRule);
      }
    }
    catch (MetaDataException e) {
      throw new BluelineAdapterException(e);
    }
  }

  public IDocumentTemplate[] getDocumentTemplates() {
    initDialogsAndTemplates();
    return this.templates;
  }

  @Override
  public String getID() {
    // External form of the id; getInternalID returns the raw Sedna id without the prefix.
    return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, this.getSednaObject().getSednaId());
  }

  @Override
  public String getInternalID() {
    return this.getSednaObject().getSednaId();
  }

  /**
   * Both loading branches set keyChangeDialogs to an empty array, so after initDialogsAndTemplates
   * this loop finds nothing and null is returned for any type.
   */
  public IArchiveDlg getKeyChangeDlg(String type) {
    initDialogsAndTemplates();
    for (int i = 0; i < this.keyChangeDialogs.length; ++i) {
      if (this.keyChangeDialogs[i] != null && this.keyChangeDialogs[i].getType() != null && this.keyChangeDialogs[i].getType().equals(type)) {
        return this.keyChangeDialogs[i];
      }
    }
    return null;
  }

  public IArchiveDlg[] getKeyChangeDlgs() {
    initDialogsAndTemplates();
    return this.keyChangeDialogs;
  }

  @Override
  public String getName() {
    return getSednaObject().getName();
  }

  /**
   * Unlike the other getters, a loading failure is only logged here. The name is then translated
   * through whichever source is set, and the metadata may already be set if the failure came after
   * it was fetched.
   */
  public String getDisplayString() {
    try {
      initDialogsAndTemplates();
    }
    catch (MetaDataException e) {
      log.warn("Init dialogs and templates failed", e);
    }

    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getTranslatedText(this.session, "Name", this.getName());
    } else {
      return this.translatedObject.getTranslatedText(this.session, "Name", this.getName());
    }
  }

  @Override
  public String getDisplayString(ISession session) {
    try {
      initDialogsAndTemplates();
    }
    catch (MetaDataException e) {
      log.warn("Init dialogs and templates failed", e);
    }

    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getTranslatedText(session, "Name", this.getName());
    } else {
      return this.translatedObject.getTranslatedText(session, "Name", this.getName());
    }
  }

  @Override
  public String getFullyQualifiedName() {
    // Returns null after logging when the session is invalid, so callers must handle a null name.
    try {
      return this.getSednaObject().getFullyQualifiedName();
    }
    catch (InvalidSessionException e) {
      log.error("Problems fetching fully qualified name of a document type", e);
      return null;
    }
  }

  @Override
  public PermissionChecker getPermissionChecker() {
    // A new checker is built on each call; as an inner class it reads this wrapper's entity type
    // when checking.
    return new ArchiveFolderClassPermissionChecker();
  }

  @Override
  public String getSecurityObjectClassName() {
    return "ArchiveFolderClasses";
  }

  @Override
  public String getSecurityObjectID() {
    return getSednaObject().getSednaId();
  }

  @Override
  public CompoundEntityType getSednaObject() {
    return (CompoundEntityType) getSednaInformationObjectType();
  }

  @Override
  public Class<? extends SednaObject> getSednaType() {
    return CompoundEntityType.class;
  }

  public String getSystemID() {
    return this.session.getSystem().getId();
  }

  /**
   * Every getter that relies on metadata calls this first. A non-null archiveDialogs marks the
   * load as done, so the metadata is fetched at most once per successful load.
   */
  private synchronized void initDialogsAndTemplates() {
    if (this.archiveDialogs == null) {
      initDialogsAndTemplatesSync();
    }
  }

  private synchronized void initDialogsAndTemplatesSync() {
    if (this.archiveDialogs == null) {
      try {
        // Fetched before the extract steps because they all read this field.
        this.archiveClassMetadata = this.session.getMetaDataService().getArchiveFolderClassMetaData(this.session, this.getSednaObject().getSednaId());

        // Modification date, dialogs, folder displays and templates are each derived from the same
        // metadata object.
        if (this.archiveClassMetadata != null) {
          extractAndAssignModificationDate();
          // This step assigns archiveDialogs and so marks the load as finished; if an earlier step
          // throws, archiveDialogs stays null and the next call tries again.
          extractAndAssignDialogs();
          extractAndAssignFolderDisplays();
          loadTemplates(this.archiveClassMetadata);
        } else {
          // With no metadata, empty arrays are stored so getters return empty results rather than
          // null and the load is not repeated.
          this.archiveDialogs = new IArchiveDlg[0];
          this.keyChangeDialogs = new IArchiveDlg[0];
          this.templates = new IDocumentTemplate[0];
          this.folderDisplays = new FolderDisplay[0];
        }
      }
      catch (Exception e) {
        // Any failure, including an unchecked one, is rethrown wrapped in SEDNAMetaDataException.
        throw new SEDNAMetaDataException(e);
      }
    }
  }

  /**
   * Resolves each display reference through the metadata service and keeps its type; unresolved
   * references are dropped, so three references with one unknown id give a two-element array.
   */
  private void extractAndAssignFolderDisplays() {
    DialogReference[] displayRefs = this.archiveClassMetadata.getDocumentDisplayReferences();
    ArrayList<IFolderDisplay> dds = new ArrayList<IFolderDisplay>();
    for (DialogReference dr : displayRefs) {
      String id = dr.getID();
      String type = dr.getType();
      com.sytavia.intuitivMetaData.implementation.FolderDisplay dd = this.session.getMetaDataService().getFolderDisplay(id);
      if (dd != null) {
        FolderDisplay d = new FolderDisplay(this.session, dd, type);
        dds.add(d);
      }
    }
    this.folderDisplays = new FolderDisplay[dds.size()];
    // Converts into the presized array; a zero size leaves an empty array without calling toArray.
    if (!dds.isEmpty()) {
      dds.toArray(this.folderDisplays);
    }
  }

  /**
   * Resolves each dialog reference to an ArchiveDlg that carries the reference's type and this
   * class; references the service cannot resolve are skipped.
   */
  private void extractAndAssignDialogs() {
    List<ArchiveDlg> dlgs = new ArrayList<ArchiveDlg>();
    for (int i = 0; i < this.archiveClassMetadata.getDialogReferences().length; i++) {
      String id = this.archiveClassMetadata.getDialogReferences()[i].getID();
      ArchiveDlgInternal adi = this.session.getMetaDataService().getArchiveDlgInternal(this.session, id);
      if (adi != null) {
        ArchiveDlg dlg = new ArchiveDlg(this.session, adi, this.archiveClassMetadata.getDialogReferences()[i].getType(), this);
        dlgs.add(dlg);
      }
    }
    this.archiveDialogs = new IArchiveDlg[dlgs.size()];
    if (!dlgs.isEmpty()) {
      dlgs.toArray(this.archiveDialogs);
    }
    // Key-change dialogs are not read from the metadata; the array is always left empty.
    this.keyChangeDialogs = new IArchiveDlg[0];
  }

  /**
   * Keeps the later of the two dates. The metadata date is taken if no date is set yet or if it is
   * after the current one, and a null metadata date never replaces an existing date.
   */
  private void extractAndAssignModificationDate() {
    if (this.modificationDate == null) {
      this.modificationDate = this.archiveClassMetadata.getModificationDate();
    } else if (this.archiveClassMetadata.getModificationDate() != null && this.archiveClassMetadata.getModificationDate().after(this.modificationDate)) {
      this.modificationDate = this.archiveClassMetadata.getModificationDate();

    }
  }

  /**
   * Looks up each template id; ids the service does not know are dropped from the result.
   */
  private void loadTemplates(ArchiveFolderClassMetaData aci) {
    String templateRefs[] = aci.getTemplateReferences();
    ArrayList<IDocumentTemplate> dts = new ArrayList<IDocumentTemplate>();
    for (String id : templateRefs) {
      IDocumentTemplate dt = this.session.getMetaDataService().getDocumentTemplate(id);
      if (dt != null) {
        dts.add(dt);
      }
    }
    this.templates = new IDocumentTemplate[dts.size()];
    if (!dts.isEmpty()) {
      dts.toArray(this.templates);
    }
  }

  /**
   * Runs once. The flag is set even when no rule is found, which keeps the rule values already
   * held and prevents a repeat lookup; the metadata load that follows is needed by the translation
   * branches of the display rule getters.
   */
  private synchronized void initDisplayRules() {
    if (!this.displayRulesInitialized) {
      ArchiveClassRule ar = this.session.getMetaDataService().getArchiveClassRule(this.getSednaObject().getSednaId());
      if (ar != null) {
        this.displayNameRule = ar.getDisplayNameRule();
        this.displayTypeRule = ar.getDisplayTypeRule();
      }
      this.displayRulesInitialized = true;
      initDialogsAndTemplates();
    }
  }

  @Override
  public String toString() {
    // Produces e.g. "Invoices (externalId)(internalId)", which calls getSednaObject three times.
    return getName() + " (" + getID() + ")(" + getInternalID() + ")";
  }

  /**
   * Overrides the default checker only for rights outside a fixed set of three values.
   */
  private class ArchiveFolderClassPermissionChecker extends DefaultPermissionChecker {

    @Override
    public boolean[] hasRight(PermissionCheckContext ctx) {
      // Apart from these rights, permissions are checked against the instances security object type
      if (ctx.getRight() != 1L && ctx.getRight() != 2L && ctx.getRight() != 4194304L) {
        // With no instance security object type on the entity, such rights are granted.
        if (getSednaObject().getInstancesSecurityObjectTypeId() == null) {
          return new boolean[] { true };
        } else {
          boolean granted;
          try {
            // A thrown NoPermissionException means denied; any other exception propagates. The
            // result is always a one-element array.
            BlSecurityUtils.checkPermission(ctx.getSession().getSednaSession(), getSednaObject().getInstancesSecurityObjectTypeId(), ctx.getPermissionId());
            granted = true;
          }
          catch (NoPermissionException e) {
            granted = false;
          }
          return new boolean[] { granted };
        }
      } else {
        return super.hasRight(ctx);
      }
    }
  }

  public IFolderDisplay[] getFolderDisplays() {
    initDialogsAndTemplates();
    return this.folderDisplays;
  }

  /**
   * Matches by calling getType().equals on each display, so every display must have a non-null
   * type; returns null if none match.
   */
  public IFolderDisplay getFolderDisplay(String type) {
    initDialogsAndTemplates();
    for (int i = 0; i < this.folderDisplays.length; i++) {
      if (this.folderDisplays[i].getType().equals(type)) {
        return this.folderDisplays[i];
      }
    }
    return null;
  }

  @Override
  public String getFolderDefinitionID() {
    return getSednaObject().getCompoundStructureDefinitionId();
  }

  public Set<String> getAllowedFolderDefinitionIDs() {
    // For a server older than 4.1.0 with a folder definition id, the result is a one-element set
    // of that id. Example: a 4.0 server and definition D give {D}; otherwise it is an unmodifiable
    // view of the entity's allowed ids.
    if (getFolderDefinitionID() != null && this.session.compareServerVersionTo(4, 1, 0) < 0) {
      return Stream.of(getFolderDefinitionID()).collect(Collectors.toSet());
    } else {
      return Collections.unmodifiableSet(getSednaObject().getAllowedCompoundStructureDefinitionIds());
    }
  }

  public String getBreadcrumbDefinitionId() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getBreadcrumbDefinitionId();
    } else {
      return null;
    }
  }

  /**
   * Returns 0 when the class has no metadata.
   */
  @Override
  public int getWriteAccess() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getWriteAccess();
    } else {
      return 0;
    }
  }

  /**
   * Scans every content repository and collects the external id of each one that lists this entity
   * type; a repository listing the id twice adds it twice. The result is cached even when empty.
   */
  @Override
  public String[] getAssignedDatabaseIDs() {
    if (this.databaseIDs != null) {
      return this.databaseIDs;
    }
    List<String> dbids = new ArrayList<String>();
    List<BaseContentRepository<? extends BaseInformationObjectType>> crs = getSession().getMetaDataService().getContentRepositories();
    for (BaseContentRepository<? extends BaseInformationObjectType> cr : crs) {
      List<String> ids = cr.getInformationObjectTypeIds();
      for (String id : ids) {
        if (id.equals(getSednaObject().getSednaId())) {
          dbids.add(Database.getExternalDatabaseId(cr.getSednaId()));
        }
      }
    }
    this.databaseIDs = new String[dbids.size()];
    dbids.toArray(this.databaseIDs);
    return this.databaseIDs;
  }

  @Override
  public String getDefaultDatabaseID() {
    // Converts the entity's default repository id into the external database id form.
    String id = getSednaObject().getDefaultRepositoryId();
    return Database.getExternalDatabaseId(id);
  }

  /**
   * Returns null for a root class; otherwise looks up the parent archive folder class by its
   * internal id.
   */
  public IObjectClass getParentClass() {
    if (getSednaObject().getParentId() == null) {
      return null;
    } else {
      return this.session.getMetaDataService().getArchiveFolderClassByInternalId(getSednaObject().getParentId());
    }
  }

  /**
   * Builds one entry per association, so the array length equals the set size.
   */
  public String[] getAssignedRetentionRuleIDs() {
    if (this.assignedRetentionRuleIDs != null) {
      return this.assignedRetentionRuleIDs;
    }
    try {
      Set<RetentionRuleEntityTypeAssociation> rules = this.getSednaObject().getAvailableRetentionRules();
      String ruleIDs[] = new String[rules.size()];
      int i = 0;
      for (RetentionRuleEntityTypeAssociation a : rules) {
        String id = a.getRetentionRuleId();
        IRetentionRule rule = this.session.getMetaDataService().getRetentionRule(id);
        if (rule != null) {
          // If the rule resolves, its own id replaces the association's id, and the default fields
          // are updated from the usage type; an unresolved rule keeps the raw id and sets no
          // default.
          id = ((RetentionRule) rule).getId();
          RetentionRuleAssociationUsageType aut = a.getAssociationUsageType();
          // If several associations carry the same default usage, the one iterated last wins, and
          // the order depends on the Set.
          if (aut != null && RetentionRuleAssociationUsageType.SERVER_DEFAULT.equals(aut)) {
            this.serverDefaultRetentionRule = id;
          }
          if (aut != null && RetentionRuleAssociationUsageType.APP_DEFAULT.equals(aut)) {
            this.appDefaultRetentionRule = id;
          }
        }
        ruleIDs[i] = id;
        i++;
      }
      // The cache is assigned only after the loop completes, so a failure leaves it null and the
      // next call retries.
      this.assignedRetentionRuleIDs = ruleIDs;
    }
    catch (InvalidSessionException e) {
      log.error("getAssignedRetentionRuleIDs has failed", e);
      throw new SEDNABlueLineException(e);
    }
    return this.assignedRetentionRuleIDs;
  }

  /**
   * Returns types of already initialized archive dialogs or else, if not yet
   * loaded, returns information from metadata.
   */
  public String[] getArchiveDlgTypes() {
    // Triggers no loading; once dialogs are loaded, unresolved references are missing here, so the
    // result can be shorter than the metadata list.
    if (this.archiveDialogs != null) {
      String rc[] = new String[this.archiveDialogs.length];
      for (int i = 0; i < this.archiveDialogs.length; ++i) {
        rc[i] = this.archiveDialogs[i] != null ? this.archiveDialogs[i].getType() : null;
      }
      return rc;
    } else {
      return getDialogReferencesFromMetaData();
    }
  }

  /**
   * Fetches the metadata directly without the full load and leaves archiveDialogs null, so
   * initDialogsAndTemplates still builds the dialogs later. Returns an empty array when no
   * metadata exists.
   */
  private String[] getDialogReferencesFromMetaData() {
    if (this.archiveClassMetadata == null) {
      this.archiveClassMetadata = this.session.getMetaDataService().getArchiveFolderClassMetaData(this.session, this.getSednaObject().getSednaId());
    }
    if (this.archiveClassMetadata != null) {
      DialogReference drs[] = this.archiveClassMetadata.getDialogReferences();
      String rc[] = new String[drs.length];
      for (int i = 0; i < drs.length; ++i) {
        rc[i] = drs[i] != null ? drs[i].getType() : null;
      }
      return rc;
    } else {
      return new String[] {};
    }
  }

  public Date getModificationDate() {
    // Loading first lets a newer metadata date replace the entity's date before it is returned.
    initDialogsAndTemplates();
    return this.modificationDate;
  }

  @Override
  public boolean usesMultiValueDescriptors() {
    String[] descriptorIds = getAssignedDescriptorIDs();
    return Arrays.stream(descriptorIds)
        .anyMatch(id -> this.session.getDocumentServer().getDescriptor(id, this.session).getMultiValueType() != 0);
  }

  public boolean isAdoptFulltextAttributes() {
    return getSednaObject().getUsesFulltextCombining();
  }

  public boolean isAdditionalItemAllowed(AdditionalItemType type) {
    try {
      // Descriptor ids are loaded before the superclass check; session failures are rethrown
      // unchecked.
      initDescriptorIds();
    }
    catch (InvalidSessionException e) {
      throw new SEDNABlueLineException(e);
    }
    return super.isAdditionalItemTypeAllowed(type);
  }

  @Override
  public IExtSecurityEntries<RecordInstanceRight> getSecurityEntries() {
    // Created on first request and reused afterwards.
    if (this.archiveFolderClassSecurityEntries == null) {
      this.archiveFolderClassSecurityEntries = new FolderInstanceSecurityEntries(this.session, this.getSednaObject(), true);
    }
    return this.archiveFolderClassSecurityEntries;
  }

  public String getIconID() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getIconID();
    } else {
      return null;
    }
  }

  public String getDefaultFilterRuleTypeID() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getDefaultFilterRuleTypeID();
    } else {
      return null;
    }
  }

  /**
   * Without metadata, the filing environment is reported as supported, quick filing as
   * unsupported, and the quick, clipboard and update modes use the fixed enum defaults below.
   */
  @Override
  public boolean isFilingEnvironmentSupported() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.isFilingEnvironmentSupported();
    } else {
      return true;
    }
  }

  @Override
  public boolean isQuickFilingSupported() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.isQuickFilingSupported();
    } else {
      return false;
    }
  }

  @Override
  public QuickFilingMode getQuickFilingMode() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getQuickFilingMode();
    } else {
      return QuickFilingMode.USE_DIALOG;
    }
  }

  @Override
  public ClipboardFilingMode getClipboardFilingMode() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getClipboardFilingMode();
    } else {
      return ClipboardFilingMode.USE_FILING_ENVIRONMENT;
    }
  }

  public UpdateMode getUpdateMode() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getUpdateMode();
    } else {
      return UpdateMode.USE_DEFAULT;
    }
  }

  /**
   * Both notification template getters return null when no metadata exists.
   */
  public String getDefaultSubjectNotificationTemplateID() {
    initDialogsAndTemplates();
    String templateID = null;
    if (this.archiveClassMetadata != null) {
      templateID = this.archiveClassMetadata.getDefaultSubjectNotificationTemplateID();
    }

    return templateID;
  }

  public String getDefaultBodyNotificationTemplateID() {
    initDialogsAndTemplates();
    String templateID = null;
    if (this.archiveClassMetadata != null) {
      templateID = this.archiveClassMetadata.getDefaultBodyNotificationTemplateID();
    }

    return templateID;
  }

  /**
   * Returns a new mutable empty list when no metadata exists, whereas the notification list getter
   * at the end returns Collections.emptyList, which cannot be modified.
   */
  public List<String> getDashboardDefinitionIDs() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getDashboardDefinitionIDs();
    } else {
      return new ArrayList<String>();
    }
  }

  @Override
  public FilingEnvironmentRelationshipMode getFilingEnvironmentRelationshipMode() {
    initDialogsAndTemplates();
    // Stays null without metadata, unlike the other mode getters that return a fixed default.
    FilingEnvironmentRelationshipMode filEnvRelMode = null;
    if (this.archiveClassMetadata != null) {
      filEnvRelMode = this.archiveClassMetadata.getFilingEnvironmentRelationshipMode();
    }
    return filEnvRelMode;
  }

  @Override
  public boolean isInheritParentNodeProperties() {
    return this.getSednaObject().isUseHierarchicalPropertyPropagation();
  }

  /**
   * The copy-record getters read the metadata's snapshot settings and default to false or null.
   */
  public boolean isCopyRecordOffered() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.isSnapshotSupported();
    } else {
      return false;
    }
  }

  public boolean isCopyGlobalNodesAsLocalNodesInCopyRecord() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.isSnapshotCopyToLocalNodes();
    } else {
      return false;
    }
  }

  public String getTargetArchiveFolderClassIDInCopyRecord() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getSnapshotTargetFolderTypeGUID();
    } else {
      return null;
    }
  }

  public boolean isCopyRetentionPropertiesInCopyRecord() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.isSnapshotCopyRetentionParameters();
    } else {
      return false;
    }
  }

  @Override
  public String getDefaultTargetClassID() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getDefaultTargetObjectType();
    } else {
      return null;
    }
  }

  public String getContextViewDefinitionID() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getContextViewDefinitionID();
    } else {
      return null;
    }
  }

  @Override
  public String getLinkTagStringMatrixID(LinkType linkType) {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getLinkTagStringMatrixID(linkType);
    } else {
      return null;
    }
  }

  @Override
  public String getDefaultLinkTag(LinkType linkType) {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getDefaultLinkTag(linkType);
    } else {
      return null;
    }
  }

  /**
   * Reads the entity type, not the metadata. A null mode or either DELETE_WITH mode maps to
   * ANY_NODES and DELETE_IF_EMPTY_ONLY maps to EMPTY_NODES_ONLY; DELETE_WITH_REFERENCED_OBJECTS
   * and any other value log a warning first.
   */
  public LocalNodeDeletionMode getLocalNodeDeletionMode() {
    InstanceDeletionMode sednaDeletionMode = getSednaObject().getInstanceDeletionMode();
    LocalNodeDeletionMode localNodeDeletionMode;
    if (sednaDeletionMode == null) {
      localNodeDeletionMode = LocalNodeDeletionMode.ANY_NODES;
    } else {
      switch (sednaDeletionMode) {
        case DELETE_IF_EMPTY_ONLY:
          localNodeDeletionMode = LocalNodeDeletionMode.EMPTY_NODES_ONLY;
          break;
        case DELETE_WITH_REFERENCED_OBJECTS:
          log.warn("The mode DELETE_WITH_REFERENCED_OBJECTS is not yet implemented, use default");
          localNodeDeletionMode = LocalNodeDeletionMode.ANY_NODES;
          break;
        case DELETE_WITHOUT_REFERENCED_OBJECTS:
          localNodeDeletionMode = LocalNodeDeletionMode.ANY_NODES;
          break;
        default:
          log.warn(String.format("Unknown InstanceDeletionMode (%s). Use default instead", sednaDeletionMode));
          localNodeDeletionMode = LocalNodeDeletionMode.ANY_NODES;
          break;
      }
    }
    return localNodeDeletionMode;
  }

  /**
   * Defaults to SubscribedReferencedObjects.NONE when no metadata exists.
   */
  public SubscribedReferencedObjects getDefaultNotificationSubscribedReferencedObjects() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getDefaultNotificationSubscribedReferencedObjects();
    } else {
      return SubscribedReferencedObjects.NONE;
    }
  }

  public List<SubscribedReferencedObjects> getAvailableNotificationSubscribedReferencedObjects() {
    initDialogsAndTemplates();
    if (this.archiveClassMetadata != null) {
      return this.archiveClassMetadata.getAvailableNotificationSubscribedReferencedObjects();
    } else {
      return Collections.emptyList();
    }
  }

}
