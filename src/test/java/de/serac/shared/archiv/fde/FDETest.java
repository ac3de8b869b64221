/*
 * Tests the FDE codec by round trips. Each test builds an FDE, turns it into raw bytes with
 * getRawFDE, and reads the bytes back with AbstractDocumentPart.decodeFDE. It then checks the type
 * and fields that come back, and that encoding again gives the same bytes. The last test checks
 * that over-long texts and malformed raw forms throw FormatException, and that a refused setter
 * leaves the FDE as it was.
 */
package de.serac.shared.archiv.fde;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.FormatException;
import com.sytavia.blueline.IFDE;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;
import com.sytavia.sedna.client.bluelineimpl.document.AbstractDocumentPart;

import de.serac.bluelineimpl.descValTrans.DescriptorValueTransformator_ANSI1252;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The FDE codec: the raw forms the factory's FDEs are archived in, read back by the document
 * parts' decoding, which tells the kinds apart by their headers.
 */
class FDETest {
  /**
   * One transformer, built with a null argument, is used for every encode and decode in the class.
   */
  private static final DescriptorValueTransformator_ANSI1252 ANSI = new DescriptorValueTransformator_ANSI1252(null);

  @Test
  void aFileFdeIsReadBackWithItsNamesFormatDateSizeAndFlags() {
    // The factory's instance for 3 is expected to be a FileFDE; any other kind would fail this
    // cast with a ClassCastException.
    final FileFDE fde = (FileFDE) SEDNABluelineAdapterFactory.getInstance().getFDEInstance(3);
    fde.setLongFileName("Größe der Ablage.docx");
    fde.setShortFileName("GRSSED~1.DOC");
    fde.setFormatDescription("docx");
    fde.setDirectory("C:\\Ablage");
    fde.setFileDate(new Date(1700000000000L));
    fde.setFileSize(4711);
    fde.setReadOnly("CSB", 1);

    // decodeFDE gets no type hint here and must choose the FDE kind from the bytes alone.
    final FileFDE read = (FileFDE) AbstractDocumentPart.decodeFDE(fde.getRawFDE(ANSI), null);
    assertEquals(3, read.getFDEType());
    assertEquals("Größe der Ablage.docx", read.getLongFileName());
    assertEquals(new Date(1700000000000L), read.getFileDate());
    assertEquals(4711, read.getFileSize());
    assertTrue(read.isReadOnly());
    // The changed flag is checked on the decoded FDE, not only on the one whose setters were
    // called.
    assertTrue(read.isFileNameChanged());
    // The short format description stays empty after decoding, even though a format description
    // was set; the next line fills it, here with the same "docx".
    assertTrue(read.isShortFormatDescriptionEmpty());
    read.fillShortFormatDescWithPossibleValue();
    assertEquals("docx", read.getShortFormatDescription());
    // Building a FileFDE straight from the raw bytes and encoding it again must give identical
    // bytes.
    assertArrayEquals(fde.getRawFDE(ANSI), new FileFDE(fde.getRawFDE(ANSI), ANSI, null).getRawFDE(ANSI));
  }

  @Test
  void theKindsAreToldApartByTheirHeadersAndKeptAsRead() {
    final SEDNABluelineAdapterFactory factory = SEDNABluelineAdapterFactory.getInstance();
    // The default instances for 1, 2 and 6 must decode to their own type and encode back to the
    // same bytes.
    for (final int type : new int[] {1, 2, 6}) {
      final byte[] raw = ((FDE) factory.getFDEInstance(type)).getRawFDE(ANSI);
      final IFDE read = AbstractDocumentPart.decodeFDE(raw, null);
      assertEquals(type, read.getFDEType());
      assertArrayEquals(raw, ((FDE) read).getRawFDE(ANSI));
    }
    // An empty byte array does not throw; it decodes to an FDE of type 5.
    assertEquals(5, AbstractDocumentPart.decodeFDE(new byte[0], null).getFDEType());
    final byte[] overlay = ((FDE) factory.getFDEInstance(4)).getRawFDE(ANSI);
    // The bytes of instance 4 decode as type 0, yet the next line checks that their raw form is
    // still kept unchanged.
    assertEquals(0, AbstractDocumentPart.decodeFDE(overlay, null).getFDEType());
    assertArrayEquals(overlay, ((FDE) AbstractDocumentPart.decodeFDE(overlay, null)).getRawFDE(ANSI));
  }

  @Test
  void textsLongerThanTheirFieldsAndMalformedRawFormsAreRefused() {
    // The cast selects the String constructor for the null argument.
    final FileFDE fde = new FileFDE((String) null);
    assertThrows(FormatException.class, () -> fde.setLongFileName("x".repeat(513)));
    assertThrows(FormatException.class, () -> fde.setShortFileName("longer-than.8.3"));
    assertThrows(FormatException.class, () -> fde.setShortFormatDescription("123456789"));
    // Because all three setters threw, no name was stored and the changed flag stays false.
    assertNull(fde.getLongFileName());
    assertFalse(fde.isFileNameChanged());

    final byte[] raw = fde.getRawFDE(ANSI);
    // A raw form one byte short of a valid one is refused.
    assertThrows(FormatException.class, () -> new FileFDE(java.util.Arrays.copyOf(raw, raw.length - 1), ANSI, null));
    // A FaksimFDE refuses the bytes of a FileFDE.
    assertThrows(FormatException.class, () -> new FaksimFDE(raw, ANSI));
    // Even UnknownFDE refuses more than MAX_LENGTH bytes.
    assertThrows(FormatException.class, () -> new UnknownFDE(new byte[FDE.MAX_LENGTH + 1], ANSI));
  }
}
