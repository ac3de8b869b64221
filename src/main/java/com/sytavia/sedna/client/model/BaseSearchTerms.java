/*
 * Common search bounds: a date range, a period type and how trashed items are treated.
 */
package com.sytavia.sedna.client.model;

import java.util.Date;

public interface BaseSearchTerms extends SednaObject {
    Date getStartDate();

    Date getEndDate();

    SearchPeriodType getPeriodType();

    QueryTrashBehaviour getQueryTrashBehaviour();
}
