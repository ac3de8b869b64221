/*
 * Extends ProcessDefinitionData with a template visibility, a template scope and an active flag.
 * It inherits the definition's code, status, tasks and string-property list unchanged.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.ProcessTemplateScope;
import com.sytavia.sedna.base.workflow.ProcessTemplateVisibility;

public class ProcessTemplateData extends ProcessDefinitionData {

	private ProcessTemplateVisibility processTemplateVisibility;
	private ProcessTemplateScope processTemplateScope;
	/**
	 * A primitive boolean, false until setActive is called, whereas ProcessTemplateSearchTermsData
	 * uses a nullable Boolean under the same name.
	 */
	private boolean isActive;
	
	public ProcessTemplateVisibility getProcessTemplateVisibility() {
		return this.processTemplateVisibility;
	}

	public void setProcessTemplateVisibility(final ProcessTemplateVisibility processTemplateVisibility) {
		this.processTemplateVisibility = processTemplateVisibility;
	}
	
	public ProcessTemplateScope getProcessTemplateScope() {
		return this.processTemplateScope;
	}

	public void setProcessTemplateScope(final ProcessTemplateScope processTemplateScope) {
		this.processTemplateScope = processTemplateScope;
	}

	public boolean isActive() {
		return this.isActive;
	}

	public void setActive(final boolean isActive) {
		this.isActive = isActive;
	}

}
