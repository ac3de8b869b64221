package com.sytavia.sedna.util.profile;

import java.util.Date;
import java.util.concurrent.ScheduledFuture;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.TaskScheduler;

/**
 * This class helps the admin to log the current {@link #interceptor profile data}.
 * <br></br><br></br>
 * The main parameters {@link #startDelay}, {@link #repeatDelay} and {@link #setDelayedShutdown(long) the shutdown delay} determine the moment of first logging, the minimum
 * time interval for following logging and the end of logging.
 */
@SuppressWarnings("synthetic-access")
public class ProfileLogger implements InitializingBean, DisposableBean {

	/** {@link Log} instance for this class.*/
	private static final Log log = LogFactory.getLog(ProfileLogger.class);

	/** the related {@link ProfileInterceptor}*/
	private ProfileInterceptor interceptor;

	/** scheduler that carries out all jobs.*/
	private TaskScheduler scheduler;

	/** the logging job.*/
	private ScheduledFuture<?> loggingTask = null;

	/** minimum delay in milliseconds between two logging calls.*/
	private long repeatDelay;

	/** the shutdown job of {@link ProfileLogger}.*/
	private ScheduledFuture<?> shutdownTask = null;

	/** delay in milliseconds before the first run of {@link #loggingTask}.*/
	private long startDelay;

	/**
	 * auto wiring for scheduler.
	 * @param scheduler scheduler being cared for starting up the generator process.
	 */
	@Autowired()
	public void setScheduler(TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}

	public ProfileLogger() {
		if (log.isInfoEnabled()) {
			log.info("init");
		}
	}

	/**
	 * Returns the related interceptor.
	 * @return ProfileInterceptor specific profile logging interceptor.
	 */
	public ProfileInterceptor getInterceptor() {
		return this.interceptor;
	}

	/**
	 * Returns repeat delay value.
	 * @return the length of time between successive executions or 0, if no such delay was defined.
	 */
	public long getRepeatDelay() {
		return repeatDelay;
	}

	/**
	 * Returns start delay value.
	 * @return the length of time to execut period after starting up scheduler.
	 */
	public long getStartDelay() {
		return this.startDelay;
	}

	public void logTrace() {
		if (!isInterceptorAvailable()) {
			return;
		}

		// getTrace drains the trace buffer, so while info logging is off, records keep
		// accumulating in the interceptor.
		if (log.isInfoEnabled() && interceptor.isTraceMethod()) {
			log.info(interceptor.getTrace());
		}
	}
	
	public void logProfile() {
		if (!isInterceptorAvailable()) {
			return;
		}

		// The report is built only when it will be logged.
		if (log.isInfoEnabled() && interceptor.isStatistic()) {
			log.info(interceptor.getStatistic());
		}
	}

	public void setDelayedShutdown(long shutdownDelay) {
		// A new shutdown delay replaces any pending one; cancel(true) also interrupts it if it is
		// already running.
		if (this.shutdownTask != null) {
			this.shutdownTask.cancel(true);
			this.shutdownTask = null;
		}
		// -1 only cancels a pending shutdown without scheduling a new one.
		if (shutdownDelay == -1) {
			return;
		}
		// Other negative delays mean shutdown at once; for example, -5 becomes 0.
		shutdownDelay = shutdownDelay < 0 ? 0 : shutdownDelay;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					destroy();
				} catch (Exception e) {
					log.warn(e, e);
				}
			}
		};
		// Needs the scheduler to be injected before this is called.
		this.shutdownTask = this.scheduler.schedule(task, new Date((System.currentTimeMillis() + shutdownDelay)));

	}

	/**
	 * Sets the related method profiling interceptor.
	 * @param interceptor relates with this Profile Logger
	 */
	public void setInterceptor(ProfileInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	/**
	 * Sets the time between a complete logging event and the next one.
	 * @param repeatDelay time between a complete logging event and the next one.
	 */
	public void setRepeatDelay(long repeatDelay) {
		this.repeatDelay = repeatDelay < 0 ? 0 : repeatDelay;
	}

	/**
	 * Defines the using time of {@link #loggingTask}.
	 * @param startDelay scheduler is charged from starting logging process.
	 */
	public void setStartDelay(long startDelay) {
		this.startDelay = startDelay < 0 ? 0 : startDelay;
	}

	@Override
	public void destroy() throws Exception {
		// Final reports are written before the periodic task is cancelled, so data collected since
		// the last run is still logged.
		logProfile();
		logTrace();
		
		if (this.loggingTask != null) {
			loggingTask.cancel(true);
			loggingTask = null;
		}
		if (log.isInfoEnabled()) {
			log.info("shutdown");
		}
	}

	private boolean isInterceptorAvailable() {
		if (interceptor == null) {
			if (log.isWarnEnabled()) {
				log.warn("Interceptor is not set. Logging will not started.");
			}
			return false;
		}
		return true;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Without an interceptor nothing is scheduled, so logProfile and logTrace only run via
		// destroy.
		if (!isInterceptorAvailable()) {
			return;
		}

		// define the logging work
		Runnable task = new Runnable() {
			@Override
			public void run() {
				logProfile();
				logTrace();
			}
		};

		// choose the start date value
		Date startDate = new Date((System.currentTimeMillis() + this.startDelay));
		
		// plan task
		if (this.repeatDelay > 0) {
			// With a fixed delay the next run starts repeatDelay ms after the previous one ends;
			// for example, startDelay 1000 and repeatDelay 60000 log first after 1 s, then 60 s
			// after each finished run.
			loggingTask = scheduler.scheduleWithFixedDelay(task, startDate, this.repeatDelay);
		} else {
			// A repeat delay of 0 means a single run at startDate.
			loggingTask = scheduler.schedule(task, startDate);
		}
	}
}
