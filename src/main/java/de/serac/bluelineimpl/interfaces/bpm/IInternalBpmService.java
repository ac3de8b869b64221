package de.serac.bluelineimpl.interfaces.bpm;

import com.sytavia.blueline.bpm.IBpmService;

/**
 * Implementation-side extension of {@link IBpmService}.
 */
public interface IInternalBpmService extends IBpmService {
}
