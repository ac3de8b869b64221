package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.lock.ILockInfo;

/**
 * Implementation-side extension of {@link ILockInfo}.
 */
public interface IInternalLockInfo extends ILockInfo {
}
