package de.sst.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The message texts of the Blueline implementation: a template filled with its arguments, a text
 * without arguments, and a key without text given back as it is (as the audit trail's callers
 * expect).
 */
class BluelineMessageTest {

  @Test
  void givesTheTextsOfTheKeys() {
    final BluelineMessage messages = BluelineMessage.getInstance();
    assertEquals("Task \"Approve\" was canceled.", messages.getMessage(null, "TASK_SUMMARY_STATUS_CANCELED", new String[] {"Approve"}));
    assertEquals("Yes", messages.getMessage(null, "DV_TRUE", new String[0]));
    assertEquals("AUDIT_OPERTYPE_4711", messages.getMessage(null, "AUDIT_OPERTYPE_4711", true));
  }
}
