/*
 * Reads the XML structure string of a document version into its representations and checks that a
 * broken document is refused with ParseException.
 */
package com.sytavia.sedna.kernel.document.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.base.ParseException;

import org.junit.jupiter.api.Test;

class DocumentVersionStructureInformationTest
{
  @Test
  void readsTheRepresentationsOfADocumentVersion()
  {
    DocumentVersionStructureInformation structure = new DocumentVersionStructureInformation(
        "<ds dr=\"1\" rc=\"2\"><rs no=\"1\" mime=\"application/pdf\" nc=\"1\" sl=\"true\"/><rs no=\"0\" mime=\"image/tiff\" nc=\"3\"/></ds>");

    assertEquals(2, structure.getNumberOfRepresentations());
    // Index 0 finds the rs with no="0" although it is the second element, so representations are
    // looked up by no, not by position.
    assertEquals("image/tiff", structure.getRepresentationStructureInformation(0).getMIMEType());
    // The default is the rs whose no equals dr, here 1: the PDF, which carries sl="true".
    RepresentationStructureInformation defaultRepresentation = structure.getDefaultRepresentationStructureInformation();
    assertEquals("application/pdf", defaultRepresentation.getMIMEType());
    assertTrue(defaultRepresentation.getHasSignatureLayers());
  }

  @Test
  void refusesMalformedXml()
  {
    // The rs element is never closed, so the XML is not well formed.
    assertThrows(ParseException.class, () -> new DocumentVersionStructureInformation("<ds dr=\"1\"><rs no=\"0\"></ds>"));
  }
}
