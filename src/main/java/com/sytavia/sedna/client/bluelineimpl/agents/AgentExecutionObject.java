/*
 * Collects parameters for one agent definition and submits them to the agent execution service in
 * one of three ways: as a job, as a synchronous run or as an asynchronous run. A parameter comes
 * either from a value descriptor or from an attribute-definition ID with raw values. Each add
 * checks that the ID resolves through the schema service and has not been added before. Only at
 * submission does getParameters turn the stored parameters into attributes, re-resolving each
 * definition and reading descriptor values at that moment. Service exceptions are rethrown wrapped
 * in the shared unchecked exception type.
 */
package com.sytavia.sedna.client.bluelineimpl.agents;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.agents.IAgentExecutionResult;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.bluelineimpl.document.Value;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;

import de.serac.bluelineimpl.interfaces.IInternalAgentExecutionObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AgentExecutionObject implements IInternalAgentExecutionObject {

	private static final Log LOG = LogFactory.getLog(AgentExecutionObject.class);

	private ISession session;
	private String agentDefinitionID;
	/**
	 * Holds parameters in insertion order, with at most one per attribute-definition ID. Nothing
	 * removes entries, so repeated execute or createJob calls send the same list again.
	 */
	private Vector<AgentParameter> parameters = new Vector<AgentParameter>();
	
	public AgentExecutionObject(ISession session, String agentDefinitionID) {
		// Every service call later casts the session to Session, so only that concrete type is
		// accepted here.
		if (session == null || !(session instanceof Session)) {
			throw new SEDNABlueLineException("Invalid parameter session: " + session);
		}
		// An ID made only of whitespace is rejected, but an accepted ID is stored as given,
		// untrimmed.
		if (agentDefinitionID == null || agentDefinitionID.trim().isEmpty()) {
			throw new SEDNABlueLineException("Invalid parameter agentDefinitionID: " + agentDefinitionID);
		}

		this.session = session;
		this.agentDefinitionID = agentDefinitionID;
	}
	
	@Override
	public void addDescriptor(IValueDescriptor valueDescriptor) {
		// Only the descriptor is stored; its values are read at submission time, not now.
		AgentParameter parameter = new AgentParameter(valueDescriptor);
		addParameter(parameter);
	}

	@Override
	public void addParameter(String id, Object[] values) {
		AgentParameter parameter = new AgentParameter(id, values);
		addParameter(parameter);
	}

	@Override
	public void addParameter(String id, Object value) {
		// Wraps the single value in a one-element array so it follows the same path as the array
		// overload.
		AgentParameter parameter = new AgentParameter(id, new Object[] {value});
		addParameter(parameter);
	}

	@Override
	public String createJob(Integer priority) {
		String rc;
		try {
			// Builds the attribute list first, so a schema failure in getParameters aborts before
			// any job is created.
			rc = ((Session)session).getSednaSession().getAgentExecutionService().createJob(agentDefinitionID, priority, getParameters());
		} catch (AgentExecutionServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		return rc;
	}
	
	@Override
	public IAgentExecutionResult execute() {
		com.sytavia.sedna.client.model.AgentExecutionResult result;
		try {
			// The service result is wrapped in an AgentExecutionResult bound to the same session.
			result = ((Session)session).getSednaSession().getAgentExecutionService().executeAgentSynch(agentDefinitionID, getParameters());
		} catch (AgentExecutionServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		return new AgentExecutionResult(session, result);
	}
	
	@Override
	public String executeAsynch() {
		String rc;
		try {
			rc = ((Session)session).getSednaSession().getAgentExecutionService().executeAgentAsynch(agentDefinitionID, getParameters());
		} catch (AgentExecutionServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		return rc;
	}

	@Override
	public void setAgentEventObjectClientID(String agentEventObjectClientID) {
		// Stored as an ordinary parameter under a fixed attribute-definition ID. It therefore
		// passes the same validation, and calling it twice throws the duplicate error.
		addParameter("00000025-0002-9000-0000-000000000017", agentEventObjectClientID);
	}
	
	private void addParameter(AgentParameter parameter) throws SEDNABlueLineException {
		String id = parameter.getAttributeDefinitionID();
		// Reached for a descriptor whose internal ID is null or for an ID-based parameter created
		// with a null ID.
		if (id == null) {
			throw new SEDNABlueLineException("AttributeDefinition with ID  " + id + "  is not available");
		}
		AttributeDefinition def;
		try {
			// A schema failure is logged and treated as not found, so the caller sees the "not
			// available" error instead of the schema exception.
			def = ((Session)session).getSednaSession().getSchemaService().findAttributeDefinition(id);
		} catch (SchemaServiceException e) {
			def = null;
			LOG.error("Invalid parameter for IAgentExecutionObject", e);
		}
		if (def == null) {
			// The message shows the ID converted by CsbBluelineUtils.getExternalId rather than the
			// internal ID.
			throw new SEDNABlueLineException("AttributeDefinition with ID \"" + CsbBluelineUtils.getExternalId("10000002", id) + "\" is not available");
		}
		// Linear scan over the parameters added so far; a second parameter with the same ID is
		// rejected before it is stored.
		for (AgentParameter ap : parameters) 
		{
			if (ap.getAttributeDefinitionID() != null && ap.getAttributeDefinitionID().equals(id)) 
			{
				throw new SEDNABlueLineException("AttributeDefinition with ID \"" + CsbBluelineUtils.getExternalId("10000002", id) + "\" is already provided as a parameter");
			}
		}
		
		// Reached only after both the existence check and the duplicate check have passed.
		parameters.add(parameter);
	}

	private List<Attribute> getParameters() {
		ArrayList<Attribute> attributes = new ArrayList<Attribute>();
		try {
			for (AgentParameter parameter : parameters) {
				// Each definition is resolved again at submission; one SchemaServiceException
				// aborts the whole list.
				AttributeDefinition attributeDefinition = ((Session)session).getSednaSession().getSchemaService().findAttributeDefinition(parameter.getAttributeDefinitionID());
				List<Object> values = parameter.getValues();
				Attribute attr = ((Session)session).getSednaSession().getDocumentFactory().createAttribute(attributeDefinition, values);
				attributes.add(attr);
			}
		}
		catch (SchemaServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		return attributes;
	}
	
	private static class AgentParameter
	{	
		private IValueDescriptor valueDescriptor;
		private String id;
		private Object[] values;
		
		private AgentParameter(IValueDescriptor valueDescriptor) {
			this.valueDescriptor = valueDescriptor;
		}
	
		private AgentParameter(String id, Object[] values) {
			this.id = id;
			this.values = values;
		}
		
		/**
		 * A descriptor-based parameter takes its ID from the descriptor; otherwise the ID given at
		 * construction is used.
		 */
		private String getAttributeDefinitionID() {
			if (valueDescriptor != null) {
				return valueDescriptor.getInternalId();
			}
			return id;
		}
		
		private Object getObject(IValue value) {
			// Null values stay as null entries, so the position of each value is kept.
			if (value == null) {
				return null;
			}
			// Only the Value implementation can be unwrapped; any other IValue type throws.
			if (value instanceof Value) {
				return ((Value)value).getValueObject();
			}
			throw new SEDNABlueLineException("Unknown value type: " + value);
		}
		
		private Object[] getObjects(IValue[] values) {
			if (values == null) {
				// A descriptor with a null values array yields an empty parameter value list.
				return new Object[0];
			}
			Object[] rc = new Object[values.length];
			for (int i = 0 ; i < values.length; i++) {
				rc[i] = getObject(values[i]);
			}
			return rc;
		}
		
		private List<Object> getValues() {
			Object[] values;
			if (valueDescriptor != null) {
				IValue[] value = valueDescriptor.getValues();
				values = getObjects(value);
			}
			else {
				values = this.values;
			}
			// Copies into a new list on each call, so the attribute never shares the stored array.
			ArrayList<Object> list = new ArrayList<Object>();
			for (Object value : values) {
				list.add(value);
			}
			return list;
		}
	}
}
