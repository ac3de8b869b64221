package de.sst.tools;

/**
 * Tmp file cleanup task of the helper library.
 */
public class TmpFileCleanupTask {

	public static TmpFileCleanupTask getInstance() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void addFile(String absolutePath) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
