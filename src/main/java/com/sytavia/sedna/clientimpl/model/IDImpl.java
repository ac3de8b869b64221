package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ID;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.IDData;

import org.apache.commons.lang3.StringUtils;

public class IDImpl extends SednaObjectImpl<IDData> implements ID {

	public IDImpl(SEDNASessionBean session, IDData dto) {
		super(session, dto);
	}

	@Override
	public String getUuid() {
		return dto.getUuid();
	}

	public void setUuid(String uuid) {
		dto.setUuid(uuid);
	}

	@Override
	public Long getNumericId() {
		long n = dto.getNumericId();
		// A negative stored id means no numeric id, matching the -1 that setNumericId stores for
		// null.
		return (n < 0) ? null : n;
	}

	public void setNumericId(Long numericId) {
		dto.setNumericId((null == numericId) ? -1 : numericId);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof ID)) return false;
		ID other = (ID)obj;
	
		String uuid1 = getUuid();
		String uuid2 = other.getUuid();
	
		// r stays null until a pair of ids present on both sides has been compared; any mismatch
		// returns false at once.
		Boolean r = null;
		if (StringUtils.isNotEmpty(uuid1) && StringUtils.isNotEmpty(uuid2)) {
			if (!(r = uuid1.equals(uuid2))) return false;
		}
	
		Long nId1 = getNumericId();
		Long nId2 = other.getNumericId();
	
		if ((null != nId1) && (null != nId2)) {
			if (!(r = (nId1.longValue() == nId2.longValue()))) return false;
		}
	
		// Objects sharing no comparable id are unequal, e.g. one with only a uuid and one with
		// only a numeric id.
		return (null != r) && r.booleanValue();
	}

	@Override
	public int hashCode() {
		// equals can match two ids through the uuid alone or through the numeric id alone, so no
		// single id field gives a hash that agrees with it; a constant keeps hashed collections
		// consistent.
		return 0;
	}

}
