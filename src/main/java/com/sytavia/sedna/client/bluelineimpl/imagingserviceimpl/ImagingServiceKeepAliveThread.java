package com.sytavia.sedna.client.bluelineimpl.imagingserviceimpl;

import de.serac.bluelineimpl.interfaces.IInternalRenderServiceWrapper;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps the imaging sessions of the client sessions alive: a daemon thread, started with the first
 * registered render service, tells each registered service every {@value #INTERVAL_MILLIS} ms that
 * the session of its imaging service id is still in use. A failure is logged and the others go on.
 * {@link #finish()} stops the thread and forgets the registrations.
 */
public class ImagingServiceKeepAliveThread {

	static final long INTERVAL_MILLIS = 60_000L;

	private static final Log log = LogFactory.getLog(ImagingServiceKeepAliveThread.class);

	private static ImagingServiceKeepAliveThread instance;

	private final Map<String, IInternalRenderServiceWrapper> renderServices = new ConcurrentHashMap<>();

	private Thread thread;

	public static synchronized ImagingServiceKeepAliveThread getInstance() {
		if (instance == null) {
			instance = new ImagingServiceKeepAliveThread();
		}
		return instance;
	}

	/**
	 * Stops the thread of the instance, if there is one.
	 */
	public static synchronized void finish() {
		if (instance != null) {
			instance.stop();
			instance = null;
		}
	}

	public synchronized void addRenderServiceWrapper(String imagingServiceID, IInternalRenderServiceWrapper renderService) {
		renderServices.put(imagingServiceID, renderService);
		if (thread == null) {
			thread = new Thread(this::run, "ImagingServiceKeepAlive");
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void deleteRenderServiceWrapper(String imagingServiceId) {
		renderServices.remove(imagingServiceId);
	}

	private synchronized void stop() {
		renderServices.clear();
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	private void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(INTERVAL_MILLIS);
			}
			catch (InterruptedException e) {
				return;
			}
			for (Map.Entry<String, IInternalRenderServiceWrapper> entry : renderServices.entrySet()) {
				try {
					entry.getValue().keepAlive(entry.getKey());
				}
				catch (RuntimeException e) {
					log.warn("Keeping imaging session " + entry.getKey() + " alive failed", e);
				}
			}
		}
	}
}
