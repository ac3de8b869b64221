/*
 * Converts replication results between transfer-layer data objects and client model wrappers. Each
 * single-item converter returns its argument unchanged when it already implements the client
 * interface, and otherwise casts it to the expected data type and wraps it, passing the session
 * from getSession where the wrapper takes one. The reverse converters unwrap with getDTO and so
 * accept only the Impl classes. The list and array converters run each element through the
 * single-item method in order, so the output keeps the input's order and size.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.DeleteLocatorsSystemStatusItem;
import com.sytavia.sedna.client.model.DeletionRuleCount;
import com.sytavia.sedna.client.model.DeletionStatistics;
import com.sytavia.sedna.client.model.IntegrityReport;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationRule;
import com.sytavia.sedna.client.model.ReplicationStatistics;
import com.sytavia.sedna.client.model.StorageLocatorTimeRange;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.ReplicationConverter;
import com.sytavia.sedna.services.transfer.xf.types.DeletionRuleCountData;
import com.sytavia.sedna.services.transfer.xf.types.DeletionStatisticsData;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationPolicyData;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationRuleData;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationStartStopDateData;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorTimeRangeData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplicationConverterImpl extends BaseConverter implements ReplicationConverter
{

	@Override
	public List<ReplicationPolicy> convertReplicationPolicies(Object[] object)
	{
		// The list is presized to the array length; ReplicationPolicy instances in the array pass
		// through as they are, so the result can mix existing and new wrappers.
		ArrayList<ReplicationPolicy> result = new ArrayList<ReplicationPolicy>(object.length);
		for (Object data : object)
		{
			result.add(convertReplicationPolicy(data));
		}
		return result;
	}

	@Override
	public ReplicationPolicy convertReplicationPolicy(Object object)
	{
		// A value that is neither a ReplicationPolicy nor a ReplicationPolicyData fails the cast
		// with ClassCastException.
		return object instanceof ReplicationPolicy ? (ReplicationPolicy) object : new ReplicationPolicyImpl(getSession(), (ReplicationPolicyData) object);
	}

	@Override
	public Object convertReplicationPolicy(ReplicationPolicy data)
	{
		// The cast throws ClassCastException if data is some other ReplicationPolicy
		// implementation.
		return ((ReplicationPolicyImpl) data).getDTO();
	}

	@Override
	public ReplicationRule convertReplicationRule(Object object)
	{
		return object instanceof ReplicationRule ? (ReplicationRule) object : new ReplicationRuleImpl(getSession(), (ReplicationRuleData) object);
	}

	@Override
	public Object convertReplicationRule(ReplicationRule data)
	{
		return ((ReplicationRuleImpl) data).getDTO();
	}

	@Override
	public List<ReplicationRule> convertReplicationRules(List<Object> replicationRuleElements)
	{
		List<ReplicationRule> replicationRules = new ArrayList<ReplicationRule>(replicationRuleElements.size());
		for (Object data : replicationRuleElements)
		{
			replicationRules.add(convertReplicationRule(data));
		}

		return replicationRules;
	}

	@Override
	public List<ReplicationRule> convertReplicationRules(Object[] replicationRuleElements)
	{
		List<ReplicationRule> replicationRules = new ArrayList<ReplicationRule>(replicationRuleElements.length);
		for (Object data : replicationRuleElements)
		{
			replicationRules.add(convertReplicationRule(data));
		}

		return replicationRules;
	}

	@Override
	public List<StorageLocatorTimeRange> convertStorageLocatorTimeRanges(Object returnValue)
	{
		List<StorageLocatorTimeRange> result = new ArrayList<StorageLocatorTimeRange>();
		// Anything other than a List, null included, gives an empty list rather than an error;
		// because the cast is unchecked, an element of another type fails with ClassCastException
		// only when the loop reaches it.
		if (returnValue instanceof List)
		{
			List<StorageLocatorTimeRangeData> storageLocatorTimeRangeDatas = (List<StorageLocatorTimeRangeData>) returnValue;
			for (StorageLocatorTimeRangeData storageLocatorTimeRangeData : storageLocatorTimeRangeDatas)
			{
				result.add(convertStorageLocatorTimeRange(storageLocatorTimeRangeData));
			}
		}
		return result;
	}

	private StorageLocatorTimeRange convertStorageLocatorTimeRange(StorageLocatorTimeRangeData storageLocatorTimeRangeData)
	{
		return new StorageLocatorTimeRangeImpl(getSession(), storageLocatorTimeRangeData);
	}

	@Override
	public Map<String, Date[]> convertStartEndDates(Object returnValue)
	{
		Map<String, Date[]> result = new HashMap<String, Date[]>();
		// As with the time ranges, an argument that is not a List yields an empty map.
		if (returnValue instanceof List)
		{
			List<ReplicationStartStopDateData> list = (List<ReplicationStartStopDateData>) returnValue;
			for (ReplicationStartStopDateData replicationStartStopDateData : list)
			{
				// Each partition id maps to a two-element array holding the start date and then
				// the end date; a repeated id keeps only the last entry, so (p1, d1, d2) followed
				// by (p1, d3, d4) yields p1 → [d3, d4].
				result.put(replicationStartStopDateData.getPartitionId(), new Date[] { replicationStartStopDateData.getStartDate(),
						replicationStartStopDateData.getEndDate() });
			}
		}
		return result;
	}

	@Override
	public IntegrityReport covertIntegrityReport(Object returnValue)
	{
		IntegrityReport result = null;
		// A null input yields null rather than an empty report; any other object must be a base
		// IntegrityReport or the cast fails.
		if (returnValue != null)
		{
			result = new IntegrityReportImpl((com.sytavia.sedna.base.replication.IntegrityReport) returnValue);
		}
		return result;
	}

	@Override
	public ReplicationStatistics convertReplicationStatistics(Object returnValue)
	{
		ReplicationStatistics result = null;
		// Same rule here: a null input yields null.
		if (returnValue != null)
		{
			result = new ReplicationStatisticsImpl((com.sytavia.sedna.base.replication.ReplicationStatistics) returnValue);
		}
		return result;
	}

	@Override
	public List<DeleteLocatorsSystemStatusItem> convertDeleteLocatorsSystemStatusItems(List<Object> objectList)
	{
		List<DeleteLocatorsSystemStatusItem> resultList = new ArrayList<>(objectList.size());
		for(Object o : objectList)
		{
			resultList.add(convertDeleteLocatorsSystemStatusItem(o));
		}
		return resultList;
	}

	@Override
	public DeleteLocatorsSystemStatusItem convertDeleteLocatorsSystemStatusItem(Object object)
	{
		// Unlike the replication wrappers, the deletion wrappers are built without the session.
		return object instanceof DeleteLocatorsSystemStatusItem ? (DeleteLocatorsSystemStatusItem) object : new DeleteLocatorsSystemStatusItemImpl((com.sytavia.sedna.base.replication.DeleteLocatorsSystemStatusItem) object);
	}

	@Override
	public DeletionStatistics convertDeletionStatistics(Object object)
	{
		return object instanceof DeletionStatistics ? (DeletionStatistics) object : new DeletionStatisticsImpl((DeletionStatisticsData) object);
	}

	@Override
	public DeletionRuleCount convertDeletionRuleCount(Object object)
	{
		return object instanceof DeletionRuleCount ? (DeletionRuleCount) object : new DeletionRuleCountImpl((DeletionRuleCountData)object);
	}

	@Override
	public List<DeletionRuleCount> convertDeletionRuleCounts(List<Object> objectList)
	{
		// The list is presized to the input size; each element goes through
		// convertDeletionRuleCount, so existing DeletionRuleCount objects pass through unchanged.
		List<DeletionRuleCount> deletionRuleCountList = new ArrayList<>(objectList.size());
		for(Object o : objectList)
		{
			deletionRuleCountList.add(convertDeletionRuleCount(o));
		}
		return deletionRuleCountList;
	}
}
