package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

/**
 * Class defining the functional state of the AGRASIndex application.
 */
public class ApplicationStatus implements Serializable
{
  /**
   * Keep this value fixed so that serialized statuses stay readable.
   */
  private static final long serialVersionUID = 3058493584746919523L;

  /**
   * Enum defining the possible states of the AGRASIndex aplication.
   */
  public enum ApplicationMode
  {
    STARTING, // Application is starting.
    STOPPING, // Application is stopping.
    /**
     * Only RUNNING is documented as able to accept requests; every other mode should be treated as
     * not ready.
     */
    RUNNING, // Application is running, you should be able to send requests.
    OFFLINE // Application is offline and unable to process requests.
  };

  /**
   * There are no setters, so each instance is a fixed snapshot of mode, action and progress taken
   * at construction.
   */
  private ApplicationMode mode;

  private String currentAction;

  private float progress;

  /**
   * Constructor
   * @param mode ApplicationMode
   * @param currentAction
   * @param progress
   */
  public ApplicationStatus(ApplicationMode mode, String currentAction, float progress)
  {
    this.mode = mode;
    this.currentAction = currentAction;
    this.progress = progress;
  }

  /**
   * Get the name of the current action being performed by the application.
   * @return string describing the current action.
   */
  public String getCurrentAction()
  {
    return currentAction;
  }

  /**
   * Get the progress for the current action.
   * @return float containing the action progress.
   */
  public float getProgress()
  {
    return progress;
  }

  /**
   * Get the ApplicationMode.
   * @return ApplicationMode describing the current status of the application. 
   */
  public ApplicationMode getMode()
  {
    return mode;
  }
}
