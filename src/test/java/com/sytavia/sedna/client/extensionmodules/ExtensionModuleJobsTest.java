/*
 * Runs one extension module lifecycle against a fresh server, storage and session, all opened in
 * one try-with-resources and closed at its end. Modules report unsupported until an extension
 * module repository exists. The test therefore first creates a storage system pointing at the
 * storage's base URL, then a filesystem data store in it, then the repository on that store. It
 * then uploads a two-file directory from JUnit's temporary directory, looks the module up several
 * ways, unpacks it, uploads the changed directory again under the same key, and deletes it.
 */
package com.sytavia.sedna.client.extensionmodules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.factory.StorageFactory;
import com.sytavia.sedna.client.model.DataStoreType;
import com.sytavia.sedna.client.model.ExtensionModule;
import com.sytavia.sedna.client.model.Platform;
import com.sytavia.sedna.client.storageservice.StorageManagementService;

import java.io.BufferedReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.storage.StorageSystemStandIn;

/**
 * The extension module jobs of the client against the stand-in server: the module repository
 * created through the agent execution management service, a directory uploaded as a module, found
 * by type, path and platform and by CQL, its files unpacked and its summary read, uploaded again
 * in place, and deleted.
 */
class ExtensionModuleJobsTest {

  @Test
  void uploadsFindsUnpacksAndDeletesAModule(@TempDir Path dir) throws Exception {
    try (StandInFixture standIn = StandInFixture.start(); StorageSystemStandIn storage = new StorageSystemStandIn(0);
        SEDNASession session = standIn.login(null)) {
      final ExtensionModuleService modules = session.getExtensionModuleService();
      assertFalse(modules.isSupported());
      final StorageFactory factory = session.getStorageFactory();
      final StorageManagementService management = session.getStorageManagementService();
      final String namespaceId = StandInFixture.namespace(session, "http://standin.test/ext", "ext");
      final String systemId = management.createStorageSystem(factory.createStorageSystem(namespaceId, "storage", null, storage.getBaseURL(), "local", "1",
          null)).getSednaId();
      final String storeId = management.createDataStore(factory.createDataStore(systemId, "store", "db", DataStoreType.FILESYSTEM, false, 0, 0)).getSednaId();
      // isSupported turns from false to true only after this call, so the storage system and data
      // store must be built first.
      session.getAgentExecutionManagementService().createExtensionModuleRepository(storeId);
      assertTrue(modules.isSupported());

      // The source holds two files, lib/agent.txt and agent.properties, which is why unpack
      // reports 2 and the summary has two lines.
      final Path source = Files.createDirectories(dir.resolve("agent"));
      Files.writeString(Files.createDirectories(source.resolve("lib")).resolve("agent.txt"), "the agent", StandardCharsets.UTF_8);
      Files.writeString(source.resolve("agent.properties"), "name=invoices", StandardCharsets.UTF_8);
      final ExtensionModule uploaded = modules.upload(ExtensionModule.TYPE_AGENT, "Processes/Invoice", Platform.LINUX_AMD64, source);

      // The lookup key is type, path and platform: the same type and path on another platform
      // returns null rather than throwing.
      final ExtensionModule found = modules.find(ExtensionModule.TYPE_AGENT, "Processes/Invoice", Platform.LINUX_AMD64);
      assertEquals(uploaded.getId(), found.getId());
      assertNull(modules.find(ExtensionModule.TYPE_AGENT, "Processes/Invoice", Platform.WIN_AMD64));
      // The CQL expression matches types like 'ag*', and only one module exists, so the search
      // returns one.
      assertEquals(1, modules.search(session.getExtensionModuleFactory().extensionModuleCQLExpression().typeLike("ag*"), null).size());
      final Path target = dir.resolve("unpacked");
      assertEquals(2, found.unpack(target));
      assertEquals("the agent", Files.readString(target.resolve("lib/agent.txt"), StandardCharsets.UTF_8));
      try (Reader summary = found.getSummary()) {
        final List<String> lines = new BufferedReader(summary).lines().toList();
        assertEquals(2, lines.size());
        // Only the second summary line is checked, for ending with the nested file's relative
        // path.
        assertTrue(lines.get(1).endsWith("lib/agent.txt"));
      }

      Files.writeString(source.resolve("agent.properties"), "name=orders", StandardCharsets.UTF_8);
      // Uploading again with the same type, path and platform keeps the module id and replaces the
      // contents. The new properties text, unpacked into the same target, shows the replacement.
      assertEquals(uploaded.getId(), modules.upload(ExtensionModule.TYPE_AGENT, "Processes/Invoice", Platform.LINUX_AMD64, source).getId());
      assertEquals(2, modules.find(ExtensionModule.TYPE_AGENT, "Processes/Invoice", Platform.LINUX_AMD64).unpack(target));
      assertEquals("name=orders", Files.readString(target.resolve("agent.properties"), StandardCharsets.UTF_8));

      // Deleting through the found object removes the module, after which the same key finds null.
      modules.delete(found);
      assertNull(modules.find(ExtensionModule.TYPE_AGENT, "Processes/Invoice", Platform.LINUX_AMD64));
    }
  }
}
