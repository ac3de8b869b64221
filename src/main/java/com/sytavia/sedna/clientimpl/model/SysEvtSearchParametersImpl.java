/*
 * Wraps search criteria for system events around a transfer object: most getters and setters pass
 * sets, dates and numbers straight through to the DTO and call setDirtyFlag after each write.
 * Severities are the exception; they are kept as a list of enum names in an additional DTO
 * property under the key sysevt.search.severity and turned back into a Set on every read. The
 * nested Builder gathers criteria, creates each set lazily on first add so untouched criteria stay
 * null, and build copies everything into a new DTO flagged with setCreateFlag. Builder defaults
 * are no global search and a result cap of 10000.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.Severity;
import com.sytavia.sedna.client.model.SysEvtSearchParameters;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtSearchParametersData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SysEvtSearchParametersImpl extends SednaObjectImpl<SysEvtSearchParametersData> implements SysEvtSearchParameters
{
    // @formatter:off
    private static final long serialVersionUID = -4486058967762947838L;

    /**
     * Package-private, so code outside this package has to go through builder().
     */
    SysEvtSearchParametersImpl(SEDNASessionBean session, SysEvtSearchParametersData dto)
    {
        super(session, dto);
    }

    @Override
    public Date getStartDate()
    {
        return getDTO().getStartDate();
    }

    @Override
    public void setStartDate(Date startDate)
    {
        getDTO().setStartDate(startDate);
        setDirtyFlag(getDTO());
    }

    @Override
    public Date getEndDate()
    {
        return getDTO().getEndDate();
    }

    @Override
    public void setEndDate(Date endDate)
    {
        getDTO().setEndDate(endDate);
        setDirtyFlag(getDTO());
    }
    
    @Override
    public Set<Severity> getSeverities()
    {
        // An absent property means no severity filter was set, and that is reported as null rather
        // than as an empty set.
        if (dto.hasAdditionalProperty("sysevt.search.severity"))
        {
            // A new set on each call, so changing it does not change the stored property; call
            // setSeverities to store changes.
            Set<Severity> severities = new HashSet<>();
            // Severity.valueOf throws IllegalArgumentException if a stored name is not a constant
            // of the client Severity enum.
            dto.getAdditionalPropertyList("sysevt.search.severity", String.class).forEach(s -> severities.add(Severity.valueOf(s)));
            return severities;
        }
        return null;
    }
    
    @Override
    public void setSeverities(Set<Severity> severities)
    {
        // Null is ignored: an existing severity property is not removed and the DTO is not flagged
        // dirty.
        if (severities != null)
        {
            // Names are stored instead of constants, in the set's iteration order. An empty set
            // stores an empty list, which getSeverities then returns as an empty set, not as null.
            List<String> l = new ArrayList<>();
            severities.forEach(s -> l.add(s.name()));
            dto.setAdditionalProperty("sysevt.search.severity", l);
            setDirtyFlag(getDTO());
        }
    }

    @Override
    public Set<String> getServerTypes()
    {
        return getDTO().getServerTypes();
    }

    @Override
    public void setServerTypes(Set<String> serverTypes)
    {
        // The set goes to the DTO as given, and the DTO is flagged dirty even when it is null,
        // unlike setSeverities which skips null entirely.
        getDTO().setServerTypes(serverTypes);
        setDirtyFlag(getDTO());
    }

    @Override
    public Set<String> getHostNames()
    {
        return getDTO().getHostNames();
    }

    @Override
    public void setHostNames(Set<String> hostNames)
    {
        getDTO().setHostNames(hostNames);
        setDirtyFlag(getDTO());
    }

    @Override
    public Set<String> getEventCategories()
    {
        return getDTO().getEventCategories();
    }

    @Override
    public void setEventCategories(Set<String> eventCategories)
    {
        getDTO().setEventCategories(eventCategories);
        setDirtyFlag(getDTO());
    }

    @Override
    public Set<String> getEventCodes()
    {
        return getDTO().getEventCodes();
    }

    @Override
    public void setEventCodes(Set<String> eventCodes)
    {
        getDTO().setEventCodes(eventCodes);
        setDirtyFlag(getDTO());
    }

    @Override
    public Set<String> getContexts()
    {
        return getDTO().getContexts();
    }

    @Override
    public void setContexts(Set<String> contexts)
    {
        getDTO().setContexts(contexts);
        setDirtyFlag(getDTO());
    }

    @Override
    public Set<String> getCustomerNames()
    {
        return getDTO().getCustomerNames();
    }
    
    @Override
    public void setCustomerNames(Set<String> customerNames)
    {
        getDTO().setCustomerNames(customerNames);
        setDirtyFlag(getDTO());
    }

    @Override
    public Set<String> getNodeIds()
    {
        return getDTO().getNodeIds();
    }
    
    @Override
    public void setNodeIds(Set<String> nodeIds)
    {
        getDTO().setNodeIds(nodeIds);
        setDirtyFlag(getDTO());
    }

    @Override
    public boolean getSearchGlobalItems()
    {
        return getDTO().getSearchGlobalItems();
    }

    @Override
    public void setSearchGlobalItems(boolean searchGlobalItems)
    {
        getDTO().setSearchGlobalItems(searchGlobalItems);
        setDirtyFlag(getDTO());
    }

    @Override
    public Integer getMaxResultSize()
    {
        return getDTO().getMaxResultSize();
    }

    @Override
    public void setMaxResultSize(Integer maxResultSize)
    {
        getDTO().setMaxResultSize(maxResultSize);
        setDirtyFlag(getDTO());
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static final class Builder
    {
        private Date startDate;
        private Date endDate;
        private Set<Severity> severities;
        private Set<String> serverTypes;
        private Set<String> hostNames;
        private Set<String> eventCategories;
        private Set<String> eventCodes;
        private Set<String> contexts;
        private Set<String> customerNames;
        private Set<String> nodeIds;
        /**
         * Boxed, but only ever assigned from a boolean, so it is never null when build unboxes it
         * for setSearchGlobalItems.
         */
        private Boolean searchGlobalItems = false;
        /**
         * Default cap on results; withMaxResultSize may replace it, including with null, which
         * build passes on unchanged.
         */
        private Integer maxResultSize = 10000;

        private Builder()
        {
        }

        public Builder withStartDate(Date startDate)
        {
            this.startDate = startDate;
            return this;
        }

        public Builder withEndDate(Date endDate)
        {
            this.endDate = endDate;
            return this;
        }

        /**
         * Each add method creates its set on first use, so a criterion never added stays null at
         * build time rather than becoming an empty set; adding the same value twice keeps a single
         * entry.
         */
        public Builder addSeverity(Severity severity)
        {
            if (severities == null)
            {
                severities = new HashSet<>();
            }
            severities.add(severity);
            return this;
        }

        public Builder addServerType(String serverType)
        {
            if (serverTypes == null)
            {
                serverTypes = new HashSet<>();
            }
            serverTypes.add(serverType);
            return this;
        }

        public Builder addHostName(String hostName)
        {
            if (hostNames == null)
            {
                hostNames = new HashSet<>();
            }
            hostNames.add(hostName);
            return this;
        }

        public Builder addEventCategory(String eventCategory)
        {
            if (eventCategories == null)
            {
                eventCategories = new HashSet<>();
            }
            eventCategories.add(eventCategory);
            return this;
        }

        public Builder addEventCode(String eventCode)
        {
            if (eventCodes == null)
            {
                eventCodes = new HashSet<>();
            }
            eventCodes.add(eventCode);
            return this;
        }

        public Builder addContext(String context)
        {
            if (contexts == null)
            {
                contexts = new HashSet<>();
            }
            contexts.add(context);
            return this;
        }

        public Builder addCustomerName(String customerName)
        {
            if (customerNames == null)
            {
                customerNames = new HashSet<>();
            }
            customerNames.add(customerName);
            return this;
        }

        public Builder addNodeId(String nodeId)
        {
            if (nodeIds == null)
            {
                nodeIds = new HashSet<>();
            }
            nodeIds.add(nodeId);
            return this;
        }

        public Builder withSearchGlobalItems(boolean searchGlobalItems)
        {
            this.searchGlobalItems = searchGlobalItems;
            return this;
        }

        public Builder withMaxResultSize(Integer maxResultSize)
        {
            this.maxResultSize = maxResultSize;
            return this;
        }

        public SysEvtSearchParametersImpl build(SEDNASession session)
        {
            SysEvtSearchParametersData data = new SysEvtSearchParametersData();
            // The create flag is set on the bare DTO before it is wrapped and before any setter
            // below runs.
            setCreateFlag(data);
            SysEvtSearchParametersImpl sysEvtSearchParameters = new SysEvtSearchParametersImpl((SEDNASessionBean)session, data);
            sysEvtSearchParameters.setStartDate(startDate);
            sysEvtSearchParameters.setEndDate(endDate);
            // With no severity added this passes null, which setSeverities ignores, so the DTO
            // gets no severity property and getSeverities later returns null.
            sysEvtSearchParameters.setSeverities(severities);
            // Unlike severities, these sets are passed on even when null, and each call flags the
            // DTO dirty.
            sysEvtSearchParameters.setServerTypes(serverTypes);
            sysEvtSearchParameters.setHostNames(hostNames);
            sysEvtSearchParameters.setEventCategories(eventCategories);
            sysEvtSearchParameters.setEventCodes(eventCodes);
            sysEvtSearchParameters.setContexts(contexts);
            sysEvtSearchParameters.setCustomerNames(customerNames);
            sysEvtSearchParameters.setNodeIds(nodeIds);
            sysEvtSearchParameters.setSearchGlobalItems(searchGlobalItems);
            // The concrete class is returned rather than the interface, so callers of this builder
            // get SysEvtSearchParametersImpl directly.
            sysEvtSearchParameters.setMaxResultSize(maxResultSize);
            return sysEvtSearchParameters;
        }
    }
    // @formatter:on

}
