package de.sytavia.sst.shared.log;

import java.util.logging.Level;

import org.apache.commons.logging.Log;

/**
 * Helpers for commons-logging (JCL) logs, whose levels are given as numbers here: {@link #FATAL}
 * (1) to {@link #TRACE} (6), a higher number being a lower level; {@link #OFF} (0) logs nothing.
 */
public class LogUtils {
	public static final int OFF = 0;
	public static final int FATAL = 1;
	public static final int ERROR = 2;
	public static final int WARN = 3;
	public static final int INFO = 4;
	public static final int DEBUG = 5;
	public static final int TRACE = 6;

	/**
	 * @return the lowest level the log is enabled for, {@link #OFF} if none
	 */
	public static int getLogLevel(Log log) {
		for (int level = TRACE; level > OFF; level--) {
			if (isLoggable(log, level)) {
				return level;
			}
		}
		return OFF;
	}

	public static boolean isLoggable(Log log, int level) {
		switch (level) {
			case FATAL:
				return log.isFatalEnabled();
			case ERROR:
				return log.isErrorEnabled();
			case WARN:
				return log.isWarnEnabled();
			case INFO:
				return log.isInfoEnabled();
			case DEBUG:
				return log.isDebugEnabled();
			case TRACE:
				return log.isTraceEnabled();
			default:
				return false;
		}
	}

	/**
	 * Logs the message (and the throwable, if not <code>null</code>) at the level.
	 */
	public static void log(Log log, int level, String message, Throwable t) {
		switch (level) {
			case FATAL:
				log.fatal(message, t);
				break;
			case ERROR:
				log.error(message, t);
				break;
			case WARN:
				log.warn(message, t);
				break;
			case INFO:
				log.info(message, t);
				break;
			case DEBUG:
				log.debug(message, t);
				break;
			case TRACE:
				log.trace(message, t);
				break;
			default:
				break;
		}
	}

	/**
	 * Maps a java.util.logging level onto a JCL level: SEVERE to ERROR, WARNING to WARN, INFO to
	 * INFO, CONFIG and FINE to DEBUG, lower ones to TRACE, OFF to OFF.
	 */
	public static int toJclLogLevel(Level level) {
		int v = level.intValue();
		if (v == Level.OFF.intValue()) {
			return OFF;
		}
		if (v >= Level.SEVERE.intValue()) {
			return ERROR;
		}
		if (v >= Level.WARNING.intValue()) {
			return WARN;
		}
		if (v >= Level.INFO.intValue()) {
			return INFO;
		}
		if (v >= Level.FINE.intValue()) {
			return DEBUG;
		}
		return TRACE;
	}

	/**
	 * Maps a JCL level onto a java.util.logging level (the reverse of
	 * {@link #toJclLogLevel(Level)}; FATAL becomes SEVERE, too).
	 */
	public static Level toJdkLogLevel(int level) {
		switch (level) {
			case FATAL:
			case ERROR:
				return Level.SEVERE;
			case WARN:
				return Level.WARNING;
			case INFO:
				return Level.INFO;
			case DEBUG:
				return Level.FINE;
			case TRACE:
				return Level.FINEST;
			default:
				return Level.OFF;
		}
	}

	/**
	 * Returns a log writing to several logs; it is enabled for a level if one of them is.
	 * @param firstOnly <code>true</code> writes each message only to the first log enabled for
	 *            its level, <code>false</code> to every log enabled for it
	 */
	public static Log compoundLog(boolean firstOnly, Log... logs) {
		return new CompoundLog(firstOnly, logs);
	}

	private static class CompoundLog implements Log {
		private final boolean firstOnly;
		private final Log[] logs;

		CompoundLog(boolean firstOnly, Log[] logs) {
			this.firstOnly = firstOnly;
			this.logs = logs;
		}

		private boolean enabled(int level) {
			for (Log l : logs) {
				if (isLoggable(l, level)) {
					return true;
				}
			}
			return false;
		}

		private void write(int level, Object message, Throwable t) {
			String s = String.valueOf(message);
			for (Log l : logs) {
				if (isLoggable(l, level)) {
					log(l, level, s, t);
					if (firstOnly) {
						return;
					}
				}
			}
		}

		@Override
		public boolean isFatalEnabled() {
			return enabled(FATAL);
		}

		@Override
		public boolean isErrorEnabled() {
			return enabled(ERROR);
		}

		@Override
		public boolean isWarnEnabled() {
			return enabled(WARN);
		}

		@Override
		public boolean isInfoEnabled() {
			return enabled(INFO);
		}

		@Override
		public boolean isDebugEnabled() {
			return enabled(DEBUG);
		}

		@Override
		public boolean isTraceEnabled() {
			return enabled(TRACE);
		}

		@Override
		public void fatal(Object message) {
			write(FATAL, message, null);
		}

		@Override
		public void fatal(Object message, Throwable t) {
			write(FATAL, message, t);
		}

		@Override
		public void error(Object message) {
			write(ERROR, message, null);
		}

		@Override
		public void error(Object message, Throwable t) {
			write(ERROR, message, t);
		}

		@Override
		public void warn(Object message) {
			write(WARN, message, null);
		}

		@Override
		public void warn(Object message, Throwable t) {
			write(WARN, message, t);
		}

		@Override
		public void info(Object message) {
			write(INFO, message, null);
		}

		@Override
		public void info(Object message, Throwable t) {
			write(INFO, message, t);
		}

		@Override
		public void debug(Object message) {
			write(DEBUG, message, null);
		}

		@Override
		public void debug(Object message, Throwable t) {
			write(DEBUG, message, t);
		}

		@Override
		public void trace(Object message) {
			write(TRACE, message, null);
		}

		@Override
		public void trace(Object message, Throwable t) {
			write(TRACE, message, t);
		}
	}
}
