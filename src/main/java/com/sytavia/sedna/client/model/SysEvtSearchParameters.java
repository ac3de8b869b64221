package com.sytavia.sedna.client.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Extends Serializable, unlike SysEvtEvent whose fields these parameters filter on.
 */
public interface SysEvtSearchParameters extends Serializable {
   public Date getStartDate();

   public void setStartDate(Date startDate);

   public Date getEndDate();

   public void setEndDate(Date endDate);

   public Set<Severity> getSeverities();

   public void setSeverities(Set<Severity> severities);

   public Set<String> getServerTypes();

   public void setServerTypes(Set<String> serverTypes);

   public Set<String> getHostNames();

   public void setHostNames(Set<String> hostNames);

   public Set<String> getEventCategories();

   public void setEventCategories(Set<String> eventCategories);

   public Set<String> getEventCodes();

   public void setEventCodes(Set<String> eventCodes);

   /** @deprecated see #getCustomerNames()
    */
   @Deprecated
   public Set<String> getContexts();

   /** @deprecated see #setCustomerNames(Set)
    */
   @Deprecated
   public void setContexts(Set<String> customerNames);

   /**
    * Replaces the deprecated contexts accessors, whose setter already takes a set of customer
    * names.
    */
   public Set<String> getCustomerNames();

   public void setCustomerNames(Set<String> customerNames);

   public Set<String> getNodeIds();

   public void setNodeIds(Set<String> nodeIds);

   /**
    * Getter named with get rather than is. When true, maxResultSize is not evaluated, as the
    * setter below states.
    */
   public boolean getSearchGlobalItems();

   public void setSearchGlobalItems(boolean searchGlobalItems);

   /**
    * @return The {@code Integer} which limits the result of a non-global search,
    * {@code null} if the result is not limited.
    */
   public Integer getMaxResultSize();

   /**
    * The value which limits the result of a non-global search. If a global search is requested
    * this will <b>not</b> be evaluated!
    *
    * @param maxResultSize The max value to set. If {@code null} it will not limit!
    */
   public void setMaxResultSize(Integer maxResultSize);
}
