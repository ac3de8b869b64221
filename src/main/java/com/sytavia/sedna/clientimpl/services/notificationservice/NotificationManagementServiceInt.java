package com.sytavia.sedna.clientimpl.services.notificationservice;

import com.sytavia.sedna.client.notificationservice.NotificationManagementService;

/**
 * This interface offers methods for administering the notification service.
 *  
 *
 */
public interface NotificationManagementServiceInt extends NotificationManagementService {
  
  /**
   * The only method this interface adds to NotificationManagementService.
   */
  public String getDummyContentRepositoryName();
  
}
