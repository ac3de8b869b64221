package com.sytavia.blueline.bpm;

import com.sytavia.blueline.IDatabase;
import java.util.Set;

/**
 * Bpm database in the Blueline API.
 */
public interface IBpmDatabase extends IDatabase {

	Set<String> getAllowedWorkbasketIDs();

	Set<IWorkbasket> getAllowedWorkbaskets();

	boolean isAccessRestricted();
}
