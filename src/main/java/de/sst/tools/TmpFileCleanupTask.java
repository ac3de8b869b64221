package de.sst.tools;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Deletes the temporary files that could not be deleted when their job ended (for example because
 * a stream on them was still open): each file handed over is tried again every minute until it is
 * gone. The task runs on one daemon timer, started with the first file.
 */
public class TmpFileCleanupTask extends TimerTask {

	private static final Log log = LogFactory.getLog(TmpFileCleanupTask.class);

	/** How often the files are tried again, in milliseconds. */
	private static final long PERIOD = 60000L;

	private static TmpFileCleanupTask instance;

	private final Set<String> files = new LinkedHashSet<>();

	private Timer timer;

	public static synchronized TmpFileCleanupTask getInstance() {
		if (instance == null) {
			instance = new TmpFileCleanupTask();
		}
		return instance;
	}

	/** Hands over a file to be deleted later. */
	public synchronized void addFile(String absolutePath) {
		files.add(absolutePath);
		if (timer == null) {
			timer = new Timer("TmpFileCleanupTask", true);
			timer.schedule(this, PERIOD, PERIOD);
		}
	}

	/** Tries every file handed over once; the ones deleted or gone are forgotten. */
	@Override
	public synchronized void run() {
		files.removeIf(path -> {
			File file = new File(path);
			if (!file.exists() || file.delete()) {
				return true;
			}
			log.debug("Temporary file " + path + " still cannot be deleted");
			return false;
		});
	}
}
