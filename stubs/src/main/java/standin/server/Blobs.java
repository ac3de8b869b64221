package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.types.StorageSystemData;
import com.sytavia.sedna.services.transfer.xf.ws.SessionServiceWS;
import com.sytavia.sedna.storage.client.SednaStorageSystemClient;

import java.io.ByteArrayInputStream;

/**
 * How the stand-in for the server (used for tests and trials) itself reads, writes and deletes the
 * blobs of storage locators: through the storage-system client, at the storage system of the
 * locator's data store, with the stand-in's own data-store ticket for the calling session.
 */
final class Blobs {
  private final Store store;
  private final SessionServiceWS sessions;

  Blobs(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    this.sessions = Reporting.local(dispatcher, SessionServiceWS.class);
  }

  byte[] read(String sessionTicket, StorageLocatorData locator) throws Exception {
    final DataStoreData dataStore = store.get(locator.getDataStoreId(), DataStoreData.class);
    return client(dataStore).retrieve(ticket(sessionTicket, dataStore), dataStore.getDbSelectorAtStorageSystem(), locator.getLocator()).getContent();
  }

  /** Archives the blob on the data store and answers its locator there. */
  String archive(String sessionTicket, String dataStoreId, byte[] blob, String mimeType) throws Exception {
    final DataStoreData dataStore = store.get(dataStoreId, DataStoreData.class);
    return client(dataStore).archive(ticket(sessionTicket, dataStore), dataStore.getDbSelectorAtStorageSystem(), new ByteArrayInputStream(blob), blob.length,
        mimeType).getId();
  }

  void delete(String sessionTicket, StorageLocatorData locator) throws Exception {
    final DataStoreData dataStore = store.get(locator.getDataStoreId(), DataStoreData.class);
    client(dataStore).delete(ticket(sessionTicket, dataStore), dataStore.getDbSelectorAtStorageSystem(), locator.getLocator());
  }

  private SednaStorageSystemClient client(DataStoreData dataStore) throws Exception {
    return new SednaStorageSystemClient(store.get(dataStore.getStorageSystemId(), StorageSystemData.class).getUrl());
  }

  private String ticket(String sessionTicket, DataStoreData dataStore) throws SednaWSException {
    return sessions.getDataStoreTicket(sessionTicket, dataStore.getId());
  }
}
