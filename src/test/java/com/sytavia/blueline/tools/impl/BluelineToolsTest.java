package com.sytavia.blueline.tools.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.tools.federationservice.DoxisEDPProperty;
import com.sytavia.blueline.tools.federationservice.IEDPConfigParser;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The rules of the Blueline tools that the document parts and items rest on: the charset of a
 * content type, MIME detection by content before name, settings of a provider configuration.
 */
class BluelineToolsTest {

  @Test
  void readsTheCharsetOfAContentType() {
    assertEquals("ISO-8859-1", BluelineTools.getCharSetFromContentType("text/plain; charset=\"ISO-8859-1\"", true));
    assertEquals("utf-16", BluelineTools.getCharSetFromContentType("text/plain;format=flowed;CHARSET=utf-16", true));
    assertEquals("UTF-8", BluelineTools.getCharSetFromContentType("text/plain", false));
    assertThrows(BlueLineException.class, () -> BluelineTools.getCharSetFromContentType(null, true));
  }

  @Test
  void detectsTheMimeTypeByContentBeforeName() {
    assertEquals("application/pdf", BluelineTools.detectMimeType("%PDF-1.7\n".getBytes(StandardCharsets.US_ASCII), "notes.txt"));
    assertEquals("text/csv", BluelineTools.detectMimeType("a,b\n".getBytes(StandardCharsets.US_ASCII), "figures.csv"));
  }

  @Test
  void readsTheSettingsOfAProviderConfiguration() {
    final IEDPConfigParser parser = BluelineTools.createEDPConfigParser("HOST_NAME = erp.test\n# a comment\n".getBytes(StandardCharsets.UTF_8));
    assertEquals("erp.test", parser.parseConfigProperty(DoxisEDPProperty.HOST_NAME));
    assertNull(parser.parseConfigProperty(DoxisEDPProperty.PORT));
    assertNull(BluelineTools.createEDPConfigParser(null).parseConfigProperty(DoxisEDPProperty.PORT));
  }
}
