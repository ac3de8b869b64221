/*
 * Exposes search criteria as typed accessors over a BaseSearchTermsData DTO. Start and end dates
 * pass straight through. The period type and trash behaviour are converted by
 * SEDNAUtilsImpl.safeValueOf between the client enums and the service-side enums of the same
 * simple names, on both read and write.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ModifiableBaseSearchTerms;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchPeriodType;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.BaseSearchTermsData;

import java.util.Date;
import java.util.Set;

/**
 * Base implementation of {@link ModifiableBaseSearchTerms}
 * 
 * @param <T> extends {@link BaseSearchTermsData}
 * 
 */
public class BaseSearchTermsImpl<T extends BaseSearchTermsData> extends SednaObjectImpl<T> 
implements ModifiableBaseSearchTerms 
{

	private Set<SchemaType> schemaTypes;
	private Set<TaskStatus> taskStatuses;


	/**
	 * Creates a new instance
	 * @param session
	 * @param dto
	 */
	public BaseSearchTermsImpl(SEDNASessionBean session, T dto) {
		super(session, dto);
	}

	public Date getStartDate() {
		return dto.getStartDate();
	}

	public void setStartDate(Date startDate) {
		// The date is handed to the DTO without conversion.
		dto.setStartDate(startDate);
	}


	public Date getEndDate() {
		return dto.getEndDate();
	}

	public void setEndDate(Date endDate) {
		dto.setEndDate(endDate);
	}

	public SearchPeriodType getPeriodType() {
		// The DTO holds the service-side value; safeValueOf converts it to the client
		// SearchPeriodType, and the setter below converts in the other direction.
		return SEDNAUtilsImpl.safeValueOf(SearchPeriodType.class, dto.getPeriodType());
	}

	public void setPeriodType(SearchPeriodType periodType) {
		// The service-side enum is written fully qualified because the client SearchPeriodType is
		// imported under the same simple name.
		dto.setPeriodType(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.search.SearchPeriodType.class, periodType));
	}

	public QueryTrashBehaviour getQueryTrashBehaviour() {
		return SEDNAUtilsImpl.safeValueOf(QueryTrashBehaviour.class, dto.getQueryTrashBehaviour());
	}

	public void setQueryTrashBehaviour(QueryTrashBehaviour queryTrashBehaviour) {
		// Same fully qualified naming as for the period type, since QueryTrashBehaviour is
		// imported from the client package.
		dto.setQueryTrashBehaviour(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.instance.QueryTrashBehaviour.class, queryTrashBehaviour));
	}

}
