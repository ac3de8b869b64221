/*
 * Extends an organizational element reference with a set of resolution values and includes that
 * set in equality, hashing and the toString property list. equals needs an instance of this class,
 * a passing superclass equals, and resolution sets that
 * SERCollectionUtils.equalsWithoutCardinality accepts. hashCode combines the superclass hash with
 * the set's hash. The static property array adds a resolutions entry to the inherited toString
 * properties.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.orga.OrganizationalElementResolution;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public class ResolvableOrganizationalElementData extends OrganizationalElementReferenceData {

	// All additional properties (to super)
	// ============================================================================

	private static final Property[] TO_STRING_PROPERTIES = {

			new Property<ResolvableOrganizationalElementData>("resolutions") {

				@Override
				public Object getValue(final ResolvableOrganizationalElementData bean) throws Exception {

					return bean.getResolutions();
				}
			},
	};

	/**
	 * May be null; equals and hashCode use whatever is stored, including null.
	 */
	private Set<OrganizationalElementResolution> resolutions;

	// Getters for all properties
	// ============================================================================

	public Set<OrganizationalElementResolution> getResolutions() {
		return this.resolutions;
	}

	// Setters for all mutable properties
	// ============================================================================

	public void setResolutions(final Set<OrganizationalElementResolution> resolutions) {
		this.resolutions = resolutions;
	}

	// Terminal methods
	// ============================================================================

	@Override
	public int hashCode() {
		// Multiplies the superclass hash by 31 and adds the set's hash, which Objects.hashCode
		// gives as 0 for a null set; for example, a superclass hash of 2 and a null set give 62.
		return super.hashCode() * 31 + Objects.hashCode(getResolutions());
	}

	@Override
	public boolean equals(final Object obj) {

		// Subclass instances also pass the instanceof test, so whether they compare equal to this
		// object rests on super.equals and the resolution comparison.
		return obj == null || !(obj instanceof ResolvableOrganizationalElementData) ? false
				// fast check
				: obj == this || (super.equals(obj)

						// resolutions are compared ignoring cardinality
						&& SERCollectionUtils.equalsWithoutCardinality(getResolutions(),
								((ResolvableOrganizationalElementData) obj).getResolutions()));
	}

	@Override
	protected Iterator<Property> getToStringProperties() {
		// Joins the inherited properties with the resolutions entry defined above, so toString
		// shows the set along with the superclass fields.
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}

}
