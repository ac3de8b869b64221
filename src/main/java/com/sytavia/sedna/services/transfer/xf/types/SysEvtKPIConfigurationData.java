package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.systemevent.KPICategory;
import com.sytavia.sedna.base.systemevent.KPISystem;
import com.sytavia.sedna.base.systemevent.KPIType;

import java.io.Serializable;
import java.util.List;

/**
 * Configuration of one KPI of a customer: which KPI definition it configures, how often it is
 * fetched, how long its values are kept, which of its attributes are active and whether it is
 * active at all. Internal configurations are maintained by the server.
 */
public class SysEvtKPIConfigurationData extends SysEvtConfigurationData {

	private static final long serialVersionUID = 1L;

	/**
	 * One attribute of a KPI: its name, whether it may be changed and whether it is active.
	 */
	public static class Attribute implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private boolean modifiable;
		private boolean active;

		public Attribute() {
		}

		public Attribute(final String name, final boolean modifiable, final boolean active) {
			this.name = name;
			this.modifiable = modifiable;
			this.active = active;
		}

		public String getName() {
			return name;
		}

		public void setName(final String name) {
			this.name = name;
		}

		public boolean isModifiable() {
			return modifiable;
		}

		public void setModifiable(final boolean modifiable) {
			this.modifiable = modifiable;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(final boolean active) {
			this.active = active;
		}
	}

	private String definitionId;
	private String customerName;
	private KPISystem system;
	private KPICategory category;
	private String baseName;
	private String description;
	private KPIType kpiType;
	private int fetchInterval;
	private int lifetimeInDays;
	private boolean internal;
	private List<Attribute> attributes;
	private boolean active;

	public String getDefinitionId() {
		return definitionId;
	}

	public void setDefinitionId(final String definitionId) {
		this.definitionId = definitionId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}

	public KPISystem getSystem() {
		return system;
	}

	public void setSystem(final KPISystem system) {
		this.system = system;
	}

	public KPICategory getCategory() {
		return category;
	}

	public void setCategory(final KPICategory category) {
		this.category = category;
	}

	public String getBaseName() {
		return baseName;
	}

	public void setBaseName(final String baseName) {
		this.baseName = baseName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public KPIType getKpiType() {
		return kpiType;
	}

	public void setKpiType(final KPIType kpiType) {
		this.kpiType = kpiType;
	}

	public int getFetchInterval() {
		return fetchInterval;
	}

	public void setFetchInterval(final int fetchInterval) {
		this.fetchInterval = fetchInterval;
	}

	public int getLifetimeInDays() {
		return lifetimeInDays;
	}

	public void setLifetimeInDays(final int lifetimeInDays) {
		this.lifetimeInDays = lifetimeInDays;
	}

	public boolean isInternal() {
		return internal;
	}

	/**
	 * Only for the transfer; the server decides which configurations are internal.
	 */
	public void setInternal(final boolean internal) {
		this.internal = internal;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(final List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(final boolean active) {
		this.active = active;
	}
}
