/*
 * Process template built on the process definition base, adding visibility, scope and an active
 * flag. Each value is held in the ProcessTemplateData object that the inherited dto field refers
 * to, so every accessor casts dto to that type. Getters convert the stored base workflow enum to
 * the client enum, and setters convert back, write the value and then call setDirtyFlag so the
 * change is recorded.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.ProcessTemplate;
import com.sytavia.sedna.client.model.workflow.ProcessTemplateScope;
import com.sytavia.sedna.client.model.workflow.ProcessTemplateVisibility;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTemplateData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class ProcessTemplateImpl extends ProcessDefinitionImpl implements ProcessTemplate {

	public ProcessTemplateImpl(SEDNASessionBean session, ProcessTemplateData dto, BuildtimeTask rootTask) {
		super(session, dto, rootTask);
	}

	@Override
	public ProcessTemplateVisibility getProcessTemplateVisibility() {
		// Maps the base workflow enum held by the data object to the client enum of the same name
		// via CommonUtils.safeValueOf.
		return CommonUtils.safeValueOf(ProcessTemplateVisibility.class,
				((ProcessTemplateData) dto).getProcessTemplateVisibility());
	}

	@Override
	public void setProcessTemplateVisibility(ProcessTemplateVisibility processTemplateVisibility) {
		((ProcessTemplateData) dto).setProcessTemplateVisibility(
				CommonUtils.safeValueOf(
						com.sytavia.sedna.base.workflow.ProcessTemplateVisibility.class, processTemplateVisibility));
		// Marking dirty after the write keeps the template flagged as changed; without it the new
		// visibility would only live in memory.
		setDirtyFlag(dto);
	}

	@Override
	public ProcessTemplateScope getProcessTemplateScope() {
		return CommonUtils.safeValueOf(ProcessTemplateScope.class,
				((ProcessTemplateData) dto).getProcessTemplateScope());
	}

	@Override
	public void setProcessTemplateScope(ProcessTemplateScope processTemplateScope) {
		((ProcessTemplateData) dto).setProcessTemplateScope(
				CommonUtils.safeValueOf(
						com.sytavia.sedna.base.workflow.ProcessTemplateScope.class, processTemplateScope));
		setDirtyFlag(dto);
	}

	@Override
	public boolean isActive() {
		// Primitive boolean, so the template is always either active or inactive, unlike the
		// nullable flag in the search terms.
		return ((ProcessTemplateData) dto).isActive();
	}

	@Override
	public void setActive(boolean active) {
		((ProcessTemplateData) dto).setActive(active);
		setDirtyFlag(dto);
	}

}
