/*
 * Exposes the mapped attribute definitions held in an InformationObjectTypeMappingExtensionData as
 * a list of wrapper objects. The inner Store keeps that list in step with the dto's set, wrapping
 * each entry in MappedAttributeDefinitionImpl and setting the owner's dirty flag on every change.
 * Callers read an unmodifiable view and change the list only through set, add and remove.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.MappedAttributeDefinition;
import com.sytavia.sedna.client.model.ModifiableAttributeDefinitionMappingSupport;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeMappingExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.MappedAttributeDefinitionData;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class AttributeDefinitionMappingSupportImpl extends IdentifiableObjectImpl<InformationObjectTypeMappingExtensionData> implements
		ModifiableAttributeDefinitionMappingSupport {

	/**
	 * Store reads the outer dto field, so it must be rebuilt whenever dto is replaced.
	 */
	private Store store = new Store();

	private class Store extends CollectionBasedDTOMaintainingList<MappedAttributeDefinition, MappedAttributeDefinitionData, Set<MappedAttributeDefinitionData>> {

		public Store() {
			super(new ArrayList<MappedAttributeDefinition>(), false, false);
		}

		@Override
		protected Set<MappedAttributeDefinitionData> newCollection(int size) {
			return SERCollectionUtils.newHashSet(size);
		}

		@Override
		protected Set<MappedAttributeDefinitionData> getDTOCollection() {
			return dto.getMappedAttributeDefinitions();
		}

		@Override
		protected void setDTOCollection(Set<MappedAttributeDefinitionData> dtoCollection) {
			dto.setMappedAttributeDefinitions(dtoCollection);
		}

		@Override
		protected MappedAttributeDefinition newInstance(MappedAttributeDefinitionData dto) {
			return new MappedAttributeDefinitionImpl(getSEDNASession(), dto);
		}

		@Override
		protected boolean equals(MappedAttributeDefinition object1, MappedAttributeDefinition object2) {
			// Entries without an id compare by identity, and others by id. For example, two
			// unsaved entries are never equal, while two entries with id "a" are.
			if (StringUtils.isEmpty(object1.getId()) || StringUtils.isEmpty(object2.getId())) {
				return object1 == object2;
			} else {
				return object1.getId().equals(object2.getId());
			}
		}

		@Override
		protected void modified() {
			super.modified();
			// Every change to the list also sets the dirty flag on the owning dto.
			setDirtyFlag(dto);
		}

	}

	public AttributeDefinitionMappingSupportImpl(SEDNASessionBean session, InformationObjectTypeMappingExtensionData dto) {
		super(session, dto);
	}

	@Override
	public void setDTO(InformationObjectTypeMappingExtensionData dto) {
		super.setDTO(dto);

		// A new Store is built so that the list reflects the new dto's collection rather than the
		// old one.
		store = new Store();
	}

	@Override
	public void setMappedAttributeDefinitions(List<MappedAttributeDefinition> mappedAttributeDefinitions) throws InvalidSessionException {
		store.set(mappedAttributeDefinitions);
	}

	@Override
	public List<MappedAttributeDefinition> getMappedAttributeDefinitions() throws InvalidSessionException {
		return store.unmodifiable();
	}

	@Override
	public void addMappedAttributeDefinition(MappedAttributeDefinition mappedAttributeDefinition) {
		store.addElement(mappedAttributeDefinition);
	}

	@Override
	public void removeMappedAttributeDefinition(MappedAttributeDefinition mappedAttributeDefinition) {
		store.removeElement(mappedAttributeDefinition);
	}

}
