/*
 * Wraps a SysEvtSnmpDistributionChannelData DTO as an SNMP distribution channel. Each getter reads
 * the DTO, and each setter writes it and then passes the DTO to setDirtyFlag. The customer name
 * has no DTO field of its own, so it is kept as an additional property under the key
 * "sysevt.cfg.customer". The nested Builder collects values, and build creates a fresh DTO with
 * setCreateFlag applied and pushes every value through the setters.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.DistributionChannelType;
import com.sytavia.sedna.client.model.SysEvtSnmpDistributionChannel;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtSnmpDistributionChannelData;

import java.util.Date;

public class SysEvtSnmpDistributionChannelImpl extends IdentifiableObjectImpl<SysEvtSnmpDistributionChannelData> implements SysEvtSnmpDistributionChannel{

	private static final long serialVersionUID = -3422463752611783347L;

	protected SysEvtSnmpDistributionChannelImpl(SEDNASessionBean session, SysEvtSnmpDistributionChannelData dto) {
		super(session, dto);
	}
	
	public String getHost() {
		return getDTO().getHost();
	}
	
	@Override
	public void setHost(String host) {
		getDTO().setHost(host);
		this.setDirtyFlag(getDTO());
	}

	public int getPort() {
		return getDTO().getPort();
	}

	@Override
	public void setPort(int port) {
		getDTO().setPort(port);
		this.setDirtyFlag(getDTO());
	}

	public String getCommunity() {
		return getDTO().getCommunity();
	}

	@Override
	public void setCommunity(String community) {
		getDTO().setCommunity(community);
		this.setDirtyFlag(getDTO());
	}

	public Date getCreationDate() {
		return getDTO().getCreationDate();
	}

	public void setCreationDate(Date creationDate) {
		getDTO().setCreationDate(creationDate);
		this.setDirtyFlag(getDTO());
	}

	@Override
	public DistributionChannelType getType() {
		// The result is the SNMP constant and comes from no DTO field.
		return DistributionChannelType.SNMP;
	}

	@Override
	public String getName() {
		return getDTO().getName();
	}

	@Override
	public void setName(String name) {
		getDTO().setName(name);
		this.setDirtyFlag(getDTO());
	}

	@Override
	public String getFormat() {
		return getDTO().getFormat();
	}

	@Override
	public void setFormat(String format) {
		getDTO().setFormat(format);
		this.setDirtyFlag(getDTO());
	}

	@Override
	public String getCustomerName() {
		// When the key is absent the method returns null rather than failing, so a channel whose
		// DTO lacks the property reports no customer.
		if(dto.hasAdditionalProperty("sysevt.cfg.customer")) {
			return dto.getAdditionalPropertySingleValue("sysevt.cfg.customer", String.class);
		} else {
			return null;
		}
	}

	@Override
	public void setCustomerName(String customerName) {
		dto.setAdditionalProperty("sysevt.cfg.customer",  customerName);
		this.setDirtyFlag(getDTO());
	}
	
	public static final class Builder {
		private String name;
		private String format;
		private String host;
		/**
		 * Stays 0 unless withPort is called, and build passes it on as is.
		 */
		private int port;
		private String community;

		public Builder withName(String name) {
			this.name = name;
			return this;
		}

		public Builder withFormat(String format) {
			this.format = format;
			return this;
		}

		public Builder withHost(String host) {
			this.host = host;
			return this;
		}

		public Builder withPort(int port) {
			this.port = port;
			return this;
		}

		public Builder withCommunity(String community) {
			this.community = community;
			return this;
		}

		/**
		 * The session must be a SEDNASessionBean, otherwise the cast throws ClassCastException.
		 * The customer name always comes from the session, not from the builder. Fields that were
		 * never set reach the DTO as null, or as 0 for the port.
		 */
		public SysEvtSnmpDistributionChannel build(SEDNASession session) {
			SysEvtSnmpDistributionChannelData data = new SysEvtSnmpDistributionChannelData();
			// setCreateFlag runs on the bare DTO before any setter below writes to it.
			SednaObjectImpl.setCreateFlag(data);
			SysEvtSnmpDistributionChannel channel = new SysEvtSnmpDistributionChannelImpl((SEDNASessionBean) session, data);
			channel.setName(name);
			channel.setCustomerName(session.getCustomer());
			channel.setFormat(format);
			channel.setHost(host);
			channel.setPort(port);
			channel.setCommunity(community);
			return channel;
		}

		/**
		 * Private, so the static builder() method is the only way to get an instance.
		 */
		private Builder() {
		}
	}

	public static Builder builder() {
		return new Builder();
	}
}
