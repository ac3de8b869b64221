/*
 * Named event filter holding a list of clause entries, one FilterPredicateMode, a FilterStatus and
 * a spam detection switch, tied to a channel by its id.
 */
package com.sytavia.sedna.client.model;

import java.util.List;

public interface SysEvtFilterDefinition extends SysEvtConfiguration {

   String getName();

   void setName(String name);

   /**
    * Refers to the channel only by its identifier, not by a SysEvtDistributionChannel object, so
    * the link is resolved elsewhere.
    */
   String getDistributionChannelId();

   void setDistributionChannelId(String distributionChannelId);

   List<SysEvtFilterQueryClauseEntry> getFilterQueryClauseEntries();

   void setFilterQueryClauseEntries(List<SysEvtFilterQueryClauseEntry> sysEvtFilterQueries);

   FilterPredicateMode getFilterPredicateMode();

   void setFilterPredicateMode(FilterPredicateMode predicate);

   FilterStatus getStatus();

   void setStatus(FilterStatus status);

   boolean isApplySpamDetection();

   void setApplySpamDetection(boolean isApplySpamDetection);

}
