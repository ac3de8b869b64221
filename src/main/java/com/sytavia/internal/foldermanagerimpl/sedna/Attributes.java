/*
 * Keeps the in-memory list of Attribute objects for one element and keeps the element's custom
 * properties in step with it. The collection type given at construction controls changes: adding
 * and removing throw ERR_NOTSUPPORTED for FOLDER and NODE collections. addNew and
 * addAttributeValue set a dirty flag that reset and update clear. update rebuilds the list from a
 * relationship's custom properties without writing back to the element.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.IAttribute;
import com.sytavia.foldermanager.IAttributes;
import com.sytavia.sedna.client.model.Relationship;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Attributes implements IAttributes {

	private static final Log log = LogFactory.getLog(Attributes.class);
	
	public final static int FOLDER = 0;
	public final static int NODE = 1;
	public final static int ELEMENT = 2;

	/**
	 * Set by addNew and addAttributeValue, not by removals; cleared only by reset, which update
	 * calls last.
	 */
	private boolean dirty = false;
	private int attributeType = -1;
	private Element parentElement = null;
	private ArrayList<Attribute> attributes = new ArrayList<Attribute>();

	public Attributes(int attributeType, Element parentElement) {
		this.parentElement = parentElement;
		this.attributeType = attributeType;
	}

	@Override
	public IAttribute getItem(int index) {
		return this.attributes.get(index);
	}

	@Override
	public int getCount() {
		return this.attributes.size();
	}

	@Override
	public IAttribute getItemByName(String name) {
		// Returns the first attribute with that name. Attributes without a name never match, and a
		// null argument finds nothing.
		for (Attribute attribute : this.attributes) {
			if (attribute.getName() != null && attribute.getName().equals(name)) {
				return attribute;
			}
		}
		return null;
	}

	@Override
	public IAttribute addNew() {
	    if (this.attributeType == FOLDER || this.attributeType == NODE) {
	      throw new FMException(FMException.ERR_NOTSUPPORTED);  
	    } 
	    
		Attribute attrib = new Attribute(this); 
		this.attributes.add(attrib);
		
		this.dirty = true;
		return attrib;
		
	}
	
	@Override
	public IAttribute addAttributeValue(String name, String value) {
	    if (name == null || value == null) {
	        throw new FMException(FMException.ERR_INVALID_ARGUMENT);
        }
	    
		// These checks run before addNew, so on a FOLDER or NODE collection a null or duplicate
		// argument reports that error rather than ERR_NOTSUPPORTED.
		if (this.nameExists(name)) {
			throw new FMException(FMException.ERR_DUPLICATENAME);
		}
		
		Attribute attrib = (Attribute)this.addNew();
		attrib.setLocalName(name);
		attrib.setLocalValue(value);
        this.parentElement.setCustomProperty(name, value, true);
        this.dirty = true;
        return attrib;
	}

	@Override
	public void remove(int index) {
	    if(this.attributeType == FOLDER || this.attributeType == NODE) {
	        throw new FMException(FMException.ERR_NOTSUPPORTED);
        } else {
            // The element property is cleared before the list entry goes; a bad index throws from
            // get before either change.
            this.parentElement.setCustomProperty(this.attributes.get(index).getName(), null, false);
            this.attributes.remove(index);
		}
	}

	@Override
	public void removeByName(String name) {
	    if (this.attributeType != FOLDER && this.attributeType != NODE) {
		    // Only the first attribute with the name is removed; no match leaves everything
		    // unchanged.
		    for (int i=0;i<this.attributes.size();i++) {
			    Attribute attrib = this.attributes.get(i);
			    if (attrib.getName() != null && attrib.getName().equals(name)) {
				    this.remove(i);
				    break;
			    }
			}
		} else {
            throw new FMException(FMException.ERR_NOTSUPPORTED);
		}
	}

	@Override
	public void removeAll() {
		if (this.attributeType != FOLDER && this.attributeType != NODE) {
			// Walks from the end so each remove(i) leaves the lower indexes where they are.
			for (int i=this.attributes.size()-1;i>=0;i--) {
				this.remove(i);
			}
		} else {
			throw new FMException(FMException.ERR_NOTSUPPORTED);
		}
	}

	public boolean checkRights(long right) {
		if (!this.parentElement.checkRights(right)) {
			return false;
		}
		return true;
	}
	
	public boolean nameExists(String name) {
		for (Iterator<Attribute> it = this.attributes.iterator();it.hasNext();) {
			Attribute attrib = it.next();
			String attribName = attrib.getName();
			if (attribName != null && attribName.equals(name)) {
				return true;
			}
		}
		return false;
	}

	public Element getParentElement() {
		return this.parentElement;
	}

	public void reset() {
		this.dirty = false;
	}
	
	public boolean isDirty() {
		return this.dirty;
	}
	
	/**
	 * Updates the attributes collection with the custom properties of the
	 * given relationship. Attributes whose name matches the element definition
	 * get the new value, missing ones are added, and attributes not present
	 * in the relationship are removed. Finally the dirty flag is reset.
	 * 
	 * @param sednaRelationship the relationship to read the custom properties from
	 */
	public void update(Relationship sednaRelationship) {
		// The definition's attribute names are read by position: customProperties[i] belongs to
		// the attribute named getAttributeNames()[i].
		ElementDefinition elementDefinition = (ElementDefinition) this.parentElement.getOriginalNode().getElementDefinition(this.parentElement.getLinkType());
		String[] customProperties = sednaRelationship.getCustomProperties();
		int propListSize = 0;
		if (customProperties != null) {
			propListSize = customProperties.length;
		}
		ArrayList<Attribute> updatedAttributeList = new ArrayList<Attribute>();
		for (int i=0;i<propListSize;i++) {
			// A null property is skipped, so its attribute is left out of updatedAttributeList and
			// dropped below.
			if (customProperties[i] != null) {
				try {
					boolean found = false;
					for (int j=0;j<this.attributes.size();j++) {
						Attribute attribute = this.attributes.get(j);
						if (elementDefinition != null && elementDefinition.getAttributeNames()[i] != null && attribute != null &&
								attribute.getName() != null && attribute.getName().equals(elementDefinition.getAttributeNames()[i])) {
							attribute.setLocalValue(customProperties[i]);
							updatedAttributeList.add(attribute);
							found = true;
							break;
						}
					}
					// New attributes go through addNew, so on a FOLDER or NODE collection the
					// ERR_NOTSUPPORTED exception is caught and logged and the property is skipped.
					if (!found) {
						Attribute attribute = (Attribute) this.addNew();
						attribute.setLocalName(elementDefinition.getAttributeNames()[i]);
						attribute.setLocalValue(customProperties[i]);
						updatedAttributeList.add(attribute);
					}
				} catch (Exception e) {
					log.error("Error in Attributes.update()", e);
				}
			}
		}

		// Example: names [a, b], properties [1, null], current attributes a and c. Here a gets
		// value 1, b is skipped, and c is not in the updated list, so it is removed, leaving [a].
		ArrayList<Attribute> nonUpdatedAttributeList = new ArrayList<Attribute>();
		for (int i=0;i<this.attributes.size();i++) {
			if (!updatedAttributeList.contains(this.attributes.get(i))) {
				nonUpdatedAttributeList.add(this.attributes.get(i));
			}
		}
		Iterator<Attribute> it = nonUpdatedAttributeList.iterator();
		while(it.hasNext()) {
			Attribute attribute = it.next();
			this.attributes.remove(attribute);
		}
		// Cleared even though addNew set the flag, since the list now matches the relationship.
		this.reset();
	}

}
