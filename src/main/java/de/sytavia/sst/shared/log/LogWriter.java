package de.sytavia.sst.shared.log;

import java.io.Writer;

import org.apache.commons.logging.Log;

/**
 * A {@link Writer} that logs each line written to it as one message at the given level (see
 * {@link LogUtils}); an unfinished line is logged on {@link #flush()} and {@link #close()}.
 */
public class LogWriter extends Writer {
	private final Log log;
	private final int level;
	private final StringBuilder line = new StringBuilder();

	public LogWriter(Log log, int level) {
		this.log = log;
		this.level = level;
	}

	@Override
	public synchronized void write(char[] cbuf, int off, int len) {
		for (int i = off; i < off + len; i++) {
			char c = cbuf[i];
			if (c == '\n') {
				logLine();
			} else if (c != '\r') {
				line.append(c);
			}
		}
	}

	private void logLine() {
		if (LogUtils.isLoggable(log, level)) {
			LogUtils.log(log, level, line.toString(), null);
		}
		line.setLength(0);
	}

	@Override
	public synchronized void flush() {
		if (line.length() > 0) {
			logLine();
		}
	}

	@Override
	public void close() {
		flush();
	}
}
