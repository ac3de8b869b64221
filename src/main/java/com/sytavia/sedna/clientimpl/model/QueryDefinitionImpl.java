/*
 * Exposes a QueryDefinitionData DTO as a session-bound QueryDefinition that holds two kinds of
 * settings. Core fields such as query type, hit limit, search range, statement, timeout and
 * repositories live in typed DTO properties, and their setters mark the object dirty only when the
 * new value differs from the stored one. Further options are kept in the DTO's additional
 * properties under fixed string keys, each used by exactly one getter and one setter, and those
 * setters mark the object dirty on every call. Client enums are converted to and from the base
 * relationship enums that the DTO stores.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.QueryDefinition;
import com.sytavia.sedna.client.model.QueryRangeUnit;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.QueryType;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchPeriodType;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.QueryDefinitionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class QueryDefinitionImpl extends SednaObjectImpl<QueryDefinitionData> implements QueryDefinition
{
	private static final long			serialVersionUID	= -5284004253804672910L;

	/**
	 * Constructor
	 * @param inSession the session
	 * @param inDto a DTO
	 */
	QueryDefinitionImpl(final SEDNASessionBean inSession, QueryDefinitionData inDto)
	{
		super(inSession, inDto);
	}

	public QueryType getQueryType()
	{
		return CommonUtils.safeValueOf(QueryType.class, dto.getQueryType());
	}

	public void setQueryType(QueryType queryType)
	{
		// The client QueryType is mapped to the base relationship QueryType held by the DTO. The
		// comparison below is therefore between values of the same enum type, and the DTO is
		// changed and flagged only when they differ.
		com.sytavia.sedna.base.relationship.QueryType paramQueryType =
				CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.QueryType.class, queryType);
		if (paramQueryType != dto.getQueryType())
		{
			dto.setQueryType(paramQueryType);
			setDirtyFlag(dto);
		}
	}

	public int getHitLimit()
	{
		return dto.getHitLimit();
	}

	public void setHitLimit(int hitLimit)
	{
		// Primitive fields are compared with !=. For example, setHitLimit(100) when 100 is already
		// stored changes nothing and leaves the dirty state alone.
		if (hitLimit != dto.getHitLimit())
		{
			dto.setHitLimit(hitLimit);
			setDirtyFlag(dto);
		}
	}

	public int getSearchRangeCount()
	{
		return dto.getSearchRangeCount();
	}

	public void setSearchRangeCount(int searchRangeCount)
	{
		if (searchRangeCount != dto.getSearchRangeCount())
		{
			dto.setSearchRangeCount(searchRangeCount);
			setDirtyFlag(dto);
		}
	}

	public Date getSearchRangeStart()
	{
		return dto.getSearchRangeStart();
	}

	public void setSearchRangeStart(Date searchRangeStart)
	{
		// Objects.equals treats two nulls as equal, so clearing an already empty start date does
		// not flag the object. Dates are compared by their time value, not by identity.
		if (!Objects.equals(searchRangeStart, dto.getSearchRangeStart()))
		{
			dto.setSearchRangeStart(searchRangeStart);
			setDirtyFlag(dto);
		}
	}

	public Date getSearchRangeEnd()
	{
		return dto.getSearchRangeEnd();
	}

	public void setSearchRangeEnd(Date searchRangeEnd)
	{
		if (!Objects.equals(searchRangeEnd, dto.getSearchRangeEnd()))
		{
			dto.setSearchRangeEnd(searchRangeEnd);
			setDirtyFlag(dto);
		}
	}

	public QueryRangeUnit getSearchRangeUnit()
	{
		return CommonUtils.safeValueOf(QueryRangeUnit.class, dto.getSearchRangeUnit());
	}

	public void setSearchRangeUnit(QueryRangeUnit searchRangeUnit)
	{
		com.sytavia.sedna.base.relationship.QueryRangeUnit paramQueryRangeUnit =
				CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.QueryRangeUnit.class, searchRangeUnit);
		if (paramQueryRangeUnit != dto.getSearchRangeUnit())
		{
			dto.setSearchRangeUnit(paramQueryRangeUnit);
			setDirtyFlag(dto);
		}
	}

	public String getSearchStatement()
	{
		return dto.getSearchStatement();
	}

	public void setSearchStatement(String searchStatement)
	{
		// StringUtils.equals is null-aware: null equals null, but null and an empty string count
		// as different.
		if (!StringUtils.equals(searchStatement, dto.getSearchStatement()))
		{
			dto.setSearchStatement(searchStatement);
			setDirtyFlag(dto);
		}
	}

	public int getTimeout()
	{
		return dto.getTimeout();
	}

	public void setTimeout(int timeout)
	{
		if (timeout != dto.getTimeout())
		{
			dto.setTimeout(timeout);
			setDirtyFlag(dto);
		}
	}

	public String[] getContentRepositories()
	{
		return dto.getContentRepositories();
	}

	public void setContentRepositories(String[] contentRepositoryIds)
	{
		// A null array on either side is replaced by an empty list, so the comparison never
		// receives null. Arrays.asList gives fixed-size views over the arrays rather than new
		// lists.
		List<String> contentRepositoryIdslist = contentRepositoryIds == null ? new ArrayList<>(0) : Arrays.asList(contentRepositoryIds);
		List<String> crids = ((dto.getContentRepositories() == null) ? new ArrayList<>(0) : Arrays.asList(dto.getContentRepositories()));

		// The object is flagged, and the caller's array (which may be null) is handed to the DTO,
		// only when SERCollectionUtils.equalsWithoutCardinality reports the two lists as
		// different.
		if (!SERCollectionUtils.equalsWithoutCardinality(contentRepositoryIdslist, crids))
		{
			setDirtyFlag(dto);
			dto.setContentRepositories(contentRepositoryIds);
		}
	}

	public boolean isIncludeCopies()
	{
		return dto.isIncludeCopies();
	}

	public void setIncludeCopies(boolean includeCopies)
	{
		if (dto.isIncludeCopies() != includeCopies)
		{
			setDirtyFlag(dto);
			dto.setIncludeCopies(includeCopies);
		}
	}

	public SearchPeriodType getPeriodType()
	{
		// The raw additional-property value goes through SEDNAUtilsImpl.safeValueOf to yield a
		// SearchPeriodType. setPeriodType writes the same key.
		return SEDNAUtilsImpl.safeValueOf(SearchPeriodType.class,
				dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000120", SearchPeriodType.class));
	}

	public Boolean isCurrentVersionOnly()
	{
		// Returns the wrapper Boolean rather than boolean, matching setCurrentVersionOnly, which
		// accepts null and stores it through setAdditionalPropertyWithNullValues.
		return dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000117", Boolean.class);
	}

	public Boolean isLatestVersionOnly()
	{
		return dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000118", Boolean.class);
	}

	public Boolean isRootTaskOnly()
	{
		return dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000119", Boolean.class);
	}

	public QueryTrashBehaviour getQueryTrashBehaviour()
	{
		return SEDNAUtilsImpl.safeValueOf(QueryTrashBehaviour.class,
				dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000116", QueryTrashBehaviour.class));
	}

	public Set<SchemaType> getSchemaTypes()
	{
		// Read as a set and converted by safeSetValueOf. setSchemaTypes writes the same key in the
		// string form produced by enumsToString, so these two helpers must stay in step.
		return SEDNAUtilsImpl.safeSetValueOf(SchemaType.class, dto.getAdditionalPropertySet("00000018-0002-9000-0000-000000000123", SchemaType.class));
	}

	public Set<TaskStatus> getTaskStatuses()
	{
		return SEDNAUtilsImpl.safeSetValueOf(TaskStatus.class, dto.getAdditionalPropertySet("00000018-0002-9000-0000-000000000122", TaskStatus.class));
	}

	public Set<ReminderStatus> getReminderStatuses()
	{
		return SEDNAUtilsImpl.safeSetValueOf(ReminderStatus.class, dto.getAdditionalPropertySet("00000018-0002-9000-0000-000000000121", ReminderStatus.class));
	}

	public Integer getMaxLimit()
	{
		return dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000115", Integer.class);
	}

	public String getExtendedWhere()
	{
		return dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000114", String.class);
	}

	public String getExtendedFrom()
	{
		return dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000113", String.class);
	}

	public void setPeriodType(SearchPeriodType inPeriodType)
	{
		// Unlike the typed setters above, the additional-property setters flag the object on every
		// call, even when the value is unchanged. A null value is passed through
		// setAdditionalPropertyWithNullValues with null as its third argument.
		dto.setAdditionalPropertyWithNullValues("00000018-0002-9000-0000-000000000120", inPeriodType, null);
		setDirtyFlag(dto);
	}

	public void setCurrentVersionOnly(Boolean isCurrentVersionOnly)
	{
		dto.setAdditionalPropertyWithNullValues("00000018-0002-9000-0000-000000000117", isCurrentVersionOnly, null);
		setDirtyFlag(dto);
	}

	public void setLatestVersionOnly(Boolean isLatestVersionOnly)
	{
		dto.setAdditionalPropertyWithNullValues("00000018-0002-9000-0000-000000000118", isLatestVersionOnly, null);
		setDirtyFlag(dto);
	}

	public void setRootTaskOnly(Boolean isRootTaskOnly)
	{
		dto.setAdditionalPropertyWithNullValues("00000018-0002-9000-0000-000000000119", isRootTaskOnly, null);
		setDirtyFlag(dto);
	}

	public void setQueryTrashBehaviour(QueryTrashBehaviour inQueryTrashBehaviour)
	{
		dto.setAdditionalPropertyWithNullValues("00000018-0002-9000-0000-000000000116", inQueryTrashBehaviour, null);
		setDirtyFlag(dto);
	}

	public void setSchemaTypes(Set<SchemaType> schemaTypes)
	{
		// Set-valued options go through setAdditionalProperty with the enumsToString form of the
		// set, rather than the null-accepting variant used for single values.
		dto.setAdditionalProperty("00000018-0002-9000-0000-000000000123", SEDNAUtilsImpl.enumsToString(schemaTypes));
		setDirtyFlag(dto);
	}

	public void setTaskStatuses(Set<TaskStatus> taskStatuses)
	{
		dto.setAdditionalProperty("00000018-0002-9000-0000-000000000122", SEDNAUtilsImpl.enumsToString(taskStatuses));
		setDirtyFlag(dto);
	}

	public void setReminderStatuses(Set<ReminderStatus> inReminderStatuses)
	{
		dto.setAdditionalProperty("00000018-0002-9000-0000-000000000121", SEDNAUtilsImpl.enumsToString(inReminderStatuses));
		setDirtyFlag(dto);
	}

	public void setMaxLimit(Integer inMaxLimit)
	{
		dto.setAdditionalPropertyWithNullValues("00000018-0002-9000-0000-000000000115", inMaxLimit, null);
		setDirtyFlag(dto);
	}

	public void setExtendedWhere(String inExtendedWhere)
	{
		dto.setAdditionalPropertyWithNullValues("00000018-0002-9000-0000-000000000114", inExtendedWhere, null);
		setDirtyFlag(dto);
	}

	public void setExtendedFrom(String inExtendedFrom)
	{
		// This key must match the one read in getExtendedFrom, or the stored value is no longer
		// found.
		dto.setAdditionalPropertyWithNullValues("00000018-0002-9000-0000-000000000113", inExtendedFrom, null);
		setDirtyFlag(dto);
	}
}
