package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.systemevent.DistributionChannelType;

/**
 * Base for the channels through which system events are distributed: name, output format and the
 * channel type, which each concrete channel fixes in its constructor. The customer a channel
 * belongs to is kept as an additional property.
 */
public abstract class SysEvtDistributionChannelData extends SysEvtConfigurationData {

	private static final long serialVersionUID = 1L;

	private DistributionChannelType type;
	private String name;
	private String format;

	protected SysEvtDistributionChannelData(final DistributionChannelType type) {
		this.type = type;
	}

	public DistributionChannelType getType() {
		return type;
	}

	/**
	 * Only for the transfer; a channel keeps the type its class stands for.
	 */
	public void setType(final DistributionChannelType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(final String format) {
		this.format = format;
	}
}
