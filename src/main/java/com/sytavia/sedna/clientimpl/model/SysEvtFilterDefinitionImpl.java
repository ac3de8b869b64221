/*
 * Wraps a SysEvtFilterDefinitionData so a client can read and edit a system-event filter: its
 * name, target distribution channel id, query clauses, predicate mode, status and spam-detection
 * switch. Getters and setters go straight through the wrapped data, and each setter then marks it
 * dirty. Enum values are carried in the data as the types from com.sytavia.sedna.base.systemevent
 * and converted to and from the client-model enums with CommonUtils.safeValueOf. Query clauses are
 * stored in the data as an array of SysEvtFilterQueryClauseEntryData and handed to callers as new
 * SysEvtFilterQueryClauseEntryImpl wrappers. The nested Builder supplies defaults and fills new
 * create-flagged data through the setters.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.systemevent.FilterQueryClauseOperator;
import com.sytavia.sedna.base.systemevent.FilterQueryEventProperty;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.FilterPredicateMode;
import com.sytavia.sedna.client.model.FilterStatus;
import com.sytavia.sedna.client.model.SysEvtFilterDefinition;
import com.sytavia.sedna.client.model.SysEvtFilterQueryClauseEntry;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFilterDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFilterQueryClauseEntryData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class SysEvtFilterDefinitionImpl extends IdentifiableObjectImpl<SysEvtFilterDefinitionData> implements SysEvtFilterDefinition
{

  private static final long serialVersionUID = -3422463752611783347L;

  /**
   * Zero-length array passed to List.toArray only to fix the element type of the result.
   */
  public static final SysEvtFilterQueryClauseEntryData[] EMPTY_QUERY_CLAUSE_ENTRY_DATA_ARRAY = new SysEvtFilterQueryClauseEntryData[0];

  /**
   * Zero-length array stored as the clause list when no clauses are given, so the data never
   * receives null from setFilterQueryClauseEntries.
   */
  public static final SysEvtFilterQueryClauseEntryData SYS_EVT_FILTER_QUERY_CLAUSE_ENTRY_DATA[] = new SysEvtFilterQueryClauseEntryData[0];

  protected SysEvtFilterDefinitionImpl(SEDNASessionBean sedna, SysEvtFilterDefinitionData sysEvtFilterDefinitionDTO)
  {
    super(sedna, sysEvtFilterDefinitionDTO);
  }

  public Date getCreationDate()
  {
    return dto.getCreationDate();
  }

  public void setCreationDate(Date creationDate)
  {
    // The creation date is read-only through this object; any call throws
    // UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  @Override
  public String getName()
  {
    return dto.getName();
  }

  @Override
  public void setName(String name)
  {
    getDTO().setName(name);
    setDirtyFlag(getDTO());
  }

  public String getDistributionChannelId()
  {
    return dto.getDistributionChannelId();
  }

  @Override
  public void setDistributionChannelId(String channelID)
  {
    getDTO().setDistributionChannelId(channelID);
    setDirtyFlag(getDTO());
  }

  public List<SysEvtFilterQueryClauseEntry> getFilterQueryClauseEntries()
  {
    // A new wrapper is made for each clause on every call, so two calls return different entry
    // objects that share the same clause data.
    final List<SysEvtFilterQueryClauseEntry> filterQueryClauseEntries = new ArrayList<>();
    if (getDTO().getFilterQueryClauseEntries() != null)
    {
      for (final SysEvtFilterQueryClauseEntryData filterQueryClauseEntryData : getDTO().getFilterQueryClauseEntries())
      {
        filterQueryClauseEntries.add(new SysEvtFilterQueryClauseEntryImpl(getSEDNASession(), filterQueryClauseEntryData));
      }
    }
    // A null clause array in the data yields an empty list; the result cannot be changed, so
    // callers edit clauses by passing a new list to setFilterQueryClauseEntries.
    return Collections.unmodifiableList(filterQueryClauseEntries);
  }

  @Override
  public void setFilterQueryClauseEntries(List<SysEvtFilterQueryClauseEntry> queryClauseEntries)
  {
    List<SysEvtFilterQueryClauseEntryData> sysEvtFilterQueryClauseEntryDataList = null;
    // A null or empty list skips the loop, leaving the list null so the empty array below is
    // stored.
    if (CollectionUtils.isNotEmpty(queryClauseEntries))
    {
      sysEvtFilterQueryClauseEntryDataList = new ArrayList<>();
      for (final SysEvtFilterQueryClauseEntry filterQueryClauseEntry : queryClauseEntries)
      {
        // Each clause is rebuilt as new data from its index, property, operator and value; the
        // property and operator are converted into the base enum types named as the first argument
        // of safeValueOf.
        final SysEvtFilterQueryClauseEntryData data = new SysEvtFilterQueryClauseEntryData(filterQueryClauseEntry.getIndex(),
                CommonUtils.safeValueOf(FilterQueryEventProperty.class, filterQueryClauseEntry.getFilterQueryEventProperty()),
                CommonUtils.safeValueOf(FilterQueryClauseOperator.class, filterQueryClauseEntry.getFilterQueryClauseOperator()),
                filterQueryClauseEntry.getValue());
        // Each new clause data object is marked dirty on its own as well as the filter data below.
        setDirtyFlag(data);
        sysEvtFilterQueryClauseEntryDataList.add(data);
      }
    }
    // For example, two clause entries give a two-element array, while null or an empty list gives
    // the zero-length array.
    getDTO().setFilterQueryClauseEntries(
            sysEvtFilterQueryClauseEntryDataList != null ? sysEvtFilterQueryClauseEntryDataList.toArray(EMPTY_QUERY_CLAUSE_ENTRY_DATA_ARRAY) : SYS_EVT_FILTER_QUERY_CLAUSE_ENTRY_DATA);
    setDirtyFlag(getDTO());
  }

  public FilterPredicateMode getFilterPredicateMode()
  {
    // Converts the base enum held in the data into the client-model FilterPredicateMode;
    // setFilterPredicateMode converts the other way.
    return CommonUtils.safeValueOf(FilterPredicateMode.class, getDTO().getFilterPredicateMode());
  }

  @Override
  public void setFilterPredicateMode(FilterPredicateMode filterPredicateMode)
  {
    getDTO().setFilterPredicateMode(CommonUtils.safeValueOf(com.sytavia.sedna.base.systemevent.FilterPredicateMode.class, filterPredicateMode));
    setDirtyFlag(getDTO());
  }

  public FilterStatus getStatus()
  {
    return CommonUtils.safeValueOf(FilterStatus.class, getDTO().getStatus());
  }

  @Override
  public void setStatus(FilterStatus filterStatus)
  {
    getDTO().setStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.systemevent.FilterStatus.class, filterStatus));
    setDirtyFlag(getDTO());
  }

  public boolean isApplySpamDetection()
  {
    return getDTO().isApplySpamDetection();
  }

  @Override
  public void setApplySpamDetection(boolean applySpamDetection)
  {
    getDTO().setApplySpamDetection(applySpamDetection);
    setDirtyFlag(getDTO());
  }

  public String getCustomerName()
  {
    if (dto.hasAdditionalProperty("sysevt.cfg.customer"))
    {
      return dto.getAdditionalPropertySingleValue("sysevt.cfg.customer", String.class);
    }
    return null;
  }

  @Override
  public void setCustomerName(String customerName)
  {
    // Unlike the channel classes, no exception wrapping is done here, so anything thrown by
    // setAdditionalProperty reaches the caller and setDirtyFlag is skipped.
    dto.setAdditionalProperty("sysevt.cfg.customer", customerName);
    setDirtyFlag(getDTO());
  }

  public final static class Builder
  {
    private String name;

    private String distributionChannelId;

    /**
     * Defaults used when the builder is not told otherwise: all conditions, an active status and
     * spam detection switched on.
     */
    private FilterPredicateMode filterPredicateMode = FilterPredicateMode.ALL_CONDITIONS;

    private List<SysEvtFilterQueryClauseEntry> filterQueryClauseEntries;

    private FilterStatus filterStatus = FilterStatus.ACTIVE;

    private boolean applySpamDetection = true;

    public Builder withName(String name)
    {
      this.name = name;
      return this;
    }

    public Builder withDistributionChannelId(String distributionChannelId)
    {
      this.distributionChannelId = distributionChannelId;
      return this;
    }

    public Builder withFilterPredicateMode(FilterPredicateMode filterPredicateMode)
    {
      this.filterPredicateMode = filterPredicateMode;
      return this;
    }

    /**
     * The list is created on the first call; entries are kept in the order added, and
     * setFilterQueryClauseEntries copies them in that order.
     */
    public Builder addSysEvtFilterQueryClauseEntry(SysEvtFilterQueryClauseEntry filterQueryClauseEntries)
    {
      if (this.filterQueryClauseEntries == null)
        this.filterQueryClauseEntries = new ArrayList<>();
      this.filterQueryClauseEntries.add(filterQueryClauseEntries);
      return this;
    }

    public Builder withFilterStatus(FilterStatus filterStatus)
    {
      this.filterStatus = filterStatus;
      return this;
    }

    public Builder withApplySpamDetection(boolean applySpamDetection)
    {
      this.applySpamDetection = applySpamDetection;
      return this;
    }

    /**
     * The session must be a SEDNASessionBean, or the cast fails. If no clause was added, the null
     * list leads to the empty clause array being stored. The customer comes from the session, and
     * status is set last.
     */
    public SysEvtFilterDefinition build(SEDNASession session)
    {
      final SysEvtFilterDefinitionData data = new SysEvtFilterDefinitionData();
      SednaObjectImpl.setCreateFlag(data);
      final SysEvtFilterDefinition sysEvtFilterDefinition = new SysEvtFilterDefinitionImpl((SEDNASessionBean) session, data);
      sysEvtFilterDefinition.setName(name);
      sysEvtFilterDefinition.setCustomerName(session.getCustomer());
      sysEvtFilterDefinition.setDistributionChannelId(distributionChannelId);
      sysEvtFilterDefinition.setFilterPredicateMode(filterPredicateMode);
      sysEvtFilterDefinition.setFilterQueryClauseEntries(filterQueryClauseEntries);
      sysEvtFilterDefinition.setApplySpamDetection(applySpamDetection);
      sysEvtFilterDefinition.setStatus(filterStatus);
      return sysEvtFilterDefinition;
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
