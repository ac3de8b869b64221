/*
 * Holds one named string value of an Attributes collection and copies changes into the parent
 * element's custom properties. The public setters check rights through the parent before writing
 * to the element, while setLocalName and setLocalValue only update the fields.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.IAttribute;

public class Attribute implements IAttribute {
	
	private String name = null;
	private String data = null;
	private String value = null;
	private Attributes parent = null;

	public Attribute(Attributes parent) {
		this.parent = parent;
	}
	
	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String name) {
		// An unchanged name returns before the duplicate check, which would otherwise find this
		// attribute's own name and throw.
		if (this.name != null && this.name.equals(name)) {
			return;
		}
		if (this.name == null && name == null) {
			return;
		}
		
		if (!parent.checkRights(64L)) {
			throw new FMException(FMException.ERR_ACCESSDENIED_NODE_CHANGE_ATTRIBUTES);
		}
		if (this.parent.nameExists(name)) {
			throw new FMException(FMException.ERR_DUPLICATENAME);
		}
		// move the stored value from the old name to the new one
		if (this.value != null) {
			// The value is written under the new name before the old key is cleared; with no value
			// held, only the local name changes.
			this.parent.getParentElement().setCustomProperty(name, this.value, false);
			this.parent.getParentElement().setCustomProperty(this.name, null, false);
		}
		this.name = name;
	}

	@Override
	public String getValue() {
		return this.value;
	}

	@Override
	public void setValue(String value) {
		if (!parent.checkRights(64L)) {
			throw new FMException(FMException.ERR_ACCESSDENIED_NODE_CHANGE_ATTRIBUTES);
		}
		if (this.name == null) {
			throw new FMException(FMException.ERR_ATTRIBNAME_NOTSET);
		}
		// The element is written before the field, so if setCustomProperty throws, the local value
		// keeps its old content.
		this.parent.getParentElement().setCustomProperty(this.name, value, false);
		this.value = value;
	}

	
	/**
	 * setData always throws and nothing else assigns data, so this always returns null.
	 */
	@Override
	public String getData() {
		return this.data;
	}

	@Override
	public void setData(String data) {
		throw new FMException(FMException.ERR_NOTSUPPORTED);
	}

	/**
	 * Skips the rights check and the element write; Attributes uses it to fill in values the
	 * element already holds.
	 */
	public void setLocalName(String name) {
		this.name = name;
	}

	public void setLocalValue(String value) {
		this.value = value;
	}

}
