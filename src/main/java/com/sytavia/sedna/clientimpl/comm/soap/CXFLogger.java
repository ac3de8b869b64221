/*
 * Routes CXF's java.util.logging output to a commons-logging Log of the same name. Levels are
 * translated both ways through LogUtils, so the commons-logging logger's setup decides what gets
 * logged.
 */
package com.sytavia.sedna.clientimpl.comm.soap;

import de.sytavia.sst.shared.log.LogUtils;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.common.logging.AbstractDelegatingLogger;

public class CXFLogger extends AbstractDelegatingLogger {
	private final Log	log;

	public CXFLogger(final String name, final String resourceBundleName) {
		super(name, resourceBundleName);
		this.log = LogFactory.getLog(name);
	}

	@Override
	public Level getLevel() {
		// Reports the commons-logging level in JDK terms.
		return LogUtils.toJdkLogLevel(LogUtils.getLogLevel(this.log));
	}

	@Override
	public boolean isLoggable(final Level level) {
		return LogUtils.isLoggable(this.log, LogUtils.toJclLogLevel(level));
	}

	@Override
	protected void internalLogFormatted(final String msg, final LogRecord record) {
		// Passes the already formatted message together with the record's own level and throwable.
		LogUtils.log(this.log, LogUtils.toJclLogLevel(record.getLevel()), msg, record.getThrown());
	}
}
