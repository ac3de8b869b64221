/*
 * Audit query variant whose sort order is a list of OrderByStatement, created lazily so that
 * readers always get a list.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.audittrail.OrderByStatement;

import java.util.ArrayList;
import java.util.List;

public class AuditQueryData extends AbstractAuditQueryData
{
	private static final long serialVersionUID = -2044520782413597800L;

    /**
     * The list is not transient, so it is serialized with the query.
     */
    private List<OrderByStatement> orderByStatements;

    public void setOrderByStatements(List<OrderByStatement> orderByStatement)
    {
        orderByStatements = orderByStatement;
    }

    /**
     * Never returns <code>null</code>; an empty list is created on first access.
     */
    public List<OrderByStatement> getOrderByStatements()
    {
        if (orderByStatements == null)
        {
            // The new list is kept in the field, so elements added through the returned list
            // persist across later calls.
            orderByStatements = new ArrayList<OrderByStatement>();
        }
        return orderByStatements;
    }
}
