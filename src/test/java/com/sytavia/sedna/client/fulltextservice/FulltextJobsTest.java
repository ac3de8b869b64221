/*
 * Checks fulltext behaviour on StandInArchive invoices, each created with a customer, an amount
 * and a text. A document is not found by a FULLTEXT query until reindexFulltext has run on its
 * version. After that, the query matches words from both the content and the customer attribute,
 * and only when all of its words occur. The second test checks the repository's index status, info
 * and processed events after one reindex. It also analyzes the indexed content through the search
 * service.
 */
package com.sytavia.sedna.client.fulltextservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.documentservice.DocumentService;
import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.EventStatus;
import com.sytavia.sedna.client.model.FulltextEvent;
import com.sytavia.sedna.client.model.HighlightInformation;
import com.sytavia.sedna.client.model.HighlightedWord;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.reportingservice.StandInArchive;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/**
 * The fulltext jobs of the client against the stand-in server: the text of a document (its
 * content read from the storage system, and its attributes) indexed and found by a fulltext
 * search, only once indexed and only with every word; the highlight information of its words; a
 * fulltext part that does not parse. The index of a repository: its status, its info and its
 * indexing events; the content analysis of an indexed text.
 */
class FulltextJobsTest {

  @Test
  void indexesTheTextOfADocumentFindsItAndHighlightsTheWords() throws Exception {
    try (StandInArchive archive = new StandInArchive()) {
      final DocumentService documents = archive.session.getDocumentService();
      // The second invoice shares no query word, so it never matches; the search right after
      // creation is empty because nothing has been indexed yet.
      final String id = archive.invoice("Miller", 250, "Please pay the outstanding amount by Friday. Outstanding since March.").getSednaId();
      archive.invoice("Smith", 80, "Thank you for paying on time.");
      final String statement = "SELECT * FROM INV FULLTEXT STANDARD('outstanding friday')";
      assertTrue(documents.searchDocuments(statement, true, null, null, 60, 0).getSearchHits().isEmpty());

      final Document document = documents.findDocument(id, archive.repository.getSednaId(), false, true, null, null);
      final DocumentVersion version = document.getCurrentVersion();
      // Indexes this version only; the other invoice stays unindexed.
      documents.reindexFulltext(version);
      assertEquals(List.of(id), documents.searchDocuments(statement, true, null, null, 60, 0).getSearchHits().stream()
          .map(Document::getSednaId).collect(Collectors.toList()));
      // 'miller' occurs only as the customer attribute, not in the content, so attribute values
      // are indexed too.
      assertEquals(List.of(id), documents.searchDocuments("SELECT * FROM INV FULLTEXT STANDARD('miller')", true, null, null, 60, 0).getSearchHits()
          .stream().map(Document::getSednaId).collect(Collectors.toList()));
      // 'monday' is missing from the text, so a query with one matching word and one missing word
      // finds nothing.
      assertTrue(documents.searchDocuments("SELECT * FROM INV FULLTEXT STANDARD('outstanding monday')", true, null, null, 60, 0).getSearchHits().isEmpty());

      final Representation representation = version.getRepresentations().get(0);
      final ContentObject contentObject = representation.getContentObjects().get(0);
      // Highlighting takes the same statement plus the repository, version, representation and
      // content object ids of the indexed text.
      final HighlightInformation[] highlights = documents.resolveHighlightInformation(statement, archive.repository.getSednaId(), null,
          version.getVUUID(), representation.getSednaId(), contentObject.getSednaId());
      // Scores follow occurrence counts regardless of case: 'outstanding' appears twice, once
      // capitalised, and 'friday' once, giving 2 and 1.
      assertEquals(Map.of("outstanding", 2f, "friday", 1f), Arrays.stream(highlights[0].getHighlightedWords())
          .collect(Collectors.toMap(HighlightedWord::getWord, HighlightedWord::getScore)));

      // An unclosed quote in the FULLTEXT part makes the search throw DocumentServiceException.
      assertThrows(DocumentServiceException.class, () -> documents.searchDocuments("SELECT * FROM INV FULLTEXT STANDARD('open", true, null, null, 60, 0));
    }
  }

  @Test
  void reportsTheIndexOfARepositoryAndAnalyzesAnIndexedText() throws Exception {
    try (StandInArchive archive = new StandInArchive()) {
      final String id = archive.invoice("Miller", 250, "Pay by Friday, Miller.").getSednaId();
      final DocumentVersion version = archive.session.getDocumentService().findDocument(id, archive.repository.getSednaId(), false, true, null, null)
          .getCurrentVersion();
      archive.session.getDocumentService().reindexFulltext(version);

      final FulltextService fulltext = archive.session.getFulltextService();
      // After one reindex the status set holds only READY.
      assertEquals(EnumSet.of(FulltextIndexStatus.READY), fulltext.getIndexStatus(archive.repository));
      // The info is a single INFO entry reporting one indexed version, the one version reindexed
      // above.
      assertEquals(List.of(Map.of(InfoSeverity.INFO, List.of("indexed versions: 1", "indexed words: 6"))), fulltext.getIndexInfo(archive.repository));
      // Events looked up by repository and PROCESSED status yield exactly one, whose object
      // version is this version's VUUID.
      assertEquals(List.of(version.getVUUID()), fulltext.findFulltextEvents(archive.repository.getSednaId(), EventStatus.PROCESSED, null, 0, 0, null, null)
          .stream().map(FulltextEvent::getObjectVersion).collect(Collectors.toList()));

      // The analysis runs on the version's indexed content with the term 'miller'; the result is
      // read from column 1 of each row as display strings, and exactly two rows are expected.
      final CQLSearchResult highlights = archive.session.getSearchService().analyzeContent("highlight",
          archive.session.getSearchFactory().createFtIdxDataProvider(version, "content"), Map.of("terms", "miller"));
      assertEquals(List.of("0", "26"), IntStream.range(0, highlights.getRowCount()).mapToObj(row -> highlights.getDisplayString(row, 1))
          .collect(Collectors.toList()));
    }
  }
}
