/*
 * Criteria object for searching process templates: process type id, template code, user id,
 * visibility, scope, a CQL query string, a root task code and an active filter. Every field starts
 * null and is set on its own, so a caller fills in only the criteria it needs. The class declares
 * no superclass and no interfaces.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.ProcessTemplateScope;
import com.sytavia.sedna.base.workflow.ProcessTemplateVisibility;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

public class ProcessTemplateSearchTermsData {
	
	private String processTypeId;
	private String templateCode;
	private String userId;
	private ProcessTemplateVisibility visibility;
	private ProcessTemplateScope scope;
	/**
	 * Held as an opaque string; this class does no parsing or validation of the query.
	 */
	private String cqlQuery;
	private String rootTaskCode;
	/**
	 * A boxed Boolean with three states, null, true and false, where ProcessTemplateData.isActive
	 * has only two; code that unboxes it must handle null.
	 */
	private Boolean active;
	
	public String getProcessTypeId() {
		return this.processTypeId;
	}
	
	public void setProcessTypeId(final String processTypeId) {
		this.processTypeId = processTypeId;
	}
	
	public String getUserId() {
		return this.userId;
	}
	
	public void setUserId(final String userId) {
		this.userId = userId;
	}
	
	public ProcessTemplateVisibility getVisibility() {
		return this.visibility;
	}
	
	public void setVisibility(final ProcessTemplateVisibility visibility) {
		this.visibility = visibility;
	}
	
	public ProcessTemplateScope getScope() {
		return this.scope;
	}
	
	public void setScope(final ProcessTemplateScope scope) {
		this.scope = scope;
	}
	
	public String getCqlQuery() {
		return this.cqlQuery;
	}
	
	public void setCqlQuery(final String cqlQuery) {
		this.cqlQuery = cqlQuery;
	}
	
	public String getRootTaskCode() {
		return this.rootTaskCode;
	}
	
	public void setRootTaskCode(final String rootTaskCode) {
		this.rootTaskCode = rootTaskCode;
	}

	@IgnoreWSCheck
	public Boolean getActive() {
		return this.active;
	}

	public void setActive(final Boolean active) {
		this.active = active;
	}

	public String getTemplateCode() {
		return this.templateCode;
	}

	public void setTemplateCode(final String templateCode) {
		this.templateCode = templateCode;
	}

}
