/*
 * Audit query variant whose sort order is a list of OrderByStatementData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;

public class AuditQuery2Data extends AbstractAuditQueryData
{
	private static final long serialVersionUID = -2044520782413597800L;
	
	/**
	 * Because the field is transient, Java serialization drops the list, and it reads back as
	 * null; the getter does not replace null.
	 */
	private transient List<OrderByStatementData> orderByStatements;

    public void setOrderByStatements(List<OrderByStatementData> orderByStatement)
    {
        orderByStatements = orderByStatement;
    }

    public List<OrderByStatementData> getOrderByStatements()
    {
		return orderByStatements;
    }
}
