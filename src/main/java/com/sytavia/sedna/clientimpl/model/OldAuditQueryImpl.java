/*
 * Translates order-by lists between client OrderByStatement wrappers and the base audit-trail
 * statements held in AuditQueryData, building a fresh list in each direction.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AuditQuery;
import com.sytavia.sedna.client.model.OrderByStatement;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AuditQueryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Audit query over AuditQueryData. Its order-by entries are
 * com.sytavia.sedna.base.audittrail.OrderByStatement objects, and each one is exposed through an
 * OldOrderByStatementImpl wrapper.
 */
public class OldAuditQueryImpl extends AbstractAuditQueryImpl<AuditQueryData> implements AuditQuery
{
	private static final long serialVersionUID = 2038039730285765852L;

	OldAuditQueryImpl(SEDNASessionBean session, AuditQueryData dto)
	{
		super(session, dto);
	}

	@Override
	public void setOrderByStatements(List<OrderByStatement> orderByStatements)
	{
		// Each entry must be an OldOrderByStatementImpl, since its getDTO supplies the base
		// statement. Any other implementation throws ClassCastException, and a null list throws
		// NullPointerException at size().
		List<com.sytavia.sedna.base.audittrail.OrderByStatement> dtoList = new ArrayList<>(orderByStatements.size());
		for (OrderByStatement statement : orderByStatements)
		{
			dtoList.add(((OldOrderByStatementImpl) statement).getDTO());
		}
		dto.setOrderByStatements(dtoList);
	}

	@Override
	public List<OrderByStatement> getOrderByStatements()
	{
		// New wrappers are built on every call, so adding or removing entries in the returned list
		// leaves the query unchanged until the list is passed back to setOrderByStatements.
		List<com.sytavia.sedna.base.audittrail.OrderByStatement> baseStatementList = dto.getOrderByStatements();
		List<OrderByStatement> clientStatementList = new ArrayList<>(baseStatementList.size());
		for (com.sytavia.sedna.base.audittrail.OrderByStatement baseStatment : baseStatementList)
		{
			OrderByStatement clientStatement = new OldOrderByStatementImpl(getSEDNASession(), baseStatment);
			clientStatementList.add(clientStatement);
		}
		return clientStatementList;
	}

}
