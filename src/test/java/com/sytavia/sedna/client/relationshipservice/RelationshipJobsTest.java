/*
 * Tests relationship definitions, relationships between documents, and folder moves inside a
 * compound structure, on one server session shared through static fields that are set up once.
 * Setup creates a document type and a content repository. newLetter stores a fresh released
 * document of that type, and reference combines a document's id with the repository id into the
 * versioned reference that the relationship lookups take. The folder test builds its nodes with
 * the folder helper and only works on these client-side objects, without passing them to a
 * service.
 */
package com.sytavia.sedna.client.relationshipservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.model.CompoundStructureDefinitionVersion;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.ModifiableRelaSearchBySourceTerms;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipDefinition;
import com.sytavia.sedna.client.model.RelationshipType;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.VersionSearchFilter;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;

import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The relationship jobs of the client against the stand-in server: relationship definitions, and
 * two documents linked, found from either side and unlinked; source search terms created with a
 * source version filter; a folder moved with its subfolder below a later sibling.
 */
class RelationshipJobsTest {
  private static StandInFixture standIn;
  private static SEDNASession session;
  private static DocumentType letter;
  private static ContentRepository repository;

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    session = standIn.login(null);
    final String namespaceId = StandInFixture.namespace(session, "http://standin.test/relationships", "rel");
    letter = StandInFixture.documentType(session, namespaceId, "letter");
    repository = StandInFixture.contentRepository(session, namespaceId, "http://127.0.0.1:9/storage", "letters", "LT");
  }

  @AfterAll
  static void stop() throws Exception {
    session.close();
    standIn.close();
  }

  private static Document newLetter() throws Exception {
    return session.getDocumentService().createDocument(session.getDocumentFactory().createDocument(letter, repository, new Date(), false,
        ReleaseStatus.RELEASED, Collections.emptyList()));
  }

  private static VersionedInformationObjectReference reference(Document document) {
    // A new reference is built on each call from the shared repository id and the document's id,
    // with the last two arguments null.
    return session.getRelationshipFactory().createVersionedReference(repository.getSednaId(), document.getSednaId(), null, null);
  }

  /**
   * Only ids are compared, so the tests do not depend on how Relationship defines equality.
   */
  private static Set<String> ids(Set<Relationship> relationships) {
    return relationships.stream().map(IdentifiableObject::getSednaId).collect(Collectors.toSet());
  }

  @Test
  void linksTwoDocumentsFindsTheLinkFromEitherSideAndRemovesIt() throws Exception {
    final RelationshipFactory factory = session.getRelationshipFactory();
    final RelationshipService relationships = session.getRelationshipService();
    // Source and target meta types are both set to DOCUMENT before the definition is stored.
    final RelationshipDefinition answers = factory.createRelationshipDefinition("answers");
    answers.setSourceMetaType(SchemaMetaType.DOCUMENT);
    answers.setTargetMetaType(SchemaMetaType.DOCUMENT);
    final String answersId = session.getRelationshipManagementService().createRelationshipDefinition(answers, null).getSednaId();
    assertEquals("answers", relationships.findRelationshipDefinition(answersId).getName());
    // The V2 id listing must include the new definition.
    assertTrue(relationships.findAllRelationshipDefinitionIdsV2().contains(answersId));

    final Document question = newLetter();
    final Document answer = newLetter();
    final Relationship link = factory.createRelationship();
    link.setRelationshipDefinitionId(answersId);
    // answer is the source and question is the target, built as an internal target element. The
    // lookups below depend on this direction.
    link.setSourceElement(factory.createRelationshipElement(SchemaMetaType.DOCUMENT, reference(answer)));
    link.setTargetElement(factory.createInternalTargetElement(SchemaMetaType.DOCUMENT, reference(question)));
    final String linkId = relationships.createRelationship(link).getSednaId();

    assertEquals(linkId, relationships.findRelationship(linkId, repository.getSednaId()).getSednaId());
    // findAllRelationships finds the link from either document, whether it is the source or the
    // target.
    assertEquals(Set.of(linkId), ids(relationships.findAllRelationships(question.getSednaId())));
    assertEquals(Set.of(linkId), ids(relationships.findAllRelationships(answer.getSednaId())));
    final ModifiableRelaSearchBySourceTerms ofAnswers = factory.createRelaSearchBySourceTerms();
    ofAnswers.setRelationshipDefinitionIds(Set.of(answersId));
    // The search starts from the source reference and is narrowed by the terms to the answers
    // definition, with null and an empty set passed for the other filters.
    assertEquals(Set.of(linkId), ids(relationships.findRelationshipsBySourceAndTargets(reference(answer), null, Set.of(), ofAnswers)));
    assertEquals(Set.of(linkId), ids(relationships.findRelationshipsByTargets(Set.of(reference(question)), null, null)));
    // Looking up the source document as a target finds nothing, so findRelationshipsByTargets
    // follows the link's direction.
    assertTrue(relationships.findRelationshipsByTargets(Set.of(reference(answer)), null, null).isEmpty());

    // The relationship is fetched again and the fetched object is handed to deleteRelationships.
    // Afterwards findRelationship returns null instead of throwing.
    relationships.deleteRelationships(relationships.findRelationship(linkId, repository.getSednaId()));
    assertNull(relationships.findRelationship(linkId, repository.getSednaId()));
    assertTrue(relationships.findAllRelationships(question.getSednaId()).isEmpty());
  }

  @Test
  void sourceTermsKeepTheSourceVersionFilterTheyAreCreatedWith() {
    // Terms built with an exact-match filter report that same filter back.
    assertEquals(VersionSearchFilter.VERSION_EXACT_MATCH, session.getRelationshipFactory()
        .createRelaSearchBySourceTerms(RelationshipType.LINK, null, VersionSearchFilter.VERSION_EXACT_MATCH).getSourceVersionFilter());
  }

  /**
   * Builds an unstored STATIC folder node. The parent id, the node's own hierarchy index and the
   * parent's hierarchy index are all set by hand, so the caller must keep them consistent.
   */
  private static FolderNode folder(String parentId, int hierarchyIndex, int parentHierarchyIndex) throws Exception {
    final FolderNode node = session.getRelationshipFactory().createFolderNode(NodeMetaType.STATIC, false);
    node.setParentFolderNodeId(parentId);
    node.setHierarchyIndex(hierarchyIndex);
    node.setParentHierarchyIndex(parentHierarchyIndex);
    return node;
  }

  @Test
  void movesAFolderWithItsSubfolderBelowALaterSibling() throws Exception {
    // The root has no parent id and -1 as its parent index. The resulting tree is root 0; letters
    // 1 and archive 2 under root; old 3 under letters.
    final FolderNode root = folder(null, 0, -1);
    final FolderNode letters = folder("root", 1, 0);
    final FolderNode archive = folder("root", 2, 0);
    final FolderNode old = folder("letters", 3, 1);
    final CompoundStructureDefinitionVersion structure = session.getRelationshipFactory().createCompoundStructureDefinitionVersion();
    structure.setFolderNodes(new FolderNode[] { root, letters, archive, old });

    // After letters moves below archive, its parent index equals archive's index. old's parent
    // index still equals letters' index, whatever that index has become, so the subfolder moved
    // along with it.
    letters.moveGlobalNodeTo(archive, structure);
    assertEquals(archive.getHierarchyIndex(), letters.getParentHierarchyIndex());
    assertEquals(letters.getHierarchyIndex(), old.getParentHierarchyIndex());
  }
}
