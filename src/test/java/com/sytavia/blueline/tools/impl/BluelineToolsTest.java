package com.sytavia.blueline.tools.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.blueline.BlueLineException;

import org.junit.jupiter.api.Test;

/**
 * The rule of the Blueline tools that the comment and rating items rest on: the charset of a
 * content type.
 */
class BluelineToolsTest {

  @Test
  void readsTheCharsetOfAContentType() {
    assertEquals("ISO-8859-1", BluelineTools.getCharSetFromContentType("text/plain; charset=\"ISO-8859-1\"", true));
    assertEquals("utf-16", BluelineTools.getCharSetFromContentType("text/plain;format=flowed;CHARSET=utf-16", true));
    assertEquals("UTF-8", BluelineTools.getCharSetFromContentType("text/plain", false));
    assertThrows(BlueLineException.class, () -> BluelineTools.getCharSetFromContentType(null, true));
  }
}
