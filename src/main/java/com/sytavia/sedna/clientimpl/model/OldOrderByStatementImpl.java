/*
 * Exposes a base audit-trail OrderByStatement as the client OrderByStatement. Order column and
 * order type are converted between client enums and base or query enums with
 * CommonUtils.safeValueOf on every get and set, and nothing is cached.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.audittrail.OrderByStatement;
import com.sytavia.sedna.client.model.AuditQueryOrderColumn;
import com.sytavia.sedna.client.model.OrderType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class OldOrderByStatementImpl extends SednaObjectImpl<OrderByStatement> implements com.sytavia.sedna.client.model.OrderByStatement
{
	private static final long serialVersionUID = 8394055355731707282L;

	public OldOrderByStatementImpl(SEDNASessionBean session, OrderByStatement dto)
	{
		super(session, dto);
	}

	@Override
	public AuditQueryOrderColumn getOrderColumn()
	{
		return CommonUtils.safeValueOf(AuditQueryOrderColumn.class, dto.getOrderColumn());
	}

	@Override
	public void setOrderColumn(final AuditQueryOrderColumn orderColumn)
	{
		// The converted value lands in the wrapped base statement, which
		// OldAuditQueryImpl.setOrderByStatements reads through getDTO when this wrapper is passed
		// to it.
		dto.setOrderColumn(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.AuditQueryOrderColumn.class, orderColumn));
	}

	@Override
	public OrderType getOrderType()
	{
		return CommonUtils.safeValueOf(OrderType.class, dto.getOrderType());
	}

	@Override
	public void setOrderType(final OrderType orderType)
	{
		dto.setOrderType(CommonUtils.safeValueOf(de.sytavia.doxis4.commons.query.OrderType.class, orderType));
	}
}
