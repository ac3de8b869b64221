package de.sytavia.doxis4.shared;

/**
 * A remote service that can be managed from outside and tells which server node answers.
 */
public interface RemoteManageableService {

	/**
	 * Returns the identifier of the server node that serves this call.
	 * 
	 * @return the node ID
	 */
	String getServerId();
}
