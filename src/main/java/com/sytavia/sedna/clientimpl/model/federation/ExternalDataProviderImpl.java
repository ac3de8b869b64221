/*
 * Wraps an external data provider transfer object for client code. Scalar getters read the wrapped
 * DTO, and each setter writes the DTO and then marks it dirty through setDirtyFlag. Attribute
 * mappings are exposed as a set of model objects held by an inner DTOMaintainingSet subclass. Its
 * get and set hooks read and write the mapping array in the outer dto, and its newInstance hook
 * wraps each mapping DTO in an ExternalAttributeMappingImpl bound to this object's session. That
 * set is transient, so deserialization has to recreate it.
 */
package com.sytavia.sedna.clientimpl.model.federation;

import com.sytavia.sedna.client.model.federation.EDPType;
import com.sytavia.sedna.client.model.federation.ExternalAttributeMapping;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.DTOMaintainingSet;
import com.sytavia.sedna.clientimpl.model.NameableAccessControlledObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.ExternalAttributeMappingData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Set;

public class ExternalDataProviderImpl extends NameableAccessControlledObjectImpl<ExternalDataProviderData> implements ExternalDataProvider {

	/**
	 * Built once per instance and tied to this object's dto through the inner class. Being
	 * transient, it is not written when this object is serialized.
	 */
	private transient ExternalAttributeMappingDTOMaintainingSet attributeMappings = new ExternalAttributeMappingDTOMaintainingSet();

	protected ExternalDataProviderImpl(SEDNASessionBean sessionBean, ExternalDataProviderData dto) {
		super(sessionBean, dto);
	}
	
	// The transient mapping set is rebuilt after deserialization.
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// This restores the non-transient state of this class first. The stream leaves the
		// transient set null, so it must be recreated before any mapping method runs, or those
		// methods would throw NullPointerException.
		in.defaultReadObject();
		attributeMappings = new ExternalAttributeMappingDTOMaintainingSet();
	}

	/**
	 * @see com.sytavia.sedna.client.model.federation.ExternalDataProvider#addExternalAttributeMapping(com.sytavia.sedna.client.model.federation.ExternalAttributeMapping)
	 */
	@Override
	public boolean addExternalAttributeMapping(ExternalAttributeMapping externalAttributeMapping) {
		// Returns the inner set's addElement result. The inner class's hooks below are what tie
		// that set to the DTO's mapping array.
		return this.attributeMappings.addElement(externalAttributeMapping);
	}

	public byte[] getConfiguration() {
		return this.getDTO().getConfiguration();
	}

	/**
	 * @see com.sytavia.sedna.client.model.federation.ExternalDataProvider#setConfiguration(byte[])
	 */
	@Override
	public void setConfiguration(byte[] configuration) {
		this.getDTO().setConfiguration(configuration);
		this.setDirtyFlag(this.getDTO());
	}

	public String getDefaultOwnerId() {
		return this.getDTO().getDefaultOwnerId();
	}

	/**
	 * @see com.sytavia.sedna.client.model.federation.ExternalDataProvider#setDefaultOwnerId(java.lang.String)
	 */
	@Override
	public void setDefaultOwnerId(String defaultOwnerId) {
		this.getDTO().setDefaultOwnerId(defaultOwnerId);
		this.setDirtyFlag(this.getDTO());
	}

	public EDPType getEDPType() {
		// Converts the DTO's stored type value to the client EDPType enum through
		// CommonUtils.safeValueOf. setEDPType goes the other way, into the base-package EDPType.
		return CommonUtils.safeValueOf(EDPType.class, this.getDTO().getEDPType());
	}

	/**
	 * @see com.sytavia.sedna.client.model.federation.ExternalDataProvider#setEDPType(com.sytavia.sedna.client.model.federation.EDPType)
	 */
	@Override
	public void setEDPType(EDPType edpType) {
		this.getDTO().setEDPType(CommonUtils.safeValueOf(com.sytavia.sedna.base.federation.EDPType.class, edpType));
		this.setDirtyFlag(this.getDTO());
	}

	public Set<ExternalAttributeMapping> getExternalAttributeMappings() {
		// Hands out the result of unmodifiable() rather than the field itself, so the field stays
		// reachable only through this class's add, remove and set methods.
		return this.attributeMappings.unmodifiable();
	}

	public void setExternalAttributeMappings(Set<ExternalAttributeMapping> externalAttributeMappings) {
		this.attributeMappings.set(externalAttributeMappings);
	}

	public boolean removeExternalAttributeMapping(ExternalAttributeMapping externalAttributeMapping) {
		return this.attributeMappings.removeElement(externalAttributeMapping);
	}

	private final class ExternalAttributeMappingDTOMaintainingSet extends DTOMaintainingSet<ExternalAttributeMapping, ExternalAttributeMappingData> {
		
		private ExternalAttributeMappingDTOMaintainingSet() {
			super(false);
		}

		/**
		 * @see com.sytavia.sedna.clientimpl.model.DTOMaintainingSet#get()
		 */
		@Override
		protected ExternalAttributeMappingData[] get() {
			// Reads the mapping array straight from the outer dto field rather than through
			// getDTO. newArray and set are the matching hooks for building an array and storing it
			// back.
			return ExternalDataProviderImpl.this.dto.getExternalAttributeMappings();
		}

		/**
		 * @see com.sytavia.sedna.clientimpl.model.DTOMaintainingSet#newArray(int)
		 */
		@Override
		protected ExternalAttributeMappingData[] newArray(int length) {
			return new ExternalAttributeMappingData[length];
		}

		/**
		 * @see com.sytavia.sedna.clientimpl.model.DTOMaintainingSet#newInstance(java.lang.Object)
		 */
		@Override
		protected ExternalAttributeMapping newInstance(ExternalAttributeMappingData dto) {
			// Each mapping DTO is wrapped with the enclosing provider's session, so the mappings
			// share this provider's session.
			return new ExternalAttributeMappingImpl(getSEDNASession(), dto);
		}

		/**
		 * @see com.sytavia.sedna.clientimpl.model.DTOMaintainingSet#set(java.lang.Object[])
		 */
		@Override
		protected void set(ExternalAttributeMappingData... dtos) {
			ExternalDataProviderImpl.this.dto.setExternalAttributeMappings(dtos);
		}
		
	}
}
