package standin.server;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.base.transport.Status;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.TransportManifestAttributeData;
import com.sytavia.sedna.services.transfer.xf.types.TransportManifestData;
import com.sytavia.sedna.services.transfer.xf.types.TransportPackageData;
import com.sytavia.sedna.services.transfer.xf.types.TransportPackageEntryData;
import com.sytavia.sedna.services.transfer.xf.types.TransportSelectionElementData;
import com.sytavia.sedna.services.transfer.xf.ws.TransportServiceWS;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.springframework.beans.BeanWrapper;

/**
 * The transport packages of the stand-in for the server (used for tests and trials). A package
 * whose manifest says "Transport-Type: EXPORT" is built from its selection: every selected
 * metadata object (by id, or by name and namespace) is written as an XML entry of the package. A
 * package of type IMPORT brings the objects of its entries into the stand-in (replacing those with
 * the same ids). Either way the package is kept as a definition with its status, and a log of the
 * transport (its manifest without entries) is kept beside it.
 */
final class Transport {
  /** The version of the package format that the stand-in writes and reads. */
  static final int COMPATIBILITY_LEVEL = 1;
  private static final String TYPE = "Transport-Type";
  private static final String ROLE = "Package-Role";
  private static final String STATUS = "Package-Status";
  private static final String MODIFICATION_TIMESTAMP = "Package-ModificationTimestamp";

  private final Store store;
  private final Map<String, TransportPackageData> packages = new LinkedHashMap<>();

