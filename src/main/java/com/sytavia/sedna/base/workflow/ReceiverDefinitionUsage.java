package com.sytavia.sedna.base.workflow;

public enum ReceiverDefinitionUsage {
  /**
   * can be used as receiver in a task receiver definition
   */
  RECEIVER,

  /**
   * can be used as subject in an ace definition
   */
  ACE_SUBJECT,

  /**
   * can be used as receiver and subject
   */
  ALL;

  /**
   * The longest name, ACE_SUBJECT, has 11 characters.
   */
  public static final int MAX_LENGTH = 30;
}
