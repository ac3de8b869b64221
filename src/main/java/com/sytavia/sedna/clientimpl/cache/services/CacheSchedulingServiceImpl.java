/*
 * Intercepts the two cacheable holiday lookups of the scheduling service through an AspectJ join
 * point and answers them from the SCHEDULE_HOLIDAY sub-cache where possible. proceed builds a
 * ProceedContainer and runs the real call directly when the container is invalid or the session
 * cache is off. Otherwise it routes by MethodSignature to base-class cache handling. The
 * overridden steps (parameter check, full-id lookup and read from the cached map) each handle one
 * holiday method and pass every other signature to the superclass.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.Holiday;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.services.schedulingservice.SchedulingServiceImpl;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * This cache handles the cacheable {@link SchedulingServiceImpl} methods
 * 
 * @see CacheProceedServiceImpl for more information about caching
 */
public class CacheSchedulingServiceImpl extends CacheProceedServiceImpl<CacheSchedulingServiceImpl.MethodSignature>
{

	/**
	 * Each constant carries its return type, its parameter types and the signature tail built from
	 * SchedulingServiceImpl with its method name and parameters.
	 */
	protected enum MethodSignature implements Signature
	{
		findNewerHolidays(Type.LastDeletionDateContainer, "findNewerHolidays", Type.Date),
		findHolidays(Type.List, "findHolidays", Type.Date, Type.Date);

		private String signature;
		private Type returnType;
		private Type[] params;

		MethodSignature(Type returnType, String methodName, Type ... params)
		{
			this.returnType = returnType;
			this.params = params;
			this.signature = Type.getSignature(SchedulingServiceImpl.class, methodName, params);
		}

		@Override
		public String getSignatureTail()
		{
			return signature;
		}

		@Override
		public Type getReturn()
		{
			return returnType;
		}

		@Override
		public Type[] getParams()
		{
			return params;
		}
	}

	@Override
	protected MethodSignature[] getMethodValues()
	{
		return MethodSignature.values();
	}

	@Override
	protected Set<String> callStepFindAllIds(final ProceedContainer pc) throws Throwable
	{
		Set<String> retval = null;

		switch (pc.getMethodSignature())
		{
			case findNewerHolidays:
			{
				// For findNewerHolidays the full id set comes from findAllHolidayIds. A null or
				// empty list yields an empty set rather than null, and duplicate ids collapse in
				// the HashSet.
				final List<String> tmp = pc.getSession().getSchedulingService().findAllHolidayIds();
				retval = (tmp != null && !tmp.isEmpty()) ? new HashSet<>(tmp) : new HashSet<>();
				break;
			}
			default:
			{
				retval = super.callStepFindAllIds(pc);
				break;
			}
		}
		return retval;
	}

	@Override
	protected boolean callStep1IsParameterCheckFailed(final ProceedContainer pc)
	{
		boolean retval = false;
		final Object[] objs = pc.getArguments();

		switch (pc.getMethodSignature())
		{
			case findHolidays:
			{
				// findHolidays needs exactly two arguments, each a Date or null. A null bound
				// passes here because the map read treats it as open.
				retval = objs == null || objs.length != 2
						|| ((objs[0] instanceof Date) == false && objs[0] != null)
						|| ((objs[1] instanceof Date) == false && objs[1] != null);
				break;
			}
			default:
			{
				retval = super.callStep1IsParameterCheckFailed(pc);
				break;
			}
		}
		return retval;
	}

	@Override
	protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(final ProceedContainer pc,
			Identifiables scc) throws Throwable
	{
		switch (pc.getMethodSignature())
		{
			case findHolidays:
			{
				final Date from = (Date) pc.getArguments()[0];
				final Date to = (Date) pc.getArguments()[1];

				final List<Holiday> retvalHoldiays = new LinkedList<>();
				final Collection<Holiday> cachedHolidays = scc.getCachedObjects();
				for (final Holiday holiday : cachedHolidays)
				{
					if (holiday != null && holiday.getHolidayDate() != null)
					{
						// Both bounds are inclusive. A holiday whose date equals from is kept
						// because from.after returns false, and one equal to to is kept because
						// to.before returns false. Holidays with no date are skipped.
						if ((from == null || from.after(holiday.getHolidayDate()) == false)
								&& (to == null || to.before(holiday.getHolidayDate()) == false))
						{
							retvalHoldiays.add(holiday);
						}
					}
				}

				return getReturnValueContainer(retvalHoldiays);
			}
			default:
				return super.callStep3ReadReturnValueFromMap(pc, scc);
		}
	}

	@Override
	public Object proceed(final ProceedingJoinPoint call) throws Throwable
	{
		ProceedContainer pc = null;
		try
		{
			pc = initProceedContainer(call);
			// An invalid container or a session with caching off skips all cache work and runs the
			// intercepted method unchanged.
			if (pc.isValid() == false || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF))
			{
				return call.proceed();
			}

			Object retval = null;
			switch (pc.getMethodSignature())
			{
				case findNewerHolidays:
					retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.SCHEDULE_HOLIDAY, Holiday.class);
					break;
				case findHolidays:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.SCHEDULE_HOLIDAY);
					break;
				default:
					break;
			}
			return retval;
		}
		finally
		{
			// This runs on every exit, including when initProceedContainer throws, in which case
			// pc is still null.
			recycleProceedContainer(pc);
		}
	}
}
