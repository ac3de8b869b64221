/*
 * Base data object that carries a TOState value and adds it, read through getState, to the
 * property list its superclass uses for string output. The copy constructor and clone both leave
 * the copy pointing at the same TOState object as the source.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Iterator;

public abstract class ModifiableData extends DTO implements Serializable, Cloneable {

	private static final long serialVersionUID = -5051590840414068891L;

	@SuppressWarnings("unchecked")
	private static Property[] TO_STRING_PROPERTIES = { new Property<ModifiableData>("state") {

		@Override
		public Object getValue(ModifiableData bean) throws Exception {
			return bean.getState();
		}

	} };

	private TOState state;

	public ModifiableData() {
	}

	public ModifiableData(ModifiableData o) {
		super(o);
		if (null == o)
			return;
		this.state = o.state;
	}

	public TOState getState() {
		return state;
	}

	public void setState(TOState toState) {
		this.state = toState;
	}

	/**
	 * Being static, it cannot be overridden; a subclass can only hide it with its own static
	 * method.
	 */
	public static boolean isModifiable() {
		return true;
	}

	@Override
	protected ModifiableData clone() throws CloneNotSupportedException {
		return (ModifiableData) super.clone();
	}

	@Override
	protected Iterator<Property> getToStringProperties() {
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}

}