  Transport(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    final Class<?> t = TransportServiceWS.class;
    dispatcher.register(t, "getCompatibilityLevel", call -> COMPATIBILITY_LEVEL);
    dispatcher.registerForSession(t, "createTransportPackageV2", call -> {
      final TransportPackageData transport = (TransportPackageData) call.args[1];
      transport.setId(Store.newId());
      if ("EXPORT".equals(attribute(transport, TYPE))) export(transport);
      if ("IMPORT".equals(attribute(transport, TYPE))) importEntries(transport);
      if (attribute(transport, ROLE) == null) setAttribute(transport, ROLE, "DEFINITION");
      setAttribute(transport, STATUS, Status.SUCCEEDED.name());
      setAttribute(transport, MODIFICATION_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
      packages.put(transport.getId(), transport);
      log(transport);
      return transport;
    });
    dispatcher.registerForSession(t, "updateTransportPackageV2", call -> {
      final TransportPackageData transport = (TransportPackageData) call.args[1];
      final TransportPackageData stored = transportPackage(transport.getId());
      stored.setManifest(transport.getManifest());
      if (transport.getSelection() != null) stored.setSelection(transport.getSelection());
      setAttribute(stored, MODIFICATION_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
      return stored;
    });
    dispatcher.registerForSession(t, "deleteTransportPackage", call -> {
      packages.remove(transportPackage(call.string(1)).getId());
      return null;
    });
    // the package, then whether its entries come along
    dispatcher.registerForSession(t, "findTransportPackageV2", call -> {
      final TransportPackageData stored = transportPackage(call.string(1));
      return (Boolean) call.args[2] ? stored : withoutEntries(stored);
    });
    dispatcher.registerForSession(t, "findAllTransportPackagesV2", call -> ofRole(null));
    dispatcher.registerForSession(t, "findAllTransportPackageDefinitionsV2", call -> ofRole("DEFINITION"));
    dispatcher.registerForSession(t, "findAllTransportLogsV2", call -> ofRole("LOG"));
  }

  private TransportPackageData transportPackage(String id) throws SednaWSException {
    final TransportPackageData stored = packages.get(id);
    if (stored == null) throw Faults.unknownId(id);
    return stored;
  }

  /** The packages of the role (or all), without their entries. */
  private TransportPackageData[] ofRole(String role) {
    return packages.values().stream().filter(p -> role == null || role.equals(attribute(p, ROLE))).map(Transport::withoutEntries)
        .toArray(TransportPackageData[]::new);
  }

  private static TransportPackageData withoutEntries(TransportPackageData stored) {
    final TransportPackageData copy = new TransportPackageData();
    copy.setId(stored.getId());
    copy.setManifest(stored.getManifest());
    copy.setSelection(stored.getSelection());
    return copy;
  }

  /** Keeps the log of a transport: its manifest as the role LOG. */
  private void log(TransportPackageData transport) {
    final TransportPackageData log = new TransportPackageData();
    log.setId(Store.newId());
    final TransportManifestData manifest = new TransportManifestData();
    manifest.setAttributes(new ArrayList<>());
    for (final TransportManifestAttributeData attribute : transport.getManifest().getAttributes()) {
      manifest.getAttributes().add(manifestAttribute(attribute.getKey(), attribute.getValue()));
    }
    log.setManifest(manifest);
    setAttribute(log, ROLE, "LOG");
    packages.put(log.getId(), log);
  }

  /** Writes every selected object as an XML entry named after its type and id. */
  private void export(TransportPackageData transport) throws Exception {
    if (transport.getSelection() == null || transport.getSelection().getValues() == null) {
      throw Faults.fault("NotAllowed", SharedErrorCode.UNSUPPORTED_OPERATION, "An export package needs a selection.");
    }
    final List<TransportPackageEntryData> entries = new ArrayList<>();
    for (final TransportSelectionElementData element : transport.getSelection().getValues()) {
      final Object selected = selected(element);
      final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (XMLEncoder encoder = new XMLEncoder(new GZIPOutputStream(bytes))) {
        encoder.writeObject(selected);
      }
      final TransportPackageEntryData entry = new TransportPackageEntryData();
      entry.setName(element.getObjectType().name() + "/" + Dtos.id(selected) + ".xml");
      entry.setCompressedXml(bytes.toByteArray());
      entries.add(entry);
    }
    transport.setEntries(entries);
  }

  /** The stored object that a selection element names, by its id or by its name and namespace. */
  private Object selected(TransportSelectionElementData element) throws SednaWSException {
    final Class<?> type = Dtos.typeNamed(element.getObjectType().name());
    if (type == null) throw Faults.notOffered("TransportService: transport of " + element.getObjectType());
    if (element.getGuid() != null) return store.get(element.getGuid(), type);
    for (final Object object : store.all(type)) {
      final BeanWrapper bean = Dtos.bean(object);
      if (Objects.equals(bean.getPropertyValue("name"), element.getName()) && Objects.equals(bean.getPropertyValue("namespaceId"), element.getNamespace())) {
        return object;
      }
    }
    throw Faults.unknownId(element.getName());
  }

  /** Stores the objects of a package's entries, each replacing the stored object of its id. */
  private void importEntries(TransportPackageData transport) throws IOException {
    final Date now = new Date();
    for (final TransportPackageEntryData entry : transport.getEntries() == null ? List.<TransportPackageEntryData>of() : transport.getEntries()) {
      try (XMLDecoder decoder = new XMLDecoder(new GZIPInputStream(new ByteArrayInputStream(entry.getCompressedXml())))) {
        final Object object = decoder.readObject();
        Dtos.touch(object, now);
        store.put(Dtos.id(object), object);
      }
    }
  }

  private static String attribute(TransportPackageData transport, String key) {
    if (transport.getManifest() == null || transport.getManifest().getAttributes() == null) return null;
    for (final TransportManifestAttributeData attribute : transport.getManifest().getAttributes()) {
      if (key.equalsIgnoreCase(attribute.getKey())) return attribute.getValue();
    }
    return null;
  }

  private static void setAttribute(TransportPackageData transport, String key, String value) {
    if (transport.getManifest() == null) transport.setManifest(new TransportManifestData());
    if (transport.getManifest().getAttributes() == null) transport.getManifest().setAttributes(new ArrayList<>());
    transport.getManifest().getAttributes().removeIf(attribute -> key.equalsIgnoreCase(attribute.getKey()));
    transport.getManifest().getAttributes().add(manifestAttribute(key, value));
  }

  private static TransportManifestAttributeData manifestAttribute(String key, String value) {
    final TransportManifestAttributeData attribute = new TransportManifestAttributeData();
    attribute.setKey(key);
    attribute.setValue(value);
    return attribute;
  }
}
