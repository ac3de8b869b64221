/*
 * Query parameters for IInternalQueryOptions. The constructor fixes the date range, version
 * restriction and root-task flag and sets a 60-second time limit.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import de.serac.bluelineimpl.interfaces.IInternalQueryOptions;

import java.util.Date;

public class QueryOptions extends QueryParameter implements IInternalQueryOptions {

	public QueryOptions(ISession session, Date start, Date end, VersionIdentifier versionRestriction, boolean onlyRootTasks) {
		super(session, null, start, end, null, null);
		setVersionIdentifier(versionRestriction);
		setRootTaskOnly(onlyRootTasks);
		setTimeLimit(60);
	}

	@Override
	public void setMaxHits(int maxHits) {
		// Zero or negative values are ignored without storing them, so the inherited maxHits keeps
		// its value; any positive value throws.
		if( maxHits > 0 )
			throw new SEDNABlueLineException("MaxHits is not supported in IQueryOptions");
	}

}
