package com.sytavia.sedna.client.model;

import java.io.Serializable;

/**
 * A SysEvt event filter query clause entry stores a part of a filter query.
 * There are three parts which describe the clause:
 *
 * The first is the {@link FilterQueryEventProperty} which selects one of the {@link SysEvtEvent}'s properties which will be checked.
 * The second is the {@link FilterQueryClauseOperator} which selects a logical clause operator.
 * The last is the value, which shall be compared.
 */
public interface SysEvtFilterQueryClauseEntry extends Serializable {

   /**
    * The index is held by the entry itself, independent of where it sits in a list.
    */
   int getIndex();

   void setIndex(int index);

   FilterQueryEventProperty getFilterQueryEventProperty();

   void setFilterQueryEventProperty(FilterQueryEventProperty sysEvtFilterPredicate);

   FilterQueryClauseOperator getFilterQueryClauseOperator();

   void setFilterQueryClauseOperator(FilterQueryClauseOperator logicalOperator);

   /**
    * The compared value is always a String, whatever the selected event property.
    */
   String getValue();

   void setValue(String value);
}
