/*
 * Wraps a SEDNA DocumentType as a BlueLine archive class and answers metadata questions either
 * straight from the document type or from archive-class metadata fetched lazily through the
 * session's metadata service. The first call that needs dialogs, templates or displays runs
 * initDialogsAndTemplates, which loads the metadata once under the object lock and fills the
 * dialog, template and display arrays. A non-null archiveDialogs marks that this load is done.
 * Some getters use initArchiveClassMetadata instead, which fetches only the metadata. Retention
 * rule ids, database ids and allowed mime types are computed on first request and kept in fields.
 * Permission checks go through an inner checker that hands a few rights to the default checker and
 * the rest to the instances security object type.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.metaDataComponents.DatabaseArchiveClassScope;
import com.sytavia.blueline.metaDataComponents.DeletableVersionType;
import com.sytavia.blueline.metaDataComponents.DescriptorMappingTrigger;
import com.sytavia.blueline.metaDataComponents.DescriptorMappingUsage;
import com.sytavia.blueline.metaDataComponents.IArchiveDlg;
import com.sytavia.blueline.metaDataComponents.IDocumentDisplay;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.metaDataComponents.IObjectClass;
import com.sytavia.blueline.metaDataComponents.InheritAnnotations;
import com.sytavia.blueline.metaDataComponents.MimeTypeMode;
import com.sytavia.blueline.metaDataComponents.OverlayFulltextMode;
import com.sytavia.blueline.metaDataComponents.RepresentationConversionType;
import com.sytavia.blueline.metaDataComponents.UpdateMode;
import com.sytavia.blueline.metaDataComponents.VersionDeletionMode;
import com.sytavia.blueline.security.DocumentInstanceRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.intuitivMetaData.implementation.ArchiveClassRule;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.DocumentDisplay;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentInstanceSecurityEntries;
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
import com.sytavia.sedna.client.exception.SessionClosedException;
import com.sytavia.sedna.client.model.AnnotationFulltextUsage;
import com.sytavia.sedna.client.model.BaseContentRepository;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.RetentionRuleAssociationUsageType;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.schema.DocumentVersionAutomaticDeletionMode;
import com.sytavia.sedna.client.model.schema.DocumentVersionDeletionRule;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import de.serac.bluelineimpl.interfaces.metaDataComponents.IInternalArchiveClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ArchiveClass extends ObjectClass implements IInternalArchiveClass, ISednaObjectWrapper, IExtendedSecurityObject {

    /**
     * Keys passed to getTranslatedText, together with the untranslated rule text, when looking up
     * the display name rule and display type rule.
     */
    private static final String DISPLAY_NAME_RULE = "DisplayNameRule";
    private static final String DISPLAY_TYPE_RULE = "DisplayTypeRule";

    // Default logger
    private static final Log log = LogFactory.getLog(ArchiveClass.class);

    /**
     * Derived once in the constructor from the schema meta type. When it is EXTERNAL,
     * getPreferredContentType and getDefaultMutability return 1 without loading any metadata.
     */
    private final DatabaseArchiveClassScope databaseDocTypeScope;

    /**
     * Filled by loadTemplates as a side effect. It is set to an empty array when the metadata
     * service returns no metadata for this class.
     */
    private IDocumentDisplay[] displays;

    /**
     * These two are set only as a side effect of assignRuleToServerOrAppDefault while
     * getAssignedRetentionRuleIDs builds its list. getDefaultRetentionRuleID prefers the app
     * default over the server default.
     */
    private String appDefaultRetentionRule;
    private String serverDefaultRetentionRule;
    /**
     * Null means not yet computed. Once computed, an empty array is cached as well, so a class
     * with no rules is not queried again.
     */
    private volatile String[] assignedRetentionRuleIDs;
    /**
     * Created on the first call to getSecurityEntries and reused after that.
     */
    private DocumentInstanceSecurityEntries archiveClassSecurityEntries = null;

    /**
     * Passed with the SEDNA id to CsbBluelineUtils.getExternalId to form the external id returned
     * by getID.
     */
    public static final String MIGRATED_ID_PREFIX = "10000004"; //$NON-NLS-1$

    /**
     * Stays null when the metadata service has none for this type. In that case most getters
     * return a fixed default, such as null, 0, INHERIT_NEVER or PDF.
     */
    private ArchiveClassMetaData archiveClassMetadata;
    /**
     * Cache for getAssignedDatabaseIDs. It is only written there and is never cleared in this
     * class, including by disposeCachedObjects.
     */
    private String[] databaseIDs;
    /**
     * Volatile cache of mime type names, written only by the synchronized initAllowedMimeTypes and
     * read without a lock by getAllowedMimeTypes.
     */
    private volatile String[] mimeTypes;

    /**
     * Seeds modificationDate from the document type. extractAndAssignModificationDate may later
     * replace it with a newer date from the metadata.
     */
    ArchiveClass(final Session session, final DocumentType documentType) {
        super(session, documentType);
        modificationDate = documentType.getModificationDate();
        databaseDocTypeScope = DatabaseArchiveClassScope.getFromSchemaMetaType(documentType.getSchemaMetaType());
    }

    
    /**
     * Setting archiveDialogs to null makes the next initDialogsAndTemplates fetch the metadata
     * again and rebuild every array. Resetting the flag makes initDisplayRules read the rules
     * again. Retention rules, database ids and mime types stay cached.
     */
    @Override
	public void disposeCachedObjects() {
		archiveDialogs = null;
		keyChangeDialogs = null;
    	displayRulesInitialized = false;
	}

	/**
	 * Returns the first stored dialog whose type equals the argument, skipping null entries and
	 * entries with a null type, or null if none matches. Types that start with
	 * "DefaultArchiveDialog" never touch the stored dialogs; a new generated dialog is built for
	 * them on each call.
	 */
	public IArchiveDlg getArchiveDlg(final String type) {
        // Handle generated dialogs
        if(type.startsWith("DefaultArchiveDialog")) {
            return getDefaultDlg(type);
        }

        initDialogsAndTemplates();
        for (int i = 0;i < archiveDialogs.length;++i) {
            if (archiveDialogs[i]==null || archiveDialogs[i].getType() == null) continue;
            if (archiveDialogs[i].getType().equals(type)) {
                return archiveDialogs[i];
            }
        }

        return null;
    }
    
    /**
     * Returns the internal array itself, so callers see the same instance until
     * disposeCachedObjects forces a rebuild.
     */
    @Override
    public IArchiveDlg[] getArchiveDlgs() {
        initDialogsAndTemplates();

        return archiveDialogs;
    }
    
    @Override
    public DatabaseArchiveClassScope getDatabaseScope() {
    	return databaseDocTypeScope;
    }

	/**
	 * This and getDefaultLinkTag load only the metadata, not the dialogs, and return null when no
	 * metadata exists.
	 */
	@Override
	public String getLinkTagStringMatrixID(LinkType linkType) {
		initArchiveClassMetadata();
		return archiveClassMetadata != null ? archiveClassMetadata.getLinkTagStringMatrixID(linkType) : null;
	}

	@Override
	public String getDefaultLinkTag(LinkType linkType) {
		initArchiveClassMetadata();
		return archiveClassMetadata != null ? archiveClassMetadata.getDefaultLinkTag(linkType) : null;
	}

	/**
	 * The repository id is the text after the first '#' in the type. For example,
	 * "DefaultArchiveDialog#R7" targets repository "R7", and plain "DefaultArchiveDialog" uses the
	 * document type's default repository.
	 */
	private IArchiveDlg getDefaultDlg(final String type) {


		String contentRepositoryId =  getSednaObject().getDefaultRepositoryId();
        // A repository id may follow the dialog type after a '#'
        if(type.indexOf('#') >= 0) {
            contentRepositoryId = type.substring(type.indexOf('#') + 1);
        }

        // The database is resolved by repository id and handed to a newly built
        // GeneratedArchiveDlg.
        final Database database = session.getMetaDataService().getDatabase(contentRepositoryId);
        return new GeneratedArchiveDlg(this, database);
    }

    /**
     * Order matters here. initDialogsAndTemplates loads the metadata, and
     * getAssignedRetentionRuleIDs is called only for its side effect of filling the app and server
     * default fields, because its returned array is discarded. The app default wins over the
     * server default, which wins over the metadata default. With no metadata and neither default,
     * the result is null. BlueLineException is rethrown as BluelineAdapterException.
     */
    public String getDefaultRetentionRuleID() {
    	try {
    		initDialogsAndTemplates();
    		getAssignedRetentionRuleIDs();
    		if(appDefaultRetentionRule != null) return appDefaultRetentionRule;
    		if(serverDefaultRetentionRule != null) return serverDefaultRetentionRule;

    		if(archiveClassMetadata == null) return null;
    		return archiveClassMetadata.getDefaultRetentionRule();
    	} catch (BlueLineException e) {
    		throw new BluelineAdapterException(e);
		}
    }


    /**
     * initDisplayRules loads the raw rules once and also loads the metadata. Translation then
     * comes from the metadata when it exists, otherwise from translatedObject, in this object's
     * own session.
     */
    @Override
	public String getDisplayNameRule() {
    	try {
			initDisplayRules();
    	    if (archiveClassMetadata != null) {
    	        return archiveClassMetadata.getTranslatedText(this.session, DISPLAY_NAME_RULE, displayNameRule);
    	    } else {
    	        return translatedObject.getTranslatedText(this.session, DISPLAY_NAME_RULE, displayNameRule);
    	    }
    	} catch (MetaDataException e) {
    		throw new BluelineAdapterException(e);
		}
	}

    /**
     * Same as the no-argument form, but translates in the caller's session instead of
     * this.session.
     */
    public String getDisplayNameRule(ISession session) {
    	try {
			initDisplayRules();
    	    if (archiveClassMetadata != null) {
    	        return archiveClassMetadata.getTranslatedText(session, DISPLAY_NAME_RULE, displayNameRule);
    	    } else {
    	        return translatedObject.getTranslatedText(session, DISPLAY_NAME_RULE, displayNameRule);
    	    }
    	} catch (MetaDataException e) {
    		throw new BluelineAdapterException(e);
		}
	}
    /**
     * Mirrors getDisplayNameRule for the display type rule, translated in this object's session.
     */
    @Override
	public String getDisplayTypeRule() {
    	try {
			initDisplayRules();
    	    if (archiveClassMetadata != null) {
    	        return archiveClassMetadata.getTranslatedText(this.session, DISPLAY_TYPE_RULE, displayTypeRule);
    	    } else {
    	        return translatedObject.getTranslatedText(this.session, DISPLAY_TYPE_RULE, displayTypeRule);
    	    }
    	} catch (MetaDataException e) {
    		throw new BluelineAdapterException(e);
		}
	}

	/**
	 * Session-specific variant of getDisplayTypeRule.
	 */
	public String getDisplayTypeRule(ISession session) {
    	try {
    		initDisplayRules();
    	    if (archiveClassMetadata != null) {
    	        return archiveClassMetadata.getTranslatedText(session, DISPLAY_TYPE_RULE, displayTypeRule);
    	    } else {
    	        return translatedObject.getTranslatedText(session, DISPLAY_TYPE_RULE, displayTypeRule);
    	    }
    	} catch (MetaDataException e) {
    		throw new BluelineAdapterException(e);
		}
	}

    /**
     * Templates are filled together with the dialogs. The array is empty rather than null when
     * there is no metadata.
     */
    public IDocumentTemplate[] getDocumentTemplates() {
        initDialogsAndTemplates();
        return templates;
    }

    @Override
    public String getID() {
        // The external id combines the fixed prefix with the SEDNA id. getInternalID returns the
        // bare SEDNA id.
        return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, getSednaObject().getSednaId());
    }

    @Override
    public String getInternalID() {
        return getSednaObject().getSednaId();
    }

    /**
     * Linear search with the same rules as getArchiveDlg: null entries and null types are skipped,
     * the first match wins, and null means no match. There is no generated-dialog shortcut here.
     */
    public IArchiveDlg getKeyChangeDlg(final String type) {
        initDialogsAndTemplates();
        for (int i = 0;i < keyChangeDialogs.length;++i) {
            if (keyChangeDialogs[i]==null || keyChangeDialogs[i].getType() == null) continue;
            if (keyChangeDialogs[i].getType().equals(type)) {
                return keyChangeDialogs[i];
            }
        }
        return null;
    }

    public IArchiveDlg[] getKeyChangeDlgs() {
        initDialogsAndTemplates();
        return keyChangeDialogs;
    }

    /**
     * A null or empty list on the document type means no restriction, so every mime type known to
     * the metadata service is returned. areAllMimeTypesAllowed uses the same test.
     */
    public MimeType[] getMimeTypes() {
        final List<MimeType> sednaMimeTypes = getSednaObject().getMimeTypes();
        if (sednaMimeTypes == null || sednaMimeTypes.isEmpty()) {
        	return session.getMetaDataService().getMimeTypes();
        }
        return sednaMimeTypes.toArray(new MimeType[sednaMimeTypes.size()]);
    }

	@Override
	public String getName() {
        return getSednaObject().getName();
    }

    /**
     * A MetaDataException while loading is only logged, so a display string is still produced.
     * With no metadata loaded, translation falls back to translatedObject, and the SEDNA name is
     * passed along for the "Name" key.
     */
    public String getDisplayString() {
    	try {
    		initDialogsAndTemplates();
    	} catch (MetaDataException e) {
    		log.warn("Reading dialogs and templates failed", e); //$NON-NLS-1$
    	}

        if (archiveClassMetadata != null) {
            return archiveClassMetadata.getTranslatedText(this.session, "Name", getSednaObject().getName());
        } else {
            return translatedObject.getTranslatedText(this.session, "Name", getSednaObject().getName());
        }
    }

    /**
     * Same as getDisplayString, but translates in the given session.
     */
    @Override
    public String getDisplayString(ISession session) {
    	try {
    		initDialogsAndTemplates();
    	} catch (MetaDataException e) {
    		log.warn("Reading dialogs and templates failed", e); //$NON-NLS-1$
    	}

        if (archiveClassMetadata != null) {
            return archiveClassMetadata.getTranslatedText(session, "Name", getSednaObject().getName());
        } else {
            return translatedObject.getTranslatedText(session, "Name", getSednaObject().getName());
        }
    }

    /**
     * An InvalidSessionException is logged and turned into a null result instead of being
     * propagated.
     */
    @Override
    public String getFullyQualifiedName() {
        try {
			return getSednaObject().getFullyQualifiedName();
		} catch (InvalidSessionException e) {
			log.error("Problems fetching fully qualified name of a document type", e);
			return null;
		}
    }

    @Override
    public PermissionChecker getPermissionChecker() {
        // A new checker is created on each call. It reads the document type through the enclosing
        // instance.
        return new ArchiveClassPermissionChecker();
    }

    @Override
    public String getSecurityObjectClassName() {
        return "ArchiveDocClasses";
    }

	@Override
	public String getSecurityObjectID() {
		return getSednaObject().getSednaId();
	}

    @Override
    public DocumentType getSednaObject() {
        return (DocumentType) getSednaInformationObjectType();
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
        return DocumentType.class;
    }

    public String getSystemID() {
        return session.getSystem().getId();
    }
    
    /**
     * The unsynchronized null check skips the lock once loading has finished. The synchronized
     * method checks again so that only one thread does the load.
     */
    private void initDialogsAndTemplates() {
        if (archiveDialogs == null) {
           initDialogsAndTemplatesSync();
        }
    }
    
    /**
     * archiveDialogs is assigned last in both branches because it is the flag the fast path tests.
     * If anything throws, it stays null and the next call retries the load. This always refetches
     * archiveClassMetadata, even when initArchiveClassMetadata set it earlier.
     */
    private synchronized void initDialogsAndTemplatesSync() {
    	if(archiveDialogs == null) {
    	       try {
                   archiveClassMetadata = session.getMetaDataService().getArchiveClassMetaData(session, getSednaObject().getSednaId());
                   if (archiveClassMetadata != null) {
                       extractAndAssignModificationDate();
                       extractAndAssignDialogsAndTemplates();
                   } else {
                       keyChangeDialogs = new IArchiveDlg[0];
                       templates = new IDocumentTemplate[0];
                       displays = new IDocumentDisplay[0];
                       archiveDialogs = new IArchiveDlg[0];
                   }
               } catch (Exception e) {
                   // Every failure, checked or unchecked, leaves here wrapped in
                   // SEDNAMetaDataException.
                   throw new SEDNAMetaDataException(e);
               }
    	}
    }
    
    /**
     * Keeps the later of the two dates. For example, if the document type says time T and the
     * metadata says T+1, the result is T+1. A null metadata date leaves the current value, and a
     * null current value takes the metadata date even when that date is null.
     */
    private void extractAndAssignModificationDate() {
        if (modificationDate == null) {
            modificationDate = archiveClassMetadata.getModificationDate();
        } else if (archiveClassMetadata.getModificationDate() != null
            && archiveClassMetadata.getModificationDate().after(modificationDate)) {
            modificationDate = archiveClassMetadata.getModificationDate();
        }
    }

    /**
     * One dialog is built per dialog reference that the metadata service can resolve. Unresolved
     * ids are dropped silently, so the array can be shorter than the reference list, but reference
     * order is kept. Each dialog takes its type from the reference, not from the dialog
     * definition.
     */
    private void extractAndAssignDialogsAndTemplates() {
        final List<ArchiveDlg> dlgs = new ArrayList<ArchiveDlg>();
        for (int i = 0; i < archiveClassMetadata.getDialogReferences().length; i++) {
            final String id = archiveClassMetadata.getDialogReferences()[i].getID();
            final ArchiveDlgInternal adi = session.getMetaDataService().getArchiveDlgInternal(session, id);
            if (adi!=null) {
            	final ArchiveDlg dlg = new ArchiveDlg(session, adi, archiveClassMetadata.getDialogReferences()[i].getType(), this);
            	dlgs.add(dlg);
            }
        }
        final IArchiveDlg[] tempArchiveDialogs = new IArchiveDlg[dlgs.size()];
        if (!dlgs.isEmpty()) {
            dlgs.toArray(tempArchiveDialogs);
        }
        keyChangeDialogs = new IArchiveDlg[0];
        // loadTemplates also fills displays as a side effect, so displays is ready before
        // archiveDialogs signals completion.
        templates = loadTemplates(this.archiveClassMetadata);
        archiveDialogs = tempArchiveDialogs;
    }
    
    /**
     * Gets internal display rules for Java archive class
     */
    private synchronized void initDisplayRules() {
    	// The flag is set before initDialogsAndTemplates runs, and it is set even when no rule
    	// exists, in which case the rule fields keep whatever values they had. The dialog load
    	// afterwards makes archiveClassMetadata available for the translation choice in the
    	// display-rule getters.
    	if(!displayRulesInitialized) {
    		final ArchiveClassRule rule = session.getMetaDataService().getArchiveClassRule(getSednaObject().getSednaId());
    		if(rule != null) {
    			displayNameRule = rule.getDisplayNameRule();
    			displayTypeRule = rule.getDisplayTypeRule();
    		}
    		displayRulesInitialized = true;
    		initDialogsAndTemplates();
    	}
    }

    /**
     * Writes templates directly and also returns it. Template ids and display references that the
     * metadata service cannot resolve are skipped. Each resolved display is wrapped in a
     * CSBDocumentDisplay carrying the type from its reference.
     */
    private IDocumentTemplate[] loadTemplates(final ArchiveClassMetaData xmlArchiveClass) {
             final String[] templateRefs = xmlArchiveClass.getTemplateReferences();
             final List<IDocumentTemplate> dts = new ArrayList<IDocumentTemplate>();
             for (final String id : templateRefs) {
                 final IDocumentTemplate dt = session.getMetaDataService().getDocumentTemplate(id);
                 if (dt!=null)
                     dts.add(dt);
             }
             templates = new IDocumentTemplate[dts.size()];
             if (!dts.isEmpty()) dts.toArray(templates);
         
             final DialogReference[] displayRefs = xmlArchiveClass.getDocumentDisplayReferences();
             final List<IDocumentDisplay> dds = new ArrayList<IDocumentDisplay>();
             for (final DialogReference dr : displayRefs) {
                 final String id = dr.getID();
                 final String type = dr.getType();
                 final DocumentDisplay dd = session.getMetaDataService().getDocumentDisplayInternal(id);
                 if (dd!=null) {
                     CSBDocumentDisplay d = new CSBDocumentDisplay(session,dd,type);
                     dds.add(d);
                 }
             }
             displays = new IDocumentDisplay[dds.size()];
             if (!dds.isEmpty()) dds.toArray(displays);

        return templates;
    }

    @Override
    public String toString() {
        // Format is name, then the external id in parentheses, then the internal id in
        // parentheses, for example "Invoice (X)(Y)".
        return getName() + " (" + getID() + ")(" + getInternalID() + ")";
    }

    /**
     * Always returns a one-element array. Three specific right values go to the default checker.
     * For any other right, a document type without an instances security object type grants
     * access. Otherwise the permission is checked against that type.
     */
    private class ArchiveClassPermissionChecker extends DefaultPermissionChecker {

        @Override
        public boolean[] hasRight(PermissionCheckContext ctx) {
            // Generic document type rights are checked by the default checker
            if (ctx.getRight() == 1L
                || ctx.getRight() == 2L
                || ctx.getRight() == 16908288L) {
                return super.hasRight(ctx);
            }

            if (getSednaObject().getInstancesSecurityObjectTypeId() == null) {
                return new boolean[] { true };
            }

            boolean granted;
            try {
                // The cast requires the context's SEDNA session to be a SEDNASessionBean; any
                // other implementation fails with a ClassCastException.
                SEDNASessionBean sb = (SEDNASessionBean)ctx.getSession().getSednaSession();
				// checkPermission reports denial by throwing NoPermissionException, so returning
				// normally means the right is granted.
				BlSecurityUtils.checkPermission(sb,
                                                getSednaObject().getInstancesSecurityObjectTypeId(),
                    ctx.getPermissionId());
				granted = true;
			} catch (NoPermissionException e) {
				granted = false;
			}
            
            
            return new boolean[] { granted };
        }
    }

    public String getBreadcrumbDefinitionId() {
        initDialogsAndTemplates();
        if(archiveClassMetadata != null) {
            return archiveClassMetadata.getBreadcrumbDefinitionId();
        }
        return null;
    }

	/**
	 * EXTERNAL scope short-circuits to 1 before any metadata load. Otherwise the result is the
	 * metadata value, or 0 without metadata.
	 */
	public int getPreferredContentType() {
		if(getDatabaseScope() == DatabaseArchiveClassScope.EXTERNAL) {
			return 1;
		}
        initDialogsAndTemplates();
	    return archiveClassMetadata != null ? archiveClassMetadata.getPreferredContentType() : 0;
	}

    /**
     * Returns 0 when no metadata exists.
     */
    public int getDefaultRepresentationFulltextMode() {
        initDialogsAndTemplates();
        if(archiveClassMetadata != null) {
            return archiveClassMetadata.getDefaultRepresentationFulltextMode();
        }
        return 0;
    }

    @Override
    public boolean allowsInstanceRights() {
        return getSednaObject().allowsDocumentInstanceRights();
    }

    /**
     * Returns the cached array, which is empty when there is no metadata.
     */
    public IDocumentDisplay[] getDocumentDisplays() {
        initDialogsAndTemplates();
        return displays;
    }

    /**
     * Returns the first display whose type equals the argument, or null.
     */
    public IDocumentDisplay getDocumentDisplay(final String type) {
        initDialogsAndTemplates();
        for (int i = 0; i < displays.length; ++i) {
            if (displays[i].getType().equals(type)) {
                return displays[i];
            }
        }
        return null;
    }

    /**
     * Produces one id per retention rule association, in the set's iteration order. An id that
     * resolves to a known rule is replaced by that rule's getId. An id that cannot be resolved is
     * kept as given. As a side effect, the server and app default fields are filled. An
     * InvalidSessionException is logged and wrapped.
     */
    public String[] getAssignedRetentionRuleIDs() {
        if(assignedRetentionRuleIDs != null) {
            return assignedRetentionRuleIDs;
        }
    	try{
    		final Set<RetentionRuleEntityTypeAssociation> rules = getRetentionRulesAssocs();
			final String[] ruleIds = new String[rules.size()];
    		int i=0;
    		for (final RetentionRuleEntityTypeAssociation a : rules) {
    			String id = a.getRetentionRuleId();
    			id=assignRuleToServerOrAppDefault(a, id);
    			ruleIds[i]=id;
    			i++;
			}
    		assignedRetentionRuleIDs = ruleIds;
    		return ruleIds;
    	}
    	catch(InvalidSessionException exc){
			log.error("getAssignedRetentionRuleIDs has failed",exc);
    		throw new SEDNABlueLineException(exc);
    	}
    }

	/**
	 * When several associations carry the same usage type, the last one in iteration order
	 * overwrites the earlier ones. A rule that cannot be resolved never sets a default. The cast
	 * to RetentionRule assumes the metadata service returns that implementation.
	 */
	private String assignRuleToServerOrAppDefault(
			RetentionRuleEntityTypeAssociation retRuleEntityTypeAssoc,
			String ruleId) {
		final IRetentionRule rule = session.getMetaDataService().getRetentionRule(ruleId);
		if (rule!=null) {
			ruleId = ((RetentionRule)rule).getId();
			RetentionRuleAssociationUsageType aut = retRuleEntityTypeAssoc.getAssociationUsageType();
			if ((aut!=null) && (RetentionRuleAssociationUsageType.SERVER_DEFAULT.equals(aut))) {
				serverDefaultRetentionRule = ruleId;
			}
			if ((aut!=null) && (RetentionRuleAssociationUsageType.APP_DEFAULT.equals(aut))) {
				appDefaultRetentionRule = ruleId;
			}
		}
		return ruleId;
	}

	/**
	 * A null document type yields an empty set instead of failing. A closed session becomes a
	 * SEDNABlueLineException whose message includes the session id, user name, closed flag and
	 * creation time. Any piece that cannot be read shows as null.
	 */
	private Set<RetentionRuleEntityTypeAssociation> getRetentionRulesAssocs() {
		try {
			final DocumentType sednaDocType = getSednaObject();
			Set<RetentionRuleEntityTypeAssociation> rules;
			if(sednaDocType != null) {
				rules = sednaDocType.getAvailableRetentionRules();
			} else {
				log.warn("Cannot get retention rules from sedna object because sednaDocType is null");
				rules = new HashSet<RetentionRuleEntityTypeAssociation>(0);
			}
			return rules;
		} catch (SessionClosedException e) {
			final SEDNASession s = getSednaObject().getSEDNASession();
			final String sessionID = s != null ? s.getSessionID() : "null";
			Date creationTime = tryToExtractCreationTime(s);
			Boolean isClosed = tryToExtractIsClosed(s);
			String userName = tryToExtractUserName(s);
			throw new SEDNABlueLineException("Session with ID '" + sessionID + "' is already closed." + " Additional information: " + "('" + userName + "', '" + isClosed + "', '" + creationTime + "')");
		}
	}

	/**
	 * Each extractor swallows every exception and returns null, so building the error message
	 * cannot itself throw and hide the closed-session error.
	 */
	private static Date tryToExtractCreationTime(SEDNASession s) {
		Date creationTime = null;
		if (s != null) {
			try {
				creationTime = new Date(s.getSessionCreationTime());
			} catch (Exception whatever) {

			}
		}
		return creationTime;
	}

	/**
	 * Returns null when the session is missing or asking it throws.
	 */
	private static Boolean tryToExtractIsClosed(SEDNASession s) {
		Boolean isClosed = null;
		if (s != null) {
			try {
				isClosed = s.isClosed();
			} catch (Exception whatever) {
				
			}
		}
		return isClosed;
	}

	/**
	 * Returns null when there is no session, no user, or the login name cannot be read.
	 */
	private static String tryToExtractUserName(SEDNASession s) {
		String userName = null;
		if ((s != null) && (s.getUser() != null)) {
			try{
				userName = s.getUser().getLoginName();
			} catch (Exception whatever) {
				
			}
		}
		return userName;
	}
    
	/**
	 * Scans every content repository. A repository that lists this type's SEDNA id contributes its
	 * external database id once per listing, so the order follows the repository order. The result
	 * is cached after the first call, even when it is empty.
	 */
	@Override
	public String[] getAssignedDatabaseIDs() {
		if(databaseIDs != null) {
			return databaseIDs;
		}
    	final  List<String> dbids = new ArrayList<String>();
    	final List<BaseContentRepository<? extends BaseInformationObjectType>> crs = this.getSession().getMetaDataService().getContentRepositories();
    	final String sednaID = getSednaObject().getSednaId();
    	for(final BaseContentRepository<? extends BaseInformationObjectType> cr : crs) {
    		List<String> ids = cr.getInformationObjectTypeIds();
	    		for(final String id : ids) {
	    			if(id.equals(sednaID)) {
	    				dbids.add(Database.getExternalDatabaseId(cr.getSednaId()));
	    			}
	    		}
    		}
	    	databaseIDs = new String[dbids.size()];
	    	dbids.toArray(databaseIDs);
    	
		return databaseIDs;
	}

	@Override
	public String getDefaultDatabaseID() {
		// Converts the document type's default repository id to the external database id form.
		String id = getSednaObject().getDefaultRepositoryId();
		return Database.getExternalDatabaseId(id);
	}

	/**
	 * Returns null when the document type has no parent id; otherwise the parent is looked up by
	 * that internal id.
	 */
	public IObjectClass getParentClass() {
		if(getSednaObject().getParentId() == null) {
			return null;
		} else {
			return session.getMetaDataService().getArchiveClassByInternalId(getSednaObject().getParentId());
		}
	}

	public boolean isAdoptFulltextAttributes() {
		return getSednaObject().getUsesFulltextCombining();
	}

	/**
	 * Once dialogs are loaded, the types come from the built dialogs, with null for null entries.
	 * Before that, they are read from the metadata references without building any dialogs.
	 * Because of this, a reference whose dialog cannot be resolved is listed before the load but
	 * not after it.
	 */
	public String[] getArchiveDlgTypes() {
		if(archiveDialogs != null) {
			String[] rc = new String[archiveDialogs.length];
			for (int i = 0; i < archiveDialogs.length; i++) {
				rc[i]=archiveDialogs[i] != null ? archiveDialogs[i].getType() : null;
			}
			return rc;
		} else {
			initArchiveClassMetadata();
			return getDialogReferencesFromMetaData();
		}
	}

	/**
	 * Returns an empty array without metadata. A null reference gives a null type at its position.
	 */
	private String[] getDialogReferencesFromMetaData() {
		if(archiveClassMetadata != null) {
			final DialogReference[] drs = archiveClassMetadata.getDialogReferences();
			final String[] rc = new String[drs.length];
			for (int i = 0; i < drs.length; i++) {
				rc[i] = drs[i] != null ? drs[i].getType() : null;
			}
			return rc;
		}
		return new String[0];
	}

	/**
	 * Loads only the metadata, not the dialogs. archiveDialogs stays null, so a later
	 * initDialogsAndTemplates still fetches the metadata again.
	 */
	private void initArchiveClassMetadata() {
		if(archiveClassMetadata == null) {
		    archiveClassMetadata = session.getMetaDataService().getArchiveClassMetaData(session, getSednaObject().getSednaId());
		}
	}

	/**
	 * Checks the field again inside the lock. It collects the names of getMimeTypes, so a type
	 * without restrictions lists every name the metadata service knows.
	 */
	private synchronized void initAllowedMimeTypes() {
		if(mimeTypes == null) {
		    List<String> mimeTypesList = new ArrayList<String>();
		    for (MimeType mt : getMimeTypes()) {
		        mimeTypesList.add(mt.getMimeName());
		    }

		    String[] mts = new String[mimeTypesList.size()];
		    if (!mimeTypesList.isEmpty()) mimeTypesList.toArray(mts);
		    
		    mimeTypes = mts;
		}
	}
	

	/**
	 * The unsynchronized check lets callers skip the lock once the volatile field is set.
	 */
	public String[] getAllowedMimeTypes() {
		if(mimeTypes == null) {
			initAllowedMimeTypes();
		}
		return mimeTypes;
	}

	/**
	 * Defaults to INHERIT_NEVER when no metadata exists.
	 */
	public InheritAnnotations getInheritAnnotations() {
		initDialogsAndTemplates();	    
		if (this.archiveClassMetadata != null) {
			return this.archiveClassMetadata.getInheritAnnotations();
		}
		return InheritAnnotations.INHERIT_NEVER;
	}

	/**
	 * Defaults to PDF when no metadata exists.
	 */
	public RepresentationConversionType getRepresentationConversionType() {
		initDialogsAndTemplates();
		if (this.archiveClassMetadata != null) {
			return this.archiveClassMetadata.getRepresentationConversionType();
		}
		return RepresentationConversionType.PDF;
	}

	/**
	 * Returns null when no metadata exists.
	 */
	public String getDescriptorMappingID() {
		initDialogsAndTemplates();
		if(this.archiveClassMetadata!= null){
			return this.archiveClassMetadata.getDescriptorMappingID();
		}
		return null;
	}

	/**
	 * ALL maps to ALL, and REFERENCED maps to FULLTEXT_CONTENT. A null value or any other value
	 * maps to NONE.
	 */
	public OverlayFulltextMode getOverlayFulltextMode() {
		final AnnotationFulltextUsage annoFullTextUsage = getSednaObject().getAnnotationFulltextUsage();
		OverlayFulltextMode ovlFullTextMode;
		if (annoFullTextUsage == null) {
			ovlFullTextMode = OverlayFulltextMode.NONE;
		} else {
			switch (annoFullTextUsage) {
				case ALL:
					ovlFullTextMode = OverlayFulltextMode.ALL;
					break;

				case REFERENCED:
					ovlFullTextMode = OverlayFulltextMode.FULLTEXT_CONTENT;
					break;

				default:
					ovlFullTextMode = OverlayFulltextMode.NONE;
					break;
			}
		}
		return ovlFullTextMode;
	}

	/**
	 * A null value means mixing is allowed. Unrecognised values are logged and also fall back to
	 * ALLOW_MIXING.
	 */
	public MimeTypeMode getMimeTypeMode() {
		final MixedMimetypeMode mixedMimeTypeMode = getSednaObject().getMixedMimetypeMode();
		if (mixedMimeTypeMode == null) {
			return MimeTypeMode.ALLOW_MIXING;
		} else {
			switch (mixedMimeTypeMode) {
				case ALLOWED:
					return MimeTypeMode.ALLOW_MIXING;
					
				case NOT_ALLOWED:
					return MimeTypeMode.NO_MIXING;
					
				case AUTO_DETECT:
					return MimeTypeMode.AUTO_DETECT_MIXING;
					
				default:
					log.warn("Found invalid value for mime type mode: " + mixedMimeTypeMode);
					return MimeTypeMode.ALLOW_MIXING;
			}
		}
	}

	/**
	 * Returns null when no metadata exists.
	 */
	public String getContextViewDefinitionID() {
	    initDialogsAndTemplates();
	    String id = null;
	    if (archiveClassMetadata != null) {
	        id = archiveClassMetadata.getContextViewDefinitionID();
	    }
	
	    return id;
	}

	/**
	 * Loads the metadata first so the returned date already reflects the later of the two sources.
	 */
	public Date getModificationDate() {
		initDialogsAndTemplates();
		return modificationDate;
	}

	/**
	 * EXTERNAL scope returns 1, the same as FROZEN, without checking the lifecycle state.
	 * Otherwise each minimal lifecycle state maps to a fixed number, and states not listed map to
	 * 4.
	 */
	@Override
	public int getDefaultMutability() {
		if (databaseDocTypeScope == DatabaseArchiveClassScope.EXTERNAL) {
			return 1;
		} else {
			switch (getSednaObject().getMinimalLifecycleState()) {
				case CHANGEABLE:
					return 5;
						
				case VERSIONABLE:
					return 3;
					
				case FROZEN:
					return 1;
					
				case FROZEN_CONTENT:
					return 2;
					
				case RECONSTRUCTABLE:
					return 0;
					
				default:
					return 4;
			} 
		}
	}

	/**
	 * Returns null when no metadata exists.
	 */
	public String getIconID() {
		initDialogsAndTemplates();
		if(archiveClassMetadata != null) {
			return archiveClassMetadata.getIconID();
		}
		return null;
	}
	
	/**
	 * Looks up each assigned descriptor on the document server, stopping at the first one with a
	 * non-zero multi-value type. An empty id list returns false.
	 */
	@Override
	public boolean usesMultiValueDescriptors() {
	    String[] descriptorIds = getAssignedDescriptorIDs();
	    return Arrays.stream(descriptorIds)
	        .anyMatch(id -> session.getDocumentServer()
	            .getDescriptor(id, session).getMultiValueType() != 0);
	}

	/**
	 * initDescriptorIds runs before the superclass check. Its InvalidSessionException is rethrown
	 * wrapped in SEDNABlueLineException.
	 */
	@Override
	public boolean isAdditionalItemAllowed(AdditionalItemType type) {
	    try {
	        initDescriptorIds();
	        return super.isAdditionalItemTypeAllowed(type);
	    } catch (InvalidSessionException e) {
            throw new SEDNABlueLineException(e);
        }
    }
	
    /**
     * Built on first use from this session and the document type, then reused on later calls.
     */
    public IExtSecurityEntries<DocumentInstanceRight> getSecurityEntries() {
        if (archiveClassSecurityEntries == null)
            archiveClassSecurityEntries = new DocumentInstanceSecurityEntries(this.session, getSednaObject(), true);

        return archiveClassSecurityEntries;
    }

	/**
	 * True exactly when getMimeTypes falls back to the full list from the metadata service.
	 */
	public boolean areAllMimeTypesAllowed() {
		final List<MimeType> sednaMimeTypes = getSednaObject().getMimeTypes();
		return sednaMimeTypes == null || sednaMimeTypes.isEmpty();
	}

	/**
	 * Returns null when no metadata exists.
	 */
	public String getDefaultFilterRuleTypeID() {
		initDialogsAndTemplates();
		if (archiveClassMetadata != null) {
			return archiveClassMetadata.getDefaultFilterRuleTypeID();
		}
		return null;
	}
	
    /**
     * Returns null when there is no SEDNA object. An InvalidSessionException is rethrown wrapped.
     */
    private SecurityObjectType getInstancesSecurityObjectType() {
        try {
            if (this.getSednaObject() == null)
                return null;

            return this.getSednaObject().getInstancesSecurityObjectType();
        } catch (InvalidSessionException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * Returns false when the type has no instances security object type.
     */
    public boolean areDynamicGroupsAllowedInSecurityEntries() {
        SecurityObjectType securityObjectType = getInstancesSecurityObjectType();
        if (securityObjectType != null) {
            return securityObjectType.getAllowsReferencingDynamicGroupUsage();
        }
        return false;
    }

    /**
     * Returns false when the type has no instances security object type.
     */
    public boolean areDynamicGroupsUsedInSecurityEntries() {
        SecurityObjectType securityObjectType = getInstancesSecurityObjectType();
        if (securityObjectType != null) {
            return securityObjectType.isUsingReferencingDynamicGroup();
        }
        return false;
     }

	/**
	 * This getter and the ones after it that call initArchiveClassMetadata use the metadata-only
	 * load, not the dialog load, and read the metadata directly.
	 */
	public List<DescriptorMappingUsage> getDescriptorMappingUsage() {
		initArchiveClassMetadata();
		return archiveClassMetadata.getDescriptorMappingUsages();
	}

	public boolean isDescriptorMappingAppliedOnUpdate() {
		initArchiveClassMetadata();
		return archiveClassMetadata.isDescriptorMappingAppliedOnUpdate();
	}
	
	/**
	 * Read straight from the document type, without loading any metadata.
	 */
	public int getRetainedVersionsCount() {
		return getSednaObject().getMinimalDocumentVersionsToKeep();
	}

	/**
	 * NONE and OBSOLETE, like a null rule, keep the NONE default. MINOR maps to WORKING_VERSIONS.
	 * ALL and any unlisted value map to ALL_VERSIONS.
	 */
	public DeletableVersionType getDeletableVersionType() {
		DeletableVersionType type = DeletableVersionType.NONE;
		final DocumentVersionDeletionRule delVer = getSednaObject().getDocumentVersionDeletionRule();
		if(delVer != null) {
			switch (delVer) {
				case NONE:
				case OBSOLETE:
					break;
					
				case ALL:
					type = DeletableVersionType.ALL_VERSIONS;
					break;
					
				case MINOR:
					type = DeletableVersionType.WORKING_VERSIONS;
					break;
					
				default:
					type = DeletableVersionType.ALL_VERSIONS;
					break;
			}
		}
		return type;
	}

	/**
	 * The two automatic modes map to their on-publish equivalents. A null mode or any other mode
	 * means manual deletion only.
	 */
	public VersionDeletionMode getVersionDeletionMode() {
		final DocumentVersionAutomaticDeletionMode delAutoMode = getSednaObject().getDocumentVersionAutomaticDeletionMode();
		VersionDeletionMode mode;
		if (delAutoMode == null) {
			mode = VersionDeletionMode.MANUALLY_ONLY;
		} else {
			switch (delAutoMode) {
				case ALL_MINOR_VERSIONS:
					mode = VersionDeletionMode.ALL_WORKING_VERSIONS_ON_PUBLISH;
					break;
					
				case ALL_MINOR_VERSIONS_EXCEPT_MINOR_VERSIONS_OF_PREVIOUS_MAJOR_VERSIONS:
					mode = VersionDeletionMode.FORMER_WORKING_VERSIONS_ON_PUBLISH;
					break;
					
				default:
					mode = VersionDeletionMode.MANUALLY_ONLY;
					break;
			}
		}
		return mode;
	}

	/**
	 * Loads the metadata only while the field is null. If it is already set, that value is reused.
	 */
	public UpdateMode getUpdateMode() {
        if (archiveClassMetadata == null ) {
        	initArchiveClassMetadata();
        }
        return archiveClassMetadata.getUpdateMode();
    }

	public String getDefaultSubjectNotificationTemplateID() {
        initArchiveClassMetadata();
        return archiveClassMetadata.getDefaultSubjectNotificationTemplateID();
	}

	public String getDefaultBodyNotificationTemplateID() {
        initArchiveClassMetadata();
        return archiveClassMetadata.getDefaultBodyNotificationTemplateID();
	}

	public DescriptorMappingTrigger getDescriptorMappingTrigger() {
        initArchiveClassMetadata();
        return archiveClassMetadata.getDescriptorMappingTrigger();
	}

}
