package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.IAggregationSummary;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaData;

/**
 * Implementation-side extension of {@link IIntuitivMetaData}: the metadata source the objects of
 * the metadata model look up the objects they refer to in.
 */
public interface IInternalIntuitivMetaData extends IIntuitivMetaData {

	/**
	 * The workflow aggregation summary of the id, or {@code null}.
	 */
	IAggregationSummary getAggregationSummary(String id, String systemID);
}
