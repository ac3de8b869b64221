/*
 * Represents a KPI configuration as a view over its transfer object: getters read from the DTO,
 * setters write to it and call setDirtyFlag, and the enum-typed properties system, category and
 * KPI type are converted between the client enums and their systemevent counterparts with
 * CommonUtils.safeValueOf. Creation date and the internal flag are read-only here, since their
 * setters throw UnsupportedOperationException. Attributes are copied element by element in both
 * directions instead of being shared. getNumber derives a number from the tail of the definition
 * id. The nested Builder collects values, and its build creates a new DTO, applies setCreateFlag
 * and pushes every value through the setters.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.KPICategory;
import com.sytavia.sedna.client.model.KPISystem;
import com.sytavia.sedna.client.model.KPIType;
import com.sytavia.sedna.client.model.SysEvtKPIConfiguration;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtKPIConfigurationData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SysEvtKPIConfigurationImpl extends IdentifiableObjectImpl<SysEvtKPIConfigurationData> implements SysEvtKPIConfiguration
{
    /**
     * Used only by getNumber, to report a definition id whose tail does not parse as a number.
     */
    private static final Log LOG = LogFactory.getLog(SysEvtKPIConfigurationImpl.class);
    private static final long serialVersionUID = 45700236172614893L;

    protected SysEvtKPIConfigurationImpl(SEDNASessionBean session, SysEvtKPIConfigurationData dto)
    {
        super(session, dto);
    }

    @Override
    public Date getCreationDate()
    {
        return dto.getCreationDate();
    }

    @Override
    public void setCreationDate(Date creationDate)
    {
        // Creation date cannot be changed through this object; every call fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDefinitionId()
    {
        return getDTO().getDefinitionId();
    }

    @Override
    public void setDefinitionId(String definitionId)
    {
        getDTO().setDefinitionId(definitionId);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getCustomerName()
    {
        return getDTO().getCustomerName();
    }
    
    @Override
    public void setCustomerName(String customerName)
    {
        getDTO().setCustomerName(customerName);
        setDirtyFlag(getDTO());
    }
    
    @Override
    public KPISystem getSystem()
    {
        return CommonUtils.safeValueOf(KPISystem.class, getDTO().getSystem());
    }

    @Override
    public void setSystem(KPISystem system)
    {
        // The target class is the DTO's own KPISystem enum, written fully qualified because the
        // client KPISystem import holds the simple name.
        getDTO().setSystem(CommonUtils.safeValueOf(com.sytavia.sedna.base.systemevent.KPISystem.class, system));
        setDirtyFlag(getDTO());
    }

    @Override
    public KPICategory getCategory()
    {
        return CommonUtils.safeValueOf(KPICategory.class, getDTO().getCategory());
    }

    @Override
    public void setCategory(KPICategory category)
    {
        getDTO().setCategory(CommonUtils.safeValueOf(com.sytavia.sedna.base.systemevent.KPICategory.class, category));
        setDirtyFlag(getDTO());
    }

    @Override
    public String getBaseName()
    {
        return getDTO().getBaseName();
    }

    @Override
    public void setBaseName(String baseName)
    {
        getDTO().setBaseName(baseName);
        setDirtyFlag(getDTO());
    }

    @Override
    public String getDescription()
    {
        return getDTO().getDescription();
    }

    @Override
    public void setDescription(String description)
    {
        getDTO().setDescription(description);
        setDirtyFlag(getDTO());
    }

    @Override
    public KPIType getKpiType()
    {
        return CommonUtils.safeValueOf(KPIType.class, getDTO().getKpiType());
    }

    @Override
    public void setKpiType(KPIType kpiType)
    {
        getDTO().setKpiType(CommonUtils.safeValueOf(com.sytavia.sedna.base.systemevent.KPIType.class, kpiType));
        setDirtyFlag(getDTO());
    }

    @Override
    public int getFetchInterval()
    {
        return getDTO().getFetchInterval();
    }

    @Override
    public void setFetchInterval(int fetchInterval)
    {
        getDTO().setFetchInterval(fetchInterval);
        setDirtyFlag(getDTO());
    }
    
    @Override
    public int getLifetimeInDays()
    {
        return getDTO().getLifetimeInDays();
    }

    @Override
    public void setLifetimeInDays(int lifetimeInDays)
    {
        getDTO().setLifetimeInDays(lifetimeInDays);
        setDirtyFlag(getDTO());
    }

    @Override
    public boolean isInternal()
    {
        return getDTO().isInternal();
    }
    
    @Override
    public void setInternal(boolean internal)
    {
        // The internal flag can only be read; every call to this setter throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Attribute> getAttributes()
    {
        // Builds a new list of new client Attribute objects on every call, so editing the returned
        // list or its elements leaves the DTO unchanged; pass the edited list to setAttributes to
        // store it.
        List<Attribute> list = new ArrayList<>();
        getDTO().getAttributes().forEach(a -> list.add(new Attribute(a.getName(), a.isModifiable(), a.isActive())));
        return list;
    }

    @Override
    public void setAttributes(List<Attribute> attributes)
    {
        // Replaces the DTO's whole attribute list with fresh transfer attributes carrying name,
        // modifiable and active; the argument is iterated directly, so it must not be null.
        List<SysEvtKPIConfigurationData.Attribute> data = new ArrayList<>();
        attributes.forEach(a -> data.add(new SysEvtKPIConfigurationData.Attribute(a.getName(), a.isModifiable(), a.isActive())));
        getDTO().setAttributes(data);
        setDirtyFlag(getDTO());
    }

    @Override
    public boolean isActive()
    {
        return getDTO().isActive();
    }

    @Override
    public void setActive(boolean active)
    {
        getDTO().setActive(active);
        setDirtyFlag(getDTO());
    }
    
    @Override
    public int getNumber()
    {
        try
        {
            // Only a non-empty id of exactly 36 characters is parsed, and then only its last three
            // characters, indexes 33 to 35, as an int. Example: a 36-character id ending in "017"
            // gives 17, while a 35-character or empty id gives 0 without any parsing.
            return StringUtils.isNotEmpty(getDefinitionId()) && getDefinitionId().length() == 36 ?
                    Integer.parseInt(getDefinitionId().substring(33)) : 0;
        }
        catch (NumberFormatException e)
        {
            // A tail such as "a1b" ends up here: the full id is logged and -1 is returned, so
            // callers can tell an unparsable tail (-1) from a missing or wrongly sized id (0).
            LOG.error("error extracting the ID number from [" + getDefinitionId() + ']', e);
            return -1;
        }
    }

    /**
     * Can only be obtained through builder(), since its constructor is private. Object fields left
     * unset stay null, fetchInterval defaults to 0 and active to false.
     */
    public static final class Builder
    {
        private String definitionId;
        private String customerName;
        private KPISystem system;
        private KPICategory category;
        private String baseName;
        private String description;
        private KPIType kpiType;
        private int fetchInterval;
        private List<Attribute> attributes;
        private boolean active;

        public Builder withSystem(KPISystem system)
        {
            this.system = system;
            return this;
        }

        public Builder withDefinitionId(String definitionId)
        {
            this.definitionId = definitionId;
            return this;
        }

        public Builder withCustomerName(String customerName)
        {
            this.customerName = customerName;
            return this;
        }

        public Builder withCategory(KPICategory category)
        {
            this.category = category;
            return this;
        }

        public Builder withBaseName(String baseName)
        {
            this.baseName = baseName;
            return this;
        }

        public Builder withDescription(String description)
        {
            this.description = description;
            return this;
        }

        public Builder withKpiType(KPIType kpiType)
        {
            this.kpiType = kpiType;
            return this;
        }

        public Builder withFetchInterval(int fetchInterval)
        {
            this.fetchInterval = fetchInterval;
            return this;
        }

        /**
         * build hands this list straight to setAttributes, which iterates it, so it has to be set
         * before build is called.
         */
        public Builder withAttributes(List<Attribute> attributes)
        {
            this.attributes = attributes;
            return this;
        }

        public Builder withActive(boolean active)
        {
            this.active = active;
            return this;
        }

        public SysEvtKPIConfiguration build(SEDNASession session)
        {
            SysEvtKPIConfigurationImpl result;
            // A fresh DTO per call, so one Builder can create several independent configurations.
            SysEvtKPIConfigurationData data = new SysEvtKPIConfigurationData();
            // The create flag goes onto the DTO before it is wrapped and before any setter below
            // marks it dirty.
            setCreateFlag(data);
            result = new SysEvtKPIConfigurationImpl((SEDNASessionBean)session, data);
            // Each setter also flags the DTO dirty; lifetimeInDays has no builder method and keeps
            // whatever the new DTO holds.
            result.setDefinitionId(definitionId);
            result.setCustomerName(customerName);
            result.setSystem(system);
            result.setCategory(category);
            result.setBaseName(baseName);
            result.setDescription(description);
            result.setKpiType(kpiType);
            result.setFetchInterval(fetchInterval);
            result.setAttributes(attributes);
            result.setActive(active);
            return result;
        }

        private Builder()
        {
        }
    }

    public static Builder builder()
    {
        return new Builder();
    }
}
