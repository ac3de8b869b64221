package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Base for the definitions of the channels through which notifications are distributed.
 */
public abstract class DistributionChannelDefinitionData extends IdentifiableData {

	private static final long serialVersionUID = 1L;
}
