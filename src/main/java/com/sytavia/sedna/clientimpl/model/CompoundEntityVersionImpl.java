/*
 * Exposes a compound entity version's responsible-OE and description as additional properties of
 * the underlying data object, each stored under a fixed key rather than in a dedicated field.
 * Getters read the single String value through the dto, and setters write through the inherited
 * setAdditionalProperty, so a getter and its setter stay in step only while both use the same key.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityVersionData;

import java.util.List;

public class CompoundEntityVersionImpl extends CompoundEntityVersionBaseImpl implements CompoundEntityVersion{
	private static final long serialVersionUID = 8699762400227264414L;
	
	CompoundEntityVersionImpl(SEDNASessionBean session,
			CompoundEntityVersionData data,
			List<RelatedObjectAttributes> relatedObjectAttributes) {
		super(session, data, relatedObjectAttributes);
	}

	/**
	 * Reads the same key that setResponsibleOE writes, converted to String by the dto's
	 * single-value lookup.
	 */
	public String getResponsibleOE() {
		return dto.getAdditionalPropertySingleValue(
				"00000018-0002-9000-0000-000000000066",
				String.class);
	}

	@Override
	public String getDescription() {
		// Reads the same key that setDescription writes.
		return dto.getAdditionalPropertySingleValue(
				"00000018-0002-9000-0000-000000000071",
				String.class);
	}

	public void setResponsibleOE(String responsibleOE) {
		this.setAdditionalProperty("00000018-0002-9000-0000-000000000066", responsibleOE);
	}

	public void setDescription(String description) {
		this.setAdditionalProperty("00000018-0002-9000-0000-000000000071", description);
	}
	
	@Override
	public void updateCollections() {
		super.updateCollections();
	}
}
