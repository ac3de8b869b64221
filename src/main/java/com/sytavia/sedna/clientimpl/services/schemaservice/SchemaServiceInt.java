package com.sytavia.sedna.clientimpl.services.schemaservice;

import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.schemaservice.SchemaService;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;

/**
 * This interface offers methods to retrieve definitions of the objects which are stored in the SEDNA 
 * Enterprise Server (e.g. types, attribute groups etc.). This interface does not offer methods to change 
 * definitions (e.g. create a new type, change existing types, delete types etc.)
 * <br><br>
 * An internal implementation of this interface allows to deduce the names of the related tables in the
 * underlying relational databases from corresponding data objects.
 * 
 *
 */
public interface SchemaServiceInt extends SchemaService {

    /**
     * Returns the definition for a given punique type name including its related subtypes.
     * 
     * @param punique the punique name of the type
     * @return an instance of {@link EntityType} if the type is available, null otherwise
     * @throws SchemaServiceException error during calling the method or server side
     * @throws com.sytavia.sedna.client.relationshipservice.RelationshipServiceException
     */
    public EntityType findEntityTypeOrSubtype(String punique)
            throws SchemaServiceException, RelationshipServiceException;
    
    /**
     * Returns the definition for a given punique type name. 
     * If this type has subtypes, they will be included in the result.
     * 
     * @param punique the punique name of the type
     * @return an instance of Type if the type is available, null otherwise
     * @throws SchemaServiceException error during calling the method or server side
     * @throws com.sytavia.sedna.client.relationshipservice.RelationshipServiceException 
     * @throws com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException
     * @throws com.sytavia.sedna.client.workflow.BpmServiceException
     */
    public InformationObjectType findInformationObjectTypeOrSubtype(String punique)
            throws SchemaServiceException, RelationshipServiceException, AgentExecutionServiceException, 
                   BpmServiceException;
    
}
