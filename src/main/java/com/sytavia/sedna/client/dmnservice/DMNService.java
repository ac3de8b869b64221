package com.sytavia.sedna.client.dmnservice;

import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.EventInformation;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.dmn.DMNOutputRow;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * This service provides methods to handle DMN definitions for the incoming
 * requests
 * 
 */
public interface DMNService {

	/**
	 * Gets a complete {@link DMNDefinition} by a specified ID from the system.
	 * 
	 * @param definitionId the dmn definition's id
	 * @return {@link DMNDefinition} found, or null if not found
	 * @throws DMNServiceException
	 **/
	DMNDefinition findDMNDefinitionById(String definitionId) throws DMNServiceException;

	/**
	 * Gets all {@link DMNDefinition} objects from the system.
	 * 
	 * @return {@link DMNDefinition} objects found
	 * @throws DMNServiceException
	 **/
	List<DMNDefinition> findAllDMNDefinitions() throws DMNServiceException;

	/**
	 * Returned as a Set, so each ID appears at most once and no order is implied.
	 */
	Set<String> findAllDMNDefinitionIds() throws DMNServiceException;

	/**
	 * Name and namespace are passed together to select one definition; per the other finders,
	 * expect null when nothing matches.
	 */
	DMNDefinition findDMNDefinitionByNameNamespace(String name, String namespace) throws DMNServiceException;

	/**
	 * Use the returned definition after creation, not the argument, since the result comes back
	 * from the service.
	 */
	DMNDefinition createDMNDefinition(DMNDefinition dmnDefinition) throws DMNServiceException;

	/**
	 * @deprecated Use
	 *             {@link #evaluateDMN2(String, List)}
	 */
	@Deprecated
	List<Attribute> evaluateDMN(String name, List<Attribute> attributes) throws DMNServiceException;

	/**
	 * Evaluate the DMN model with its logical name by passing the attributes of the
	 * document, returns the attributes with modifications for this case.
	 * <p>
	 * You will get a list of
	 * {@link com.sytavia.sedna.client.model.dmn.DMNOutputRow DMNOutputRow} from this
	 * service containing a list of output in the current version
	 * 
	 * @param name actual name of the dmn definition
	 * @param originalAttributes actual attributes to be evaluated
	 * @return rows of output information to be evaluated into consideration on the
	 *         client side
	 */
	List<DMNOutputRow> evaluateDMN2(String name, List<Attribute> originalAttributes) throws DMNServiceException;

	DMNDefinition updateDMNDefinition(DMNDefinition dmnDefinition) throws DMNServiceException;

	/**
	 * Reports validity as a boolean; failures in the call itself surface as DMNServiceException.
	 */
	boolean validateDMNDefinition(DMNDefinition dmnDefinition) throws DMNServiceException;

	/**
	 * Deletes a {@link DMNDefinition} by its ID.
	 * 
	 * @param definitionId
	 * @return whether the definition was deleted
	 * @throws DMNServiceException
	 */
	boolean deleteDMNDefinition(String definitionId) throws DMNServiceException;

	/**
	 * Returns the definition as it stands after the owner change.
	 */
	DMNDefinition changeDMNDefinitionOwner(String dmnDefinitionId, String newOwner) throws DMNServiceException;

	/**
	 * Executes the DMN-definition and adds the result to the given {@link VersionedInformationObjectReference VersionedInformationObjectReference} (if needed).
	 * 
	 * @param name
	 * @param document
	 * @return whether the execution succeeded
	 * @throws DMNServiceException
	 */
	boolean executeDMNDefinition(String name, VersionedInformationObjectReference document) throws DMNServiceException;

	/**
	 * Takes a point in time and returns the newer definitions wrapped in a
	 * LastDeletionDateContainer.
	 */
	LastDeletionDateContainer<DMNDefinition> findNewerDMNDefinitions(Date date) throws DMNServiceException;

	Set<EventInformation> getDMNRelevantEventInformation() throws DMNServiceException;

}
