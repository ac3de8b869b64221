/*
 * Translates between system-event transfer DTOs and their client model wrappers, in both
 * directions. Each Object-to-model method returns its argument unchanged when it already is the
 * model type. Otherwise it casts the argument to the matching Data class and wraps it with this
 * converter's session, so any other type fails with ClassCastException. Each model-to-Object
 * method casts to the Impl class and returns its DTO, so only instances of these Impl classes are
 * accepted. The array and list variants reuse the single-element methods and convert in order.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SysEvtEmailDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFileDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFilterDefinition;
import com.sytavia.sedna.client.model.SysEvtIncident;
import com.sytavia.sedna.client.model.SysEvtKPIConfiguration;
import com.sytavia.sedna.client.model.SysEvtSearchParameters;
import com.sytavia.sedna.client.model.SysEvtSnmpDistributionChannel;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.SystemEventConverter;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtEmailDistributionChannelData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFileDistributionChannelData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFilterDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtIncidentData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtKPIConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtSearchParametersData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtSnmpDistributionChannelData;

import java.util.ArrayList;
import java.util.List;

public class SystemEventConverterImpl extends BaseConverter implements SystemEventConverter {

	/**
	 * A null argument fails the instanceof test and casts to null, so the constructor receives
	 * null as its DTO instead of the method throwing here.
	 */
	@Override
	public SysEvtIncident convertSysEvtIncident(Object data) {
		if (data instanceof SysEvtIncident) {
			return (SysEvtIncident) data;
		}

		return new SysEvtIncidentImpl(getSession(), (SysEvtIncidentData) data);
	}

	@Override
	public List<SysEvtIncident> convertSysEvtIncidents(Object[] data) {
		// Sized to the input, so a null array throws NullPointerException at this line.
		List<SysEvtIncident> rets = new ArrayList<>(data.length);
		for (Object o : data) {
			rets.add(convertSysEvtIncident(o));
		}
		return rets;
	}

	@Override
	public Object convertSysEvtIncident(SysEvtIncident data) {
		return ((SysEvtIncidentImpl) data).getDTO();
	}

	/**
	 * Returns a List of SysEvtIncidentData typed as Object, and every element must be a
	 * SysEvtIncidentImpl. For example, a list of three incidents yields three DTOs in the same
	 * order.
	 */
	@Override
	public Object convertSysEvtIncidents(List<SysEvtIncident> data) {
		List<SysEvtIncidentData> rets = new ArrayList<>(data.size());
		for (SysEvtIncident o : data) {
			rets.add(((SysEvtIncidentImpl) o).getDTO());
		}
		return rets;
	}

	@Override
	public SysEvtSearchParameters convertSysEvtSearchParameters(Object data) {
		if (data instanceof SysEvtSearchParameters) {
			return (SysEvtSearchParameters) data;
		}

		return new SysEvtSearchParametersImpl(getSession(), (SysEvtSearchParametersData) data);
	}

	@Override
	public Object convertSysEvtSearchParameters(SysEvtSearchParameters parameters) {
		return ((SysEvtSearchParametersImpl) parameters).getDTO();
	}

	@Override
	public Object convertSysEvtFileDistributionChannel(SysEvtFileDistributionChannel channel) {
		return ((SysEvtFileDistributionChannelImpl) channel).getDTO();
	}

	@Override
	public SysEvtFileDistributionChannel convertSysEvtFileDistributionChannel(Object data) {
		if (data instanceof SysEvtFileDistributionChannel) {
			return (SysEvtFileDistributionChannel) data;
		}

		return new SysEvtFileDistributionChannelImpl(getSession(), (SysEvtFileDistributionChannelData) data);
	}

	@Override
	public List<SysEvtFileDistributionChannel> convertSysEvtFileDistributionChannels(Object[] data) {
		List<SysEvtFileDistributionChannel> rets = new ArrayList<>(data.length);
		for (Object o : data) {
			rets.add(convertSysEvtFileDistributionChannel(o));
		}
		return rets;
	}

	@Override
	public Object convertSysEvtEmailDistributionChannel(SysEvtEmailDistributionChannel channel) {
		return ((SysEvtEmailDistributionChannelImpl) channel).getDTO();
	}

	/**
	 * Calls the Object overload below for each element, so model instances pass through and DTOs
	 * are wrapped, and the output keeps the input's length and order.
	 */
	@Override
	public List<SysEvtEmailDistributionChannel> convertSysEvtEmailDistributionChannels(Object[] data) {
		List<SysEvtEmailDistributionChannel> rets = new ArrayList<>(data.length);
		for (Object o : data) {
			rets.add(convertSysEvtEmailDistributionChannel(o));
		}
		return rets;
	}

	@Override
	public SysEvtEmailDistributionChannel convertSysEvtEmailDistributionChannel(Object data) {
		if (data instanceof SysEvtEmailDistributionChannel) {
			return (SysEvtEmailDistributionChannel) data;
		}

		return new SysEvtEmailDistributionChannelImpl(getSession(), (SysEvtEmailDistributionChannelData) data);
	}

	@Override
	public Object convertSysEvtSnmpDistributionChannel(SysEvtSnmpDistributionChannel channel) {
		return ((SysEvtSnmpDistributionChannelImpl) channel).getDTO();
	}

	@Override
	public List<SysEvtSnmpDistributionChannel> convertSysEvtSnmpDistributionChannels(Object[] data) {
		List<SysEvtSnmpDistributionChannel> rets = new ArrayList<>(data.length);
		for (Object o : data) {
			rets.add(convertSysEvtSnmpDistributionChannel(o));
		}
		return rets;
	}

	/**
	 * Elements of an array may mix DTOs and already-wrapped channels, since the instanceof check
	 * handles each one separately.
	 */
	@Override
	public SysEvtSnmpDistributionChannel convertSysEvtSnmpDistributionChannel(Object data) {
		if (data instanceof SysEvtSnmpDistributionChannel) {
			return (SysEvtSnmpDistributionChannel) data;
		}

		return new SysEvtSnmpDistributionChannelImpl(getSession(), (SysEvtSnmpDistributionChannelData) data);
	}

	@Override
	public SysEvtFilterDefinition convertSysEvtFilterDefinition(Object data) {
		if (data instanceof SysEvtFilterDefinition) {
			return (SysEvtFilterDefinition) data;
		}

		return new SysEvtFilterDefinitionImpl(getSession(), (SysEvtFilterDefinitionData) data);
	}

	@Override
	public Object convertSysEvtFilterDefinition(SysEvtFilterDefinition filterDefinition) {
		return ((SysEvtFilterDefinitionImpl) filterDefinition).getDTO();
	}

	@Override
	public List<SysEvtFilterDefinition> convertSysEvtFilterDefinitions(Object data[]) {
		List<SysEvtFilterDefinition> rets = new ArrayList<>(data.length);
		for (Object o : data) {
			rets.add(convertSysEvtFilterDefinition(o));
		}
		return rets;
	}

	@Override
	public SysEvtKPIConfiguration convertSysEvtKPIConfiguration(Object data) {
		if (data instanceof SysEvtKPIConfiguration) {
			return (SysEvtKPIConfiguration) data;
		}

		return new SysEvtKPIConfigurationImpl(getSession(), (SysEvtKPIConfigurationData) data);
	}

	/**
	 * Unlike the other model-to-DTO methods, this one first copies the model's attributes into a
	 * new list and sets it on the DTO, replacing any list the DTO held. When getAttributes returns
	 * null, the DTO's attributes are left untouched. For example, model attributes a and b produce
	 * a two-entry list whose Attribute objects carry the same name, modifiable and active values.
	 */
	@Override
	public Object convertSysEvtKPIConfiguration(SysEvtKPIConfiguration configuration) {
		SysEvtKPIConfigurationData data = ((SysEvtKPIConfigurationImpl) configuration).getDTO();
		if (configuration.getAttributes() != null) {
			List<SysEvtKPIConfigurationData.Attribute> attributes = new ArrayList<>();
			configuration.getAttributes().forEach(attribute -> {
				attributes.add(new SysEvtKPIConfigurationData.Attribute(attribute.getName(), attribute.isModifiable(), attribute.isActive()));
			});
			data.setAttributes(attributes);
		}
		return data;
	}

	@Override
	public List<SysEvtKPIConfiguration> convertSysEvtKPIConfigurations(Object[] data) {
		List<SysEvtKPIConfiguration> rets = new ArrayList<>(data.length);
		for (Object o : data) {
			rets.add(convertSysEvtKPIConfiguration(o));
		}
		return rets;
	}

}
