/*
 * Criteria for searching process templates, held in a ProcessTemplateSearchTermsData object. Code,
 * process type id, user id, root task code and a CQL query are strings passed straight through.
 * Visibility and scope are converted between the client enums and the base workflow enums. Unlike
 * the template and process type classes, the setters write to the data object without calling
 * setDirtyFlag.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.ProcessTemplateScope;
import com.sytavia.sedna.client.model.workflow.ProcessTemplateSearchTerms;
import com.sytavia.sedna.client.model.workflow.ProcessTemplateVisibility;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTemplateSearchTermsData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class ProcessTemplateSearchTermsImpl extends SednaObjectImpl<ProcessTemplateSearchTermsData>
		implements ProcessTemplateSearchTerms {

	protected ProcessTemplateSearchTermsImpl(SEDNASessionBean session, ProcessTemplateSearchTermsData dto) {
		super(session, dto);
	}

	@Override
	public String getTemplateCode() {
		return dto.getTemplateCode();
	}

	@Override
	public void setTemplateCode(String templateCode) {
		dto.setTemplateCode(templateCode);
	}

	@Override
	public String getProcessTypeId() {
		return dto.getProcessTypeId();
	}

	@Override
	public void setProcessTypeId(String processTypeId) {
		dto.setProcessTypeId(processTypeId);
	}

	@Override
	public String getUserId() {
		return dto.getUserId();
	}

	@Override
	public void setUserId(String userId) {
		dto.setUserId(userId);
	}

	@Override
	public String getRootTaskCode() {
		return dto.getRootTaskCode();
	}

	@Override
	public void setRootTaskCode(String rootTaskCode) {
		dto.setRootTaskCode(rootTaskCode);
	}

	@Override
	public ProcessTemplateVisibility getVisibility() {
		// Converts the stored base workflow visibility into the client enum; the setter below
		// performs the reverse conversion.
		return CommonUtils.safeValueOf(ProcessTemplateVisibility.class, dto.getVisibility());
	}

	@Override
	public void setVisibility(ProcessTemplateVisibility visibility) {
		dto.setVisibility(CommonUtils
				.safeValueOf(com.sytavia.sedna.base.workflow.ProcessTemplateVisibility.class, visibility));
	}

	@Override
	public ProcessTemplateScope getScope() {
		// Same enum conversion as visibility, applied to the scope value.
		return CommonUtils.safeValueOf(ProcessTemplateScope.class, dto.getScope());
	}

	@Override
	public void setScope(ProcessTemplateScope scope) {
		dto.setScope(CommonUtils
				.safeValueOf(com.sytavia.sedna.base.workflow.ProcessTemplateScope.class, scope));
	}

	@Override
	public String getCqlQuery() {
		// The query text is passed through unchanged; nothing here parses or checks it.
		return dto.getCqlQuery();
	}

	@Override
	public void setCqlQuery(String cqlQuery) {
		dto.setCqlQuery(cqlQuery);
	}

	@Override
	public Boolean getActive() {
		// Boxed Boolean, so null is a possible third state besides true and false.
		return dto.getActive();
	}

	@Override
	public void setActive(Boolean active) {
		dto.setActive(active);
	}

}
