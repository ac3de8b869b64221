/*
 * Read-only view of SAP information held in a SAPInfoData DTO. Each accessor returns null when
 * there is no DTO. The representation and the SAP descriptor map are built on first request and
 * cached in fields. Each has a checked flag, so the work is done once even when the result is
 * null.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.SAPInfo;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_String;
import com.sytavia.sedna.services.transfer.xf.types.RepresentationData;
import com.sytavia.sedna.services.transfer.xf.types.SAPInfoData;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SAPInfoImpl extends SednaObjectImpl<SAPInfoData> implements SAPInfo
{
	private static final long serialVersionUID = -6066478857172013202L;

	private boolean checkedMapSapDescriptors = false;
	private boolean checkedRepresentation = false;
	private Map<String, String> mapSapDescriptors = null;
	private Representation representation = null;

	SAPInfoImpl(final SEDNASessionBean session, final SAPInfoData dto)
	{
		super(session, dto);
	}

	public Date getCreationDate()
	{
		final SAPInfoData dto = getDTO();
		return dto == null ? null : dto.getCreationDate();
	}

	@Override
	public String getId()
	{
		final SAPInfoData dto = getDTO();
		return dto == null ? null : dto.getId();
	}

	@Override
	public Date getInstanceDate()
	{
		final SAPInfoData dto = getDTO();
		return dto == null ? null : dto.getInstanceDate();
	}

	@Override
	public Date getModificationDate()
	{
		final SAPInfoData dto = getDTO();
		return dto == null ? null : dto.getModificationDate();
	}

	public Representation getRepresentation()
	{
		final SAPInfoData sapInfoData = getDTO();
		if (sapInfoData == null)
		{
			return null;
		}
		// No representation is built unless the DTO reports it as initialized. This check comes
		// before the cache, so it is repeated on every call.
		if (! isRepresentationInitialized())
		{
			return null;
		}
		if (! checkedRepresentation && representation == null)
		{
			final RepresentationData representationData = sapInfoData.getRepresentation();
			if (representationData != null)
			{
				final SEDNASessionBean session = getSEDNASession();
				// Without a session nothing is built, yet checkedRepresentation is still set
				// below, so later calls keep returning null for this instance.
				if (session != null)
				{
					representation = new RepresentationImpl(
							this.getSEDNASession(), representationData, null);
				}
			}
			checkedRepresentation = true;
		}
		return representation;
	}

	public Map<String, String> getSapDescriptors()
	{
		final SAPInfoData dto = getDTO();
		if (dto == null)
		{
			return null;
		}
		if (! checkedMapSapDescriptors && mapSapDescriptors == null)
		{
			final List<MapEntry_String_String> list = dto.getSapDescriptors();
			final Map<String, String> map = new HashMap<String, String>();
			// Null entries are skipped, and a repeated key keeps the last entry's value because
			// HashMap.put overwrites. A null or empty list yields an empty map, not null.
			if (list != null && ! list.isEmpty())
			{
				for (final MapEntry_String_String e : list)
				{
					if (e == null)
					{
						continue;
					}
					map.put(e.getKey(), e.getValue());
				}
			}
			// Wrapped read-only so callers cannot alter the cached map that later calls return.
			mapSapDescriptors = Collections.unmodifiableMap(map);
			checkedMapSapDescriptors = true;
		}

		return mapSapDescriptors;
	}

	public String getVersion()
	{
		final SAPInfoData dto = getDTO();
		return dto == null ? null : dto.getVersion();
	}

	public boolean isRepresentationInitialized()
	{
		final SAPInfoData sapInfoData = getDTO();
		return sapInfoData == null ? false : sapInfoData
				.isRepresentationInitialized();
	}

	@Override
	public String toString()
	{
		// For example, a hash code of 1a2b with no DTO gives SAPInfoImpl@1A2B:id=null.
		return getClass().getSimpleName() + "@" +
				Integer.toHexString(hashCode()).toUpperCase() + ":id=" +
				getId();
	}
}
