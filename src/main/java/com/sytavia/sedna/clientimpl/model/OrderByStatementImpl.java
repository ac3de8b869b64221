/*
 * Exposes an OrderByStatementData transfer object as a client OrderByStatement. Order column and
 * order type are converted between client enums and base audit-trail or query enums with
 * CommonUtils.safeValueOf on every get and set.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AuditQueryOrderColumn;
import com.sytavia.sedna.client.model.OrderByStatement;
import com.sytavia.sedna.client.model.OrderType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.OrderByStatementData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class OrderByStatementImpl extends SednaObjectImpl<OrderByStatementData> implements OrderByStatement
{
	private static final long serialVersionUID = 8394055355731707282L;

	public OrderByStatementImpl(SEDNASessionBean session, OrderByStatementData dto)
	{
		super(session, dto);
	}

	@Override
	public AuditQueryOrderColumn getOrderColumn()
	{
		// Nothing is cached, so a value written by a setter is read back through the same
		// conversion on the next call.
		return CommonUtils.safeValueOf(AuditQueryOrderColumn.class, dto.getOrderColumn());
	}

	@Override
	public void setOrderColumn(final AuditQueryOrderColumn orderColumn)
	{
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
