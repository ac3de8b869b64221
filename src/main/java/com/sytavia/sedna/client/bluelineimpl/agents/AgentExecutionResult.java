/*
 * Wraps the model-layer result of an agent run and exposes its job ID, return code, message,
 * restart flag and output parameters. getDescriptors turns each returned attribute into a value
 * descriptor. It looks up the attribute's descriptor through the session's document server and
 * skips attributes whose descriptor cannot be found. getErrorMessage and getExecutionMessage
 * return the same text.
 */
package com.sytavia.sedna.client.bluelineimpl.agents;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.agents.IAgentExecutionResult;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.SednaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AgentExecutionResult extends BluelineObject implements IAgentExecutionResult, ISednaObjectWrapper {

    private static final Log LOG = LogFactory.getLog(AgentExecutionResult.class);

    private static final long serialVersionUID = -6576538041890251639L;

    private com.sytavia.sedna.client.model.AgentExecutionResult sednaAgentExecutionResult;

    public AgentExecutionResult(ISession session,
                                com.sytavia.sedna.client.model.AgentExecutionResult sednaAgentExecutionResult) {
        super(session);
        checkParameterNotNull(sednaAgentExecutionResult, "sednaAgentExecutionResult");
        this.sednaAgentExecutionResult = sednaAgentExecutionResult;
    }

    /**
     * Builds a new array on each call from the result's parameter attributes, in the collection's
     * iteration order. An empty collection yields a zero-length array.
     */
    public IValueDescriptor[] getDescriptors() {
        Collection<IValueDescriptor> valueDescriptorCollection = new ArrayList<IValueDescriptor>();
        com.sytavia.sedna.client.model.AgentExecutionResult result = this.sednaAgentExecutionResult;
        Collection<Attribute> attributeCollection = result.getParameters();
        IDescriptor descriptor;
        Iterator<Attribute> iterator = attributeCollection.iterator();
        while (iterator.hasNext()) {
            Attribute attribute = iterator.next();
            descriptor = this.session.getDocumentServer().getDescriptor(attribute.getAttributeDefinitionId(), this.session);
            // Unknown descriptors are logged at info level and skipped, so the array can be
            // shorter than the parameter list. For example, three attributes with one unresolvable
            // ID give two descriptors.
            if (descriptor == null) {
                LOG.info("Descriptor with ID: " + attribute.getAttributeDefinitionId() + " equals null");
                continue;
            }
            // Each value descriptor pairs the resolved descriptor with the returned attribute.
            IValueDescriptor valueDescriptor = new ValueDescriptor(null, descriptor, attribute);
            valueDescriptorCollection.add(valueDescriptor);
        }
        return valueDescriptorCollection.toArray(new IValueDescriptor[valueDescriptorCollection.size()]);
    }

    public String getErrorMessage() {
        // Same value as getExecutionMessage; there is no separate error field.
        return getExecutionMessage();
    }

    public String getExecutionMessage() {
        return this.sednaAgentExecutionResult.getExecutionMessage();
    }

    public String getJobID() {
        return this.sednaAgentExecutionResult.getJobId();
    }

    public int getReturnCode() {
        return this.sednaAgentExecutionResult.getReturnCode();
    }

    public boolean isRestartable() {
        return this.sednaAgentExecutionResult.isRestartable();
    }

    @Override
    public String toString() {
        // For example, job "J1" with return code 0 and message "ok" gives "J1 (0, ok)".
        return getJobID() + " (" + getReturnCode() + ", " + getErrorMessage() + ")";
    }

    @Override
    public com.sytavia.sedna.client.model.AgentExecutionResult getSednaObject() {
        return sednaAgentExecutionResult;
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
        return com.sytavia.sedna.client.model.AgentExecutionResult.class;
    }

}
