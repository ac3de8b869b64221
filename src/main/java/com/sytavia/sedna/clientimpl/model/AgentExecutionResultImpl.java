/*
 * Read-only client view of one agent execution result that wraps an AgentExecutionResultData. Job
 * id, return code, restart flag and error message come straight from the DTO, while output
 * parameters are wrapped as Attribute objects on first request and then cached.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AgentExecutionResult;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AgentExecutionResultData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class AgentExecutionResultImpl extends SednaObjectImpl<AgentExecutionResultData> implements AgentExecutionResult {

	private static final long serialVersionUID = -2442554829297394193L;
	private Collection<Attribute> parameters;

	public AgentExecutionResultImpl(SEDNASessionBean session, AgentExecutionResultData agentExecutionResultData) {
		super(session, agentExecutionResultData);
	}

	public String getJobId() {
		return dto.getJobId();
	}

	public String getExecutionMessage() {
		// Exposes the DTO's error message field.
		return dto.getErrorMessage();
	}

	public Collection<Attribute> getParameters() {
		// The collection is built once and reused: a null parameter array gives an empty list, and
		// otherwise each entry becomes an AttributeImpl with no owning object; the result is
		// unmodifiable.
		if (null == parameters) {
			AttributeData[] agentParameters = dto.getParameters();
			Collection<Attribute> p;
			if (agentParameters == null) {
				p = Collections.emptyList();
			} else {
				p = new ArrayList<Attribute>();
				for (AttributeData agentParameterData : agentParameters) {
					p.add(new AttributeImpl(getSEDNASession(), agentParameterData, null));
				}
			}
			parameters = Collections.unmodifiableCollection(p);
		}
		return parameters;
	}

	public int getReturnCode() {
		return dto.getReturnCode();
	}

	public boolean isRestartable() {
		return dto.isRestartable();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AgentExecutionResult{");
		sb.append("Parameters:");
		Collection<Attribute> attributes = getParameters();
		Iterator<Attribute> iterator = attributes.iterator();
		while (iterator.hasNext()) {
			Attribute attribute = iterator.next();
			// Each parameter is followed by a newline and, unless it is the last one, also by ",
			// ".
			sb.append(attribute.getAttributeDefinition().getName()).append("=").append(attribute.getValues())
					.append("\n");
			if (iterator.hasNext())
				sb.append(", ");
		}

		sb.append(", jobId='").append(getJobId()).append('\'');
		sb.append(", executionMessage='").append(getExecutionMessage()).append('\'');
		sb.append(", returnCode=").append(getReturnCode());
		sb.append(", restartable=").append(isRestartable());
		sb.append('}');
		return sb.toString();
	}
}
