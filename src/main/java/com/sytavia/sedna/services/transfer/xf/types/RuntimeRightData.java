/*
 * Pairs a workflow process permission with a granted flag and adds both to the inherited toString
 * property list. getToStringProperties returns the superclass properties first and this class's
 * two entries after them. The static block fills the final array once, when the class is
 * initialised.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.ProcessPermission;

import java.util.Iterator;

public class RuntimeRightData extends DTO {
	private static final Property[] TO_STRING_PROPERTIES;
	private ProcessPermission permission;
	private boolean granted;

	public ProcessPermission getPermission() {
		return this.permission;
	}

	public void setPermission(ProcessPermission permission) {
		this.permission = permission;
	}

	public boolean isGranted() {
		return this.granted;
	}

	public void setGranted(boolean granted) {
		this.granted = granted;
	}

	protected Iterator<Property> getToStringProperties() {
		return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
	}

	static {
		TO_STRING_PROPERTIES = new Property[] { new Property<RuntimeRightData>("permission") {
			public Object getValue(RuntimeRightData bean) throws Exception {
				return bean.getPermission();
			}
		}, new Property<RuntimeRightData>() {
			public Object getValue(RuntimeRightData bean) throws Exception {
				return bean.isGranted() ? "granted" : "denied";
			}
		} };
	}
}
