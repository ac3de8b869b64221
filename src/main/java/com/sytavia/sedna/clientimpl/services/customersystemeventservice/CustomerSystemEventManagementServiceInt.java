package com.sytavia.sedna.clientimpl.services.customersystemeventservice;

import com.sytavia.sedna.client.customersystemeventservice.CustomerSystemEventManagementService;

/**
 * This interface offers methods for managing customer system events. A customer system event is a kind of
 * event which can only be fired by one component and can be retrieved as once-only by another component.
 * <br><br>
 * For further remarks see {@link CustomerSystemEventManagementService}.
 * 
 *
 */
public interface CustomerSystemEventManagementServiceInt extends CustomerSystemEventManagementService {

}
