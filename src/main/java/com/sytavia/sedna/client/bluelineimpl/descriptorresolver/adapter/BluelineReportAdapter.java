/*
 * Adapts report query results to the report adapter interface, using a model InformationObject as
 * the version instance. The creator ID is the model object's owner ID, and the entity creation
 * date and external ID come directly from the query result. The cluster label is always null.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.sedna.client.bluelineimpl.report.ReportQueryResult;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.OwnedObject;

import de.sytavia.doxis4.attribute.internal.adapter.ReportAdapter;

import java.util.Date;

/**
 * The Class BluelineReportAdapter.
 */
public class BluelineReportAdapter extends BluelineInformationObjectAdapter<InformationObject, ReportQueryResult> implements ReportAdapter<LifecycleState>
{

	/**
	 * Instantiates a new blueline report adapter.
	 *
	 * @param informationObjectImpl the information object implementation
	 */
	public BluelineReportAdapter(ReportQueryResult informationObjectImpl)
	{
		super(informationObjectImpl);
	}

	@Override
	public String getCreatorId()
	{
		// Reports the owner as the creator, and returns null when the result has no model object.
		return getVersionInstance().map(OwnedObject::getOwnerId).orElse(null);
	}

	@Override
	public Date getEntityCreationDate()
	{
		return getIO().getEntityCreationDate();
	}

	/**
	 * Gets the cluster label.
	 *
	 * @return the cluster label
	 */
	@Override
	public String getClusterLabel()
	{
		return null;
	}

	@Override
	public String getExternalID()
	{
		return getIO().getExternalId();
	}
}
