/*
 * Client view of shared-object information returned by a service. The constructor converts the
 * wrapped SharedObjectsData once into client model objects, and the getters only return those
 * results. External and sedna object references become lists of AcoReferenceImpl wrapped in
 * UnmodifiableList, and the entity and information-object search data become their search result
 * wrappers.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AcoInformation;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.EntitySearchResult;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.EntitySearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.SharedObjectsData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * <b>Implementation of {@link AcoInformation}</b>
 * </p>
 */
public class AcoInformationImpl extends SednaObjectImpl<SharedObjectsData> implements AcoInformation {
	private static final long serialVersionUID = -6117411705847222609L;
	/**
	 * Start as empty lists and are replaced by the UnmodifiableList wrappers built in
	 * initializeCollections.
	 */
	private List<AcoReference> externalObjects = new ArrayList<>();
	private List<AcoReference> sednaObjects = new ArrayList<>();
	/**
	 * Stay null when the transfer object carries no entity or information-object search data.
	 */
	private EntitySearchResult entitySearchResult = null;
	private InformationObjectSearchResult informationObjectSearchResult = null;

	AcoInformationImpl(SEDNASessionBean session, SharedObjectsData dto) {
		super(session, dto);
		// Runs only here, so later changes to the transfer object are not reflected by the
		// getters.
		initializeCollections();
	}

	public EntitySearchResult getEntities() {
		return entitySearchResult;
	}

	public List<AcoReference> getExternalObjects() {
		return externalObjects;
	}

	public InformationObjectSearchResult getInformationObjects() {
		return informationObjectSearchResult;
	}

	public List<AcoReference> getSednaObjects() {
		return sednaObjects;
	}

	/**
	 * <p>
	 * <b>Initializes the internal collections from the DTO.</b>
	 * </p>
	 */
	private void initializeCollections() {
		Set<com.sytavia.sedna.services.transfer.xf.types.AcoReference> externalObjectsData = dto.getExternalObjects();
		List<AcoReference> extObjects = new ArrayList<>();
		// A missing set leaves an empty list rather than null.
		if (externalObjectsData != null) {
			for (com.sytavia.sedna.services.transfer.xf.types.AcoReference acoReference : externalObjectsData) {
				extObjects.add(new AcoReferenceImpl(getSEDNASession(), acoReference));
			}
		}
		externalObjects = new UnmodifiableList<>(extObjects);

		// Sedna object references are converted the same way as the external ones.
		Set<com.sytavia.sedna.services.transfer.xf.types.AcoReference> sednaObjectsData = dto.getSednaObjects();
		List<AcoReference> sedObjects = new ArrayList<>();
		if (sednaObjectsData != null) {
			for (com.sytavia.sedna.services.transfer.xf.types.AcoReference acoReference : sednaObjectsData) {
				sedObjects.add(new AcoReferenceImpl(getSEDNASession(), acoReference));
			}
		}
		sednaObjects = new UnmodifiableList<>(sedObjects);

		EntitySearchResultData entitySearchResultData = dto.getEntities();
		if (entitySearchResultData != null) {
			// The remaining constructor arguments are null, and the cast selects the constructor
			// overload that takes an int[][][][].
			entitySearchResult = new EntitySearchResultImpl<>(getSEDNASession(), entitySearchResultData, null, null,
					(int[][][][]) null);
		}

		InformationObjectSearchResultData informationObjectSearchResultData = dto.getInformationObjects();
		if (informationObjectSearchResultData != null) {
			informationObjectSearchResult = new InformationObjectSearchResultImpl(getSEDNASession(),
					informationObjectSearchResultData);
		}
	}
}
