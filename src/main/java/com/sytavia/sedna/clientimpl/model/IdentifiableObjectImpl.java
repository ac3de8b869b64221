package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.IdentifiableData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * This abstract class encapsulates often used functionality for objects
 * implementing the {@link IdentifiableObject} interface.
 * 
 * @param <T> The type of {@link IdentifiableData} that is contained by 
 * this object instance.
 */
public abstract class IdentifiableObjectImpl<T extends IdentifiableData> extends
		ModificationDatedObjectImpl<T> implements IdentifiableObject, IdentifiableInt {

	private static final long serialVersionUID = 8809369462637457238L;

	protected IdentifiableObjectImpl(SEDNASessionBean session,
			T identifiableData) {
		super(session, identifiableData);
	}

	protected IdentifiableObjectImpl(IdentifiableObjectImpl<T> ioi) {
		super(ioi);
	}

	@Override
	public boolean equals(Object obj) {
		// Equality is by id only; objects with a null or empty id equal only themselves.
		return equalsById(this, obj);
	}

	/**
	 * Returns true if both objects refer to the same database content.
	 * 
	 * @param object1 The first object
	 * @param object2 The second (compared) object
	 * 
	 * @return {@code true} if the IDs of the two objects are equal.
	 */
	public static boolean equalsById(Object object1, Object object2) {
		if (object1 == object2) {
			return true;
		}

		if (!(object1 instanceof com.sytavia.sedna.client.model.IdentifiableObject)
				|| !(object2 instanceof com.sytavia.sedna.client.model.IdentifiableObject)) {
			return false;
		} else {
			String id1 = ((com.sytavia.sedna.client.model.IdentifiableObject) object1)
					.getId();
			// An empty or null id on the first object makes the result false, so two unsaved
			// objects never compare equal.
			return StringUtils.isNotEmpty(id1)
					&& StringUtils.equals(id1,
							((com.sytavia.sedna.client.model.IdentifiableObject) object2)
									.getId());
		}
	}

	@Override
	public String getSednaId() {
		return dto.getId();
	}

	@Override
	public void setId(String id) {
		dto.setId(id);
	}
	
	public void setSednaId(String sednaId) {
		dto.setId(sednaId);
	}

	@Override
	public int hashCode() {
		// A null id gives 31 * 1 + 0 = 31. The hash changes once an id is set.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((getSednaId() == null) ? 0 : getSednaId().hashCode());
		return result;
	}

	/**
	 * Handles the setting of an additional properties. Performs correct handling
	 * of single/set values (if it is persistent or not) and sets the dirty flags
	 * in case the additional property is an additional to an existing object.
	 * 
	 * @param attributeDefinitionId
	 *            The attribute definition id of the additional property to be
	 *            set.
	 * @param newValue
	 *            The value to be set as additional property.
	 */
	protected void setAdditionalProperty(String attributeDefinitionId,
			Object  newValue) {
		 
		// Stays false for objects without a sedna id; only persistent objects compare against the
		// value already in the DTO.
		boolean updateValue = false;
		// Get old server side value if any
		if (getSednaId() != null) {
			AttributeData extendedPropertyServerValue = dto
					.getAdditionalPropertyFromBag(attributeDefinitionId);
			if (newValue == null) {
				// Clearing a property counts as a change only if a value is already present.
				updateValue = extendedPropertyServerValue != null;
			}

			else if (newValue instanceof Set) {
				Set<?> col = (Set<?>) newValue;
				if (!col.isEmpty()) {
					// The old set is read using the class of the first new element.
					Class<?> clazz = col.iterator().next().getClass();

					Set<?> oldValue = dto.getAdditionalPropertySet(
							attributeDefinitionId,
							 clazz);
					updateValue = !SERCollectionUtils.equalsWithoutCardinality(col,
							oldValue);
				} else
					// An empty collection is treated as null
					updateValue = (extendedPropertyServerValue != null)
							&& (extendedPropertyServerValue.getValues() != null)
							&& (extendedPropertyServerValue.getValues().length > 0);
			}

			else {
				// The old value is read using the new value's class; Objects.equals also covers a
				// missing old value.
				Object oldValue = dto.getAdditionalPropertySingleValue(
						attributeDefinitionId, newValue.getClass());
				updateValue = !Objects.equals(oldValue, newValue);
 
			}
		}

		// If update value is set, then the value changed
		// If the sedna id is null, then we have created a new object, we need
		// to set the value on the DTO side
		if (getSednaId() == null || updateValue) {
			TOState state;

			// New objects always get CREATE; persistent ones get DELETE for null and UPDATE
			// otherwise.
			if (getSednaId() == null) {
				// if value is null and we have no dto value, we can do nothing
				if (newValue == null
						&& !dto.hasAdditionalProperty(attributeDefinitionId)) {
					// Nothing to create and nothing to clear.
					return;
				} else {
					state = TOState.CREATE;
				}
			} else {
				if (newValue == null) {
					state = TOState.DELETE;
				} else {
					state = TOState.UPDATE;
				}
			}

			if (state == TOState.DELETE)
				newValue = null;

			dto.setAdditionalPropertyWithNullValues(attributeDefinitionId,
					newValue,
					state);

			// Only true for persistent objects, so new objects are never flagged here.
			if (updateValue) {
				// when we have a persistent object, we have to set the dirty
				// flag explicitly.
				setDirtyFlag(dto);
			}
		}
	}

	/**
	 * Adds identifiables to an additional property which is a {@link Set}.
	 * 
	 * @param key
	 *            The attribute definition id of the additional property.
	 * @param msgIfSednaIdIsNull
	 * 			  The message to prompt if an id is null.
	 * @param identifiables
	 *            The {@link Identifiable} that should be added to the
	 *            additional property.
	 * @return {@code true} when the object has been added. {@code false} when
	 *         the identifable is already set in the DTO.
	 */
	protected boolean addIdentifableToAdditionalPropertyStringSet(String key, String msgIfSednaIdIsNull, Identifiable... identifiables) {
		// Ids are added as strings to the set-valued property, which is created in CREATE state
		// when absent.
		boolean updated = false;
		if (null != identifiables) {
			AttributeData attributeData = dto
					.getAdditionalPropertyFromBag(key);
			
			// Create the additional property if it does not exist in the DTO yet
			if (null == attributeData) {
				attributeData = new AttributeData();
				attributeData.setAttributeDefinitionId(key);
				attributeData.setState(TOState.CREATE);
				dto.setAdditionalProperty(attributeData);
			}

			
				// Add the objects if they are not already added to
				// the additional properties.
				Set<String> ids = dto.getAdditionalPropertySet(key, String.class);
		 
				for (Identifiable identifiable : identifiables) {
					// Null entries are skipped; an id already in the set leaves updated unchanged.
					if(null != identifiable) {
						if(StringUtils.isBlank(identifiable.getSednaId())) {
							// A blank id is rejected even if other identifiables were already
							// added in this call.
							throw new IllegalArgumentException(msgIfSednaIdIsNull);
						} else if(ids.add(identifiable.getSednaId())){
							updated = true;
						}
					}
				}
				
				// The values are rewritten even when nothing was added.
				attributeData.setValues(ids.toArray(new String[ids.size()]));
			 
			if (updated) {
				// If a change has been made, set the dirty flag.
				setDirtyFlag(getDTO());
			}
		}
		return updated;
	}

	/**
	 * Removes a set of identifiables from an additional property which is a
	 * {@link Set}.
	 * 
	 * @param key
	 *            The attribute definition id of the additional property.
	 * @param identifiables
	 *            The {@link Identifiable} that should be removed from the
	 *            additional property.
	 * @return {@code true} if one of the identifiables has been removed,
	 *         {@code false} otherwise.
	 */
	protected boolean removeIdentifiableFromAdditionalPropertyStringSet(String key, Identifiable... identifiables) {
		// Returns false when the property does not exist; null identifiables and blank ids are
		// ignored.
		boolean updated = false;
		if (null != identifiables) {
			AttributeData attributeData = dto
					.getAdditionalPropertyFromBag(key);
			if (null == attributeData) {
				return false;
			}

			Set<String> ids = dto.getAdditionalPropertySet(key, String.class);
			for (Identifiable identifiable : identifiables) {
				if(null != identifiable && !StringUtils.isBlank(identifiable.getSednaId())) {
					if(ids.remove(identifiable.getSednaId())) {
						updated = true;
					}
				}
			}
			attributeData.setValues(ids.toArray(new String[ids.size()]));

			if (updated) {
				// A property still in CREATE state that becomes empty is dropped from the DTO
				// rather than marking the object dirty.
				if (TOState.CREATE.equals(attributeData.getState())) {
					if (attributeData.getValues() == null
							|| attributeData.getValues().length == 0) {
						dto.removeAdditionalProperty(new String[] { attributeData
								.getAttributeDefinitionId() });
					}
				} else {
					// The object was already persistent therefore we have to
					// set the dirty flag.
					setDirtyFlag(getDTO());
				}
			}
		}
		return updated;
	}
}
