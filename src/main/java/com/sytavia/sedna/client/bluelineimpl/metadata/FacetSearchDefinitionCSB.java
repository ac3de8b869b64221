/*
 * Adapts a FacetSearchDefinition to IFacetSearchDefinition by forwarding every getter to the
 * wrapped instance. It holds no state of its own, so each answer reflects the wrapped object at
 * the time of the call.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.metaDataComponents.FacetReductionMode;
import com.sytavia.blueline.metaDataComponents.IFacetDefinition;
import com.sytavia.blueline.metaDataComponents.IFacetSearchDefinition;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.util.List;

public class FacetSearchDefinitionCSB implements IFacetSearchDefinition {

	private FacetSearchDefinition facetSearchDefinition;

	/**
	 * Only the definition is stored, and every getter dereferences it, so a null definition makes
	 * each call throw NullPointerException.
	 */
	public FacetSearchDefinitionCSB(FacetSearchDefinition facetSearchDefinition, Session session) {
		this.facetSearchDefinition = facetSearchDefinition;
	}

	public String getSecurityObjectClassName() {
		return facetSearchDefinition.getSecurityObjectClassName();
	}

	public String getSecurityObjectID() {
		return facetSearchDefinition.getSecurityObjectID();
	}

	@Override
	public String getID() {
		return facetSearchDefinition.getID();
	}

	@Override
	public String getName() {
		return facetSearchDefinition.getName();
	}

	public String getNamespaceID() {
		return facetSearchDefinition.getNamespaceID();
	}

	@Override
	public String getFullyQualifiedName() {
		return facetSearchDefinition.getFullyQualifiedName();
	}

	/**
	 * Passes on the wrapped definition's unmodifiable view, so callers still cannot change the
	 * facet list.
	 */
	public List<IFacetDefinition> getFacetDefinitions() {
		return facetSearchDefinition.getFacetDefinitions();
	}

	public boolean isFilterImmediately() {
		return facetSearchDefinition.isFilterImmediately();
	}

	public FacetReductionMode getReductionMode() {
		return facetSearchDefinition.getReductionMode();
	}

}
