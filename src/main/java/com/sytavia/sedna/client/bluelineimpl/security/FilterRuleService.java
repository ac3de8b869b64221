/*
 * Connects the session's filter rule API to the SEDNA security services. Lookups of types and
 * rules delegate to the session's metadata service. Creating, deleting and searching go through
 * the SEDNA session's security factory and services, with failures wrapped in
 * SEDNABlueLineException. createFilterRuleType grants ACL entries for the admin role on several
 * security objects inside a document server transaction, then reinitializes the metadata service's
 * filter rule types; deleteFilterRule resets its rule cache. searchFilterRules turns a
 * FilterRuleQueryParameter into ID-based search arguments and wraps the result in a
 * FilterRuleHitList.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.security.IFilterOperator;
import com.sytavia.blueline.security.IFilterRule;
import com.sytavia.blueline.security.IFilterRuleHitList;
import com.sytavia.blueline.security.IFilterRuleQueryParameter;
import com.sytavia.blueline.security.IFilterRuleType;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.FilterOperator;
import com.sytavia.sedna.client.model.FilterRuleSearchResult;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.TemplateName;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;

import de.serac.bluelineimpl.interfaces.IInternalFilterRuleService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FilterRuleService implements IInternalFilterRuleService {

    /**
     * Cast from ISession in the constructor, so any other ISession implementation fails there with
     * ClassCastException.
     */
    private Session session     = null;
    private static Log              log     = LogFactory.getLog(FilterRuleService.class);

    public FilterRuleService(ISession session) {
        this.session = (Session) session;
    }

    private SEDNASession getSednaSession() {
        return session.getSednaSession();
    }

    public IFilterRuleType[] getFilterRuleTypes() {
        return session.getMetaDataService().getFilterRuleTypes();

    }

    public IFilterRuleType getFilterRuleType(String id) {
        return session.getMetaDataService().getFilterRuleType(id);
    }

    public IFilterRuleType getFilterRuleTypeByName(String name) {
        return session.getMetaDataService().getFilterRuleTypeByName(name);
    }

    public IFilterRule getFilterRule(String id) {
        return session.getMetaDataService().getFilterRule(id);
    }

    public IFilterRule[] getFilterRules(IFilterRuleType filterRuleType) {
        return session.getMetaDataService().getFilterRulesByType(filterRuleType);
    }

    public IFilterRule[] getFilterRules() {
        return session.getMetaDataService().getFilterRules();
    }

    /**
     * Returns null when the type has no SEDNA object behind it. The new rule is marked modifiable
     * before it is returned and is not saved here. Any failure, including a type that is not a
     * FilterRuleType, comes back as SEDNABlueLineException.
     */
    public IFilterRule createFilterRule(IFilterRuleType filterRuleType, int sortingNumber, boolean cutElement) {

        FilterRule filterRule = null;

        try {

            FilterRuleType fRT = (FilterRuleType)filterRuleType;
            if (fRT.getSednaObject() != null) {
                com.sytavia.sedna.client.model.FilterRule fr = getSednaSession()
                        .getSecurityFactory().createFilterRule(fRT.getSednaObject());
                fr.setCutElement(cutElement);
                fr.setSortingNumber(sortingNumber);
                filterRule = new FilterRule(filterRuleType, fr, session);
                filterRule.markAsModifiable();
            }

        } catch (Exception ex) {
            throw new SEDNABlueLineException(ex);
        }

        return filterRule;
    }

    /**
     * The server deletion runs first, and the metadata cache is reset only after it succeeds, so a
     * failed deletion leaves the cache as it was.
     */
    public void deleteFilterRule(IFilterRule filterRule) {

        try {
            getSednaSession().getSecurityService().deleteFilterRules(new String[] { filterRule.getID() });
            session.getMetaDataService().resetFilterRulesCache();
        } catch (Exception ex) {
            throw new SEDNABlueLineException(ex);
        }
    }

    /**
     * The steps run in this order: check the descriptors, and open a transaction if none is
     * active. Grant admin role entries on the type-level security object type. Create a per-type
     * security object type named name + "_FilterRuleType_InstancesSecObjType" and grant it three
     * entries. Build and save the SEDNA type from the descriptors' attribute definitions and the
     * internal databases' content repositories. Grant two entries on the new type's ACL. Finally
     * refresh the server session cache and commit. The type returned is fetched back from the
     * metadata service after reinitialization, not the local wrapper.
     */
    public IFilterRuleType createFilterRuleType(String namespaceID, String name, IDescriptor[] descriptors, IDatabase[] databases) {

        boolean transactionStarted = false;
        try {

            // Check if descriptors are allowed
            for(IDescriptor descriptor : descriptors){
                // A public descriptor is always accepted. An internal one passes only if it is an
                // InternalDescriptor flagged relevant for filter rules, the same test
                // FilterRuleEntry.getDescriptorByAttributeDefinitionID applies. This check runs
                // before any transaction is opened.
                if (descriptor.isInternal() && 
                        (!(descriptor instanceof InternalDescriptor) ||
                                !((InternalDescriptor)descriptor).isRelevantForFilterRules())) {
                    throw new SEDNABlueLineException("Internal descriptor " + descriptor.getName() +
                            " can't be used in filter rules");
                }
            }

            String adminsRoleID = "00000004-0007-9000-0000-000000000002";

            // Only a transaction opened here is committed or rolled back here. If the caller
            // already has one open, every change is left to the caller's transaction.
            if (!session.getDocumentServer().isTransactionStarted(session)) {
                session.getDocumentServer().beginTransaction(session);
                transactionStarted = true;
            }
            // grant the admin role a permission on the filter rule type security object type
            SecurityObjectType securityType = getSednaSession().getSecurityService().findSecurityObjectType("00000003-0009-9000-0000-000000000002");
            if (securityType != null) {
                Acl acl = securityType.getAcl();
                boolean changed = acl.addAce(AuthorizationVariant.GRANT, adminsRoleID, "00000003-0008-9000-0000-000000000110");
                // addAce reports whether the ACL changed; the save and the cache refresh are
                // skipped when it reports no change.
                if (changed) {
                    acl.save();
                    getSednaSession().getSessionService().refreshServerSessionCache(true);
                }
            }



            // add a securityObjectType
            SecurityObjectType secObjType = getSednaSession().getSecurityFactory().createSecurityObjectType(namespaceID, name+"_FilterRuleType_InstancesSecObjType", false, false, false, null);
            secObjType = getSednaSession().getSecurityManagementService().createSecurityObjectType(secObjType,
                    TemplateName.FILTER_RULE);
            Acl acl = secObjType.getAcl();

            // add 3 aces for the admin role
            boolean changed = acl.addAce(AuthorizationVariant.GRANT, adminsRoleID, "00000003-0008-9000-0000-000000000005");
            // Uses |= rather than || so that every addAce call runs; with || the later entries
            // would be skipped once one reported a change.
            changed |= acl.addAce(AuthorizationVariant.GRANT, adminsRoleID, "00000003-0008-9000-0000-000000000111");
            changed |= acl.addAce(AuthorizationVariant.GRANT, adminsRoleID, "00000003-0008-9000-0000-000000000004");

            if(changed){
                acl.save();
            }

            Set<AttributeDefinition> attributeDefinitionSet = new HashSet<AttributeDefinition>();
            for(IDescriptor descriptor : descriptors){
                attributeDefinitionSet.add(((Descriptor)descriptor).getAttributeDefinition());
            }
            Set<ContentRepository> contentRepositorySet = new HashSet<ContentRepository>();

            // Null databases, null entries and external databases are skipped, so a type can be
            // created with an empty content repository set.
            if( databases != null ){
                for (IDatabase database : databases) {
                    if (database != null && !database.isExternal()) {
                        contentRepositorySet.add(((Database)database).getSednaContentRepository());
                    }
                }
            }

            com.sytavia.sedna.client.model.FilterRuleType frt = getSednaSession().getSecurityFactory().createFilterRuleType(
                    namespaceID,
                    name,
                    secObjType,
                    attributeDefinitionSet,
                    contentRepositorySet);


            // The type is saved before findAcl below, which looks up the ACL by the new type's ID.
            frt.save();
            FilterRuleType filterRuleType = new FilterRuleType(frt, session);

            // add two aces for the admin role on the new filter rule type
            acl = session.getSednaSession().getSecurityService().findAcl(filterRuleType.getID(), null);
            changed = acl.addAce(AuthorizationVariant.GRANT, adminsRoleID, "00000003-0008-9000-0000-000000000005");
            changed |= acl.addAce(AuthorizationVariant.GRANT, adminsRoleID, "00000003-0008-9000-0000-000000000004");

            if(changed){
                acl.save();
            }
            getSednaSession().getSessionService().refreshServerSessionCache(true);

            // Clearing the flag after commit keeps the finally block from rolling back a committed
            // transaction.
            if( transactionStarted ){
                session.getDocumentServer().commitTransaction(session);
                transactionStarted = false;
            }
            // initialize filter rule types in session.
            try {
                // A failed reinitialization is only logged, because the type has already been
                // committed at this point.
                session.getMetaDataService().reinitFilterRuleTypes();
            } catch (Exception e) {
                log.error("Reinitialization of Filter rule types failed", e);
            }
            return session.getMetaDataService().getFilterRuleType(filterRuleType.getID());

        }catch (BlueLineException ex) {
            // A BlueLineException is logged and rethrown unchanged. Any other exception is logged
            // and wrapped in SEDNABlueLineException.
            log.error("FilterRuleType was not created",ex);
            throw ex;
        } catch (Exception ex) {
            log.error("FilterRuleType was not created",ex);
            throw new SEDNABlueLineException(ex);
        } finally {
            // Runs only when this method opened the transaction and did not commit it, that is,
            // after an exception. A rollback error is only logged, so it does not replace the
            // exception already in flight.
            if (transactionStarted) {
                try {
                    session.getDocumentServer().rollbackTransaction(session);
                } catch (Exception e1) {
                    log.error("Error in rollbackTransaction", e1);
                }
            }
        }
    }

    public void reinitFilterRuleCache(){
        session.getMetaDataService().reinitFilterRulesCache();
    }

    public IFilterRuleQueryParameter createFilterRuleQueryParameter( IFilterRuleType filterRuleType ){
        return new FilterRuleQueryParameter(filterRuleType);
    }

    /**
     * Adds a key only when at least one orga element has a non-null internal ID; null elements and
     * elements without an ID are dropped. Example: {A with ID "1", B with null ID} puts
     * permissionID -> {"1"}, while {B} alone adds nothing.
     */
    private void addOrgaElementIDs( Map<String, Set<String>> permittedOrgaElements, String permissionID, Set<IOrgaElement> orgaElements ){
        Set<String> ids;
        if(  orgaElements != null && !orgaElements.isEmpty() ){
            ids = new HashSet<String>();
            for (IOrgaElement orgaElement : orgaElements ) {
                if( orgaElement != null && orgaElement.getInternalId() != null ){
                    ids.add(orgaElement.getInternalId());
                }
            }
            if( !ids.isEmpty() ){
                permittedOrgaElements.put(permissionID, ids);
            }
        }
    }

    /**
     * Only SecurityServiceException is wrapped here. A filter rule type that is not a
     * FilterRuleType throws ClassCastException directly from the first line.
     */
    public IFilterRuleHitList searchFilterRules(IFilterRuleQueryParameter queryParameter) {
        try {
            com.sytavia.sedna.client.model.FilterRuleType filterRuleType = ((FilterRuleType)queryParameter.getFilterRuleType()).getSednaObject();

            Map<String, Set<String>> permittedOrgaElements = new HashMap<String, Set<String>>();
            // Map keys are permission IDs, one per orga element set; a set that yields no IDs gets
            // no key.
            addOrgaElementIDs(permittedOrgaElements, "00000003-0008-9000-0000-000000000113", queryParameter.getReadPermittedOrgaElements());
            addOrgaElementIDs(permittedOrgaElements, "00000003-0008-9000-0000-000000000114", queryParameter.getWritePermittedOrgaElements());
            addOrgaElementIDs(permittedOrgaElements, "00000003-0008-9000-0000-000000000112", queryParameter.getSearchPermittedOrgaElements());

            // An empty map is sent as null rather than empty.
            if( permittedOrgaElements.size() == 0 ){
                permittedOrgaElements = null;
            }

            Set<String> attributeDefinitionIDs = null;
            Set<String> descriptorIDs = queryParameter.getDescriptorIDs();
            // Each ID is resolved as a public descriptor and replaced by that descriptor's
            // internal ID; an ID that resolves to nothing is passed on as given. Example:
            // {"d1","x"}, where d1 resolves to a descriptor with internal ID "a1" and x resolves
            // to nothing, gives {"a1","x"}. A null or empty set leaves the criterion null.
            if( descriptorIDs != null && !descriptorIDs.isEmpty() ){
                attributeDefinitionIDs = new HashSet<String>();
                for (String id : descriptorIDs) {
                    IDescriptor descriptor = session.getDocumentServer().getDescriptor(id, session);
                    if( descriptor != null ){
                        attributeDefinitionIDs.add(descriptor.getInternalId());
                    } else {
                        if( id != null ){
                            attributeDefinitionIDs.add(id);
                        }
                    }
                }
            }

            // Becomes null when the parameter's operator is null or UNKNOWN.
            FilterOperator sednaFilterOperatorForValue = convertFilterOperator(queryParameter.getFilterOperatorForValues());

            Set<IFilterOperator> filterOperators = queryParameter.getFilterOperators();
            Set<FilterOperator> sednaFilterOperators = null;
            // Operators that parseFilterOperator maps to null are dropped; a null or empty input
            // set is sent as null.
            if( filterOperators != null && !filterOperators.isEmpty() ){
                sednaFilterOperators = new HashSet<FilterOperator>();
                for (IFilterOperator filterOperator : filterOperators) {
                    FilterOperator sednaFilterOperator = FilterRule.parseFilterOperator(filterOperator);
                    if( sednaFilterOperator != null ){
                        sednaFilterOperators.add(sednaFilterOperator);
                    }
                }
            }

            FilterRuleSearchResult searchResult = session.getSednaSession().getSecurityService().searchFilterRules(
                    filterRuleType, permittedOrgaElements, attributeDefinitionIDs, sednaFilterOperators,
                    sednaFilterOperatorForValue, queryParameter.getValues(), queryParameter.getOffset(), queryParameter.getMaxHits());

            // The hit list builds its rules lazily on first access, reusing instances from
            // getFilterRule where they exist.
            return new FilterRuleHitList(session, queryParameter.getFilterRuleType(), searchResult);
        } catch (SecurityServiceException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * Returns null for null and for UNKNOWN, so UNKNOWN never reaches parseFilterOperator.
     */
    private FilterOperator convertFilterOperator( IFilterOperator filterOperator ){
        if( filterOperator != null && !IFilterOperator.UNKNOWN.equals(filterOperator)){
            return FilterRule.parseFilterOperator(filterOperator);
        }
        return null;
    }
}
