/*
 * Converts between right identifiers or per-container bitmasks and process instance rights, using
 * the session's process instance right mapper for anything not special-cased. Subclasses supply
 * the right lookups that the inherited security entry logic calls; the constructors only forward
 * to it.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.security.ProcessInstanceRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class ProcessInstanceSecurityEntry extends ExtSecurityEntry<ProcessInstanceRight>
{
	protected ProcessInstanceSecurityEntry(Session session, Ace ace, boolean cacheAce, boolean inheritable)
	{
		super(session, ace, cacheAce, inheritable);
	}

	protected ProcessInstanceSecurityEntry(Session session, Ace ace, boolean cacheAce)
	{
		super(session, ace, cacheAce);
	}

	protected ProcessInstanceSecurityEntry(Session session, String id, SecurityIdentifierType type, SecurityEntryType entryType, List<ProcessInstanceRight> newRightList)
	{
		super(session, id, type, entryType, newRightList);
	}

	@Override
	protected ProcessInstanceRight getRight(String id, boolean inheritable)
	{
		// Two fixed identifiers map to different rights depending on whether the entry is
		// inheritable; each identifier yields one right for the non-inheritable case and another
		// for the inheritable case.
		if("00000003-0008-9000-0000-000000000004".equals(id) && !inheritable)
		{
			return ProcessInstanceRight.UPDATE_PROCESS_INSTANCE;
		}
		else if("00000003-0008-9000-0000-000000000004".equals(id) && inheritable)
		{
			return ProcessInstanceRight.EDIT;
		}
		else if("00000003-0008-9000-0000-000000000005".equals(id) && !inheritable)
		{
			return ProcessInstanceRight.DELETE_PROCESS_INSTANCE;
		}
		else if("00000003-0008-9000-0000-000000000005".equals(id) && inheritable)
		{
			return ProcessInstanceRight.DELETE;
		}
		// Any other identifier falls through to the mapper, whatever the inheritable flag.
		return session.getProcessInstanceRightMapper().getRight(id, null);
	}

	@Override
	protected long getRightIndex(ProcessInstanceRight clientRight)
	{
		return session.getProcessInstanceRightMapper().getRightIndex(clientRight);
	}

	@Override
	protected ProcessInstanceRight[] getRightsArray(long[] rightsByContainer)
	{
		// A null bitmask array yields an empty rights array rather than null.
		if(rightsByContainer == null)
		{
			return new ProcessInstanceRight[0];
		}
		else
		{
			List<ProcessInstanceRight> tmpRightsList = new ArrayList<ProcessInstanceRight>();

			for(ProcessInstanceRight aRight : ProcessInstanceRight.values())
			{
				// Each right's client value selects which container slot of the bitmask array
				// holds its bit.
				long cntrIdx = CsbBluelineUtils.getSecurityContainer(aRight.getClientValue());

				// The right is granted when its bits overlap that slot; for example, a slot of
				// 0b0110 and a value of 0b0100 give 4, so the right is added.
				if((rightsByContainer[(int) cntrIdx] & aRight.getClientValue()) > 0)
				{
					tmpRightsList.add(aRight);
				}
			}

			// The array is sized to the list, so toArray fills it exactly; with no matches a
			// zero-length array is returned.
			ProcessInstanceRight[] tmpEmptyArray = new ProcessInstanceRight[tmpRightsList.size()];
			if(!tmpRightsList.isEmpty())
			{
				tmpRightsList.toArray(tmpEmptyArray);
			}
			return tmpEmptyArray;
		}
	}

}
