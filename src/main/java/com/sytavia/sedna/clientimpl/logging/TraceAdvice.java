/*
 * Around advice that times each intercepted call with a Spring StopWatch and logs the method name,
 * its non-null arguments and the elapsed milliseconds to a log named after the target's runtime
 * class. The log line is built in a finally block, so calls that throw are logged too before their
 * exception propagates.
 */
package com.sytavia.sedna.clientimpl.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.util.StopWatch;

public class TraceAdvice {

	private final static long WARNLEVEL = 100;

	public Object trace(final ProceedingJoinPoint call) throws Throwable {

		final String targetClassName = call.getTarget().getClass().getName();
		final String targetMethodName = call.getSignature().getName();

		final Log targetLog = LogFactory.getLog(targetClassName);
		final StopWatch clock = new StopWatch(getClass().getName());

		Object returnValue;

		try {
			clock.start(call.toShortString());
			returnValue = call.proceed();
		} finally {
			clock.stop();
			long duration = clock.getTotalTimeMillis();
			StringBuffer sb = new StringBuffer();
			sb.append(targetMethodName);
			for (Object arg : call.getArgs()) {
				if (arg != null) {
					sb.append(" " + arg.toString() + " ");
				}
			}
			sb.append(" (invocation: ").append(duration + " ms)");
			// The threshold is 100 ms: a 99 ms call is logged at debug, a 100 ms or slower call at
			// warn.
			if (duration < WARNLEVEL) {
				targetLog.debug(sb.toString());
			} else {
				targetLog.warn(sb.toString());
			}
		}
		return returnValue;
	}
}
