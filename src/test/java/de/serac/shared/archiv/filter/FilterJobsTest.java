package de.serac.shared.archiv.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IFileFDE;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.storage.StorageSystemStandIn;

/**
 * A document imported and exported through the document server's filters against the stand-in
 * server: a file read by the file import filter into a part that names the file, exported by the
 * file export filter and archived; a two-page TIFF split into page parts by its import filter
 * and exported as one TIFF and as a PDF; a part that is no text refused by the ASCII export, a file
 * that is no TIFF by the TIFF splitting import.
 */
class FilterJobsTest {

  @TempDir
  Path dir;

  @Test
  void importsAFileIntoADocumentAndExportsItsParts() throws Exception {
    try (BluelineFixture blueline = BluelineFixture.start(); StorageSystemStandIn storage = new StorageSystemStandIn(0)) {
      final ISession setup = blueline.login();
      final SEDNASession sedna = ((Session) setup).getSednaSession();
      final String namespaceId = StandInFixture.namespace(sedna, "http://standin.test/filters", "flt");
      StandInFixture.documentType(sedna, namespaceId, "note");
      StandInFixture.contentRepository(sedna, namespaceId, storage.getBaseURL(), "notes", "NT");

      final ISession session = blueline.login();
      final IDocumentServer server = blueline.documentServer;
      final File file = Files.writeString(dir.resolve("note.txt"), "remember the milk\n").toFile();
      final IDocumentImportFilter importFilter = server.getDocumentImportFilter(2);
      importFilter.init(file);
      final IDocumentPart part = importFilter.getNextDocumentPart();
      assertNull(importFilter.getNextDocumentPart());
      importFilter.close();
      assertEquals("note.txt", part.getFilename());
      assertEquals(file.length(), ((IFileFDE) part.getFDE()).getFileSize());

      final IDocument document = blueline.factory.getDocumentInstance(session, server.getArchiveClassByName(session, "note"),
          session.getDatabaseByName("NT"), new Date());
      document.addRepresentation("original", "the note");
      document.getRepresentation(0).addPartDocument(part);
      final Path exported = Files.createDirectory(dir.resolve("exported"));
      final List<File> files = server.getDocumentFilter(2).export(document.getRepresentation(0), exported.toFile());
      assertEquals(List.of(exported.resolve("note.txt").toFile()), files);
      assertEquals("remember the milk\n", Files.readString(files.get(0).toPath()));
      // the stand-in knows no MIME types by extension: the part is application/octet-stream, which is no text
      assertThrows(BlueLineException.class, () -> server.getDocumentFilter(3).export(document.getRepresentation(0), exported.toFile()));
      server.archiveDocument(document, session);
      assertEquals("note.txt", server.getDocument4ID(document.getDocumentID().getID(), session).getPartDocument(0, 0).getFilename());

      // a two-page TIFF split into single pages and the pages exported as one TIFF and one PDF
      final File scan = dir.resolve("scan.tif").toFile();
      final ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
      try (ImageOutputStream out = ImageIO.createImageOutputStream(scan)) {
        writer.setOutput(out);
        writer.prepareWriteSequence(null);
        writer.writeToSequence(new IIOImage(new BufferedImage(40, 60, BufferedImage.TYPE_BYTE_BINARY), null, null), null);
        writer.writeToSequence(new IIOImage(new BufferedImage(60, 40, BufferedImage.TYPE_BYTE_BINARY), null, null), null);
        writer.endWriteSequence();
      }
      final IDocumentImportFilter split = server.getDocumentImportFilter(4);
      split.init(scan);
      final IDocument scanned = blueline.factory.getDocumentInstance(session, server.getArchiveClassByName(session, "note"),
          session.getDatabaseByName("NT"), new Date());
      scanned.addRepresentation("scan", "the scan");
      for (IDocumentPart page = split.getNextDocumentPart(); page != null; page = split.getNextDocumentPart()) {
        scanned.getRepresentation(0).addPartDocument(page);
      }
      assertEquals(2, scanned.getRepresentation(0).getPartDocumentCount());
      final File tiff = server.getDocumentFilter(1).export(scanned.getRepresentation(0), exported.toFile()).get(0);
      try (ImageInputStream in = ImageIO.createImageInputStream(tiff)) {
        final ImageReader reader = ImageIO.getImageReaders(in).next();
        reader.setInput(in);
        assertEquals(2, reader.getNumImages(true));
        assertEquals(60, reader.getWidth(1));
      }
      try (PDDocument pdf = Loader.loadPDF(server.getDocumentFilter(0).export(scanned.getRepresentation(0), exported.toFile()).get(0))) {
        assertEquals(2, pdf.getNumberOfPages());
        assertEquals(40f, pdf.getPage(0).getMediaBox().getWidth());
      }

      assertThrows(BlueLineException.class, () -> split.init(file));
      blueline.documentServer.logout(setup);
    }
  }
}
