/*
 * Wraps a SysEvtFilterQueryClauseEntryData so a client can read and edit one condition of a
 * system-event filter: an index, the event property tested, the comparison operator and the value
 * to compare. Setters write into the data and then mark it dirty, and the property and operator
 * are converted between client-model and base enum types with CommonUtils.safeValueOf. The nested
 * Builder makes new create-flagged entries, which can then be added to a filter definition's
 * builder or passed to its clause setter.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.FilterQueryClauseOperator;
import com.sytavia.sedna.client.model.FilterQueryEventProperty;
import com.sytavia.sedna.client.model.SysEvtFilterQueryClauseEntry;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFilterQueryClauseEntryData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

/**
 * Extends SednaObjectImpl instead of IdentifiableObjectImpl, so a clause entry has none of the
 * identity handling that the filter and channel classes inherit.
 */
public class SysEvtFilterQueryClauseEntryImpl extends SednaObjectImpl<SysEvtFilterQueryClauseEntryData> implements SysEvtFilterQueryClauseEntry
{

  private static final long serialVersionUID = 2304421003532455861L;

  protected SysEvtFilterQueryClauseEntryImpl(SEDNASessionBean sedna, SysEvtFilterQueryClauseEntryData sysEvtFilterQueryClauseEntryDTO)
  {
    super(sedna, sysEvtFilterQueryClauseEntryDTO);
  }

  @Override
  public int getIndex()
  {
    return getDTO().getIndex();
  }

  @Override
  public void setIndex(int index)
  {
    getDTO().setIndex(index);
    setDirtyFlag(getDTO());
  }

  @Override
  public FilterQueryEventProperty getFilterQueryEventProperty()
  {
    // The data holds the base enum; this converts it into the client-model
    // FilterQueryEventProperty named as the first argument.
    return CommonUtils.safeValueOf(FilterQueryEventProperty.class, getDTO().getFilterQueryEventProperty());
  }

  @Override
  public void setFilterQueryEventProperty(FilterQueryEventProperty filterQueryEventProperty)
  {
    // The reverse conversion, into the base enum type stored in the data, before the dirty flag is
    // set.
    getDTO().setFilterQueryEventProperty(CommonUtils.safeValueOf(com.sytavia.sedna.base.systemevent.FilterQueryEventProperty.class, filterQueryEventProperty));
    setDirtyFlag(getDTO());
  }

  @Override
  public FilterQueryClauseOperator getFilterQueryClauseOperator()
  {
    return CommonUtils.safeValueOf(FilterQueryClauseOperator.class, getDTO().getFilterQueryClauseOperator());
  }

  @Override
  public void setFilterQueryClauseOperator(FilterQueryClauseOperator filterQueryClauseOperator)
  {
    getDTO().setFilterQueryClauseOperator(CommonUtils.safeValueOf(com.sytavia.sedna.base.systemevent.FilterQueryClauseOperator.class, filterQueryClauseOperator));
    setDirtyFlag(getDTO());
  }

  @Override
  public String getValue()
  {
    return getDTO().getValue();
  }

  @Override
  public void setValue(String value)
  {
    getDTO().setValue(value);
    setDirtyFlag(getDTO());
  }

  public static final class Builder
  {
    /**
     * Left at 0 when withIndex is not called, since an int field defaults to 0.
     */
    private int index;

    /**
     * Defaults mean a builder given only a value yields a clause testing EVENT_CLASS with EQUALS.
     */
    private FilterQueryEventProperty filterQueryEventProperty = FilterQueryEventProperty.EVENT_CLASS;

    private FilterQueryClauseOperator filterQueryClauseOperator = FilterQueryClauseOperator.EQUALS;

    private String value;

    public Builder withIndex(int idx)
    {
      index = idx;
      return this;
    }

    public Builder withFilterQueryEventProperty(FilterQueryEventProperty filterQueryEventProperty)
    {
      this.filterQueryEventProperty = filterQueryEventProperty;
      return this;
    }

    public Builder withFilterQueryClauseOperator(FilterQueryClauseOperator filterQueryClauseOperator)
    {
      this.filterQueryClauseOperator = filterQueryClauseOperator;
      return this;
    }

    public Builder withValue(String value)
    {
      this.value = value;
      return this;
    }

    /**
     * The session is cast to SEDNASessionBean, so other session types throw ClassCastException.
     * The data is flagged for creation first, then each setter writes a field and marks the data
     * dirty.
     */
    public SysEvtFilterQueryClauseEntry build(SEDNASession session)
    {
      final SysEvtFilterQueryClauseEntryData data = new SysEvtFilterQueryClauseEntryData();
      SednaObjectImpl.setCreateFlag(data);
      final SysEvtFilterQueryClauseEntry sysEvtFilterQueryClauseEntry = new SysEvtFilterQueryClauseEntryImpl((SEDNASessionBean) session, data);
      sysEvtFilterQueryClauseEntry.setIndex(index);
      sysEvtFilterQueryClauseEntry.setFilterQueryEventProperty(filterQueryEventProperty);
      sysEvtFilterQueryClauseEntry.setFilterQueryClauseOperator(filterQueryClauseOperator);
      sysEvtFilterQueryClauseEntry.setValue(value);
      return sysEvtFilterQueryClauseEntry;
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
