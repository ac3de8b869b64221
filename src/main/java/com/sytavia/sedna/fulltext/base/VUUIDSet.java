package com.sytavia.sedna.fulltext.base;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.Set;

/**
 * Store VUUIDs as BinaryVUUID in a set
 */
public class VUUIDSet {
  /**
   * Vuuids are stored and compared as BinaryVUUID, so every call encodes its string argument anew.
   */
  private final Set<BinaryVUUID> binSet = SERCollectionUtils.newHashSet(10000);

  public void addVuuid(final String vuuid) {
    binSet.add(new BinaryVUUID(vuuid));
  }

  public boolean contains(final String vuuid) {
    return binSet.contains(new BinaryVUUID(vuuid));
  }

  /**
   * @return true if contained, false if not. If not already contained, vuuid will be added
   */
  public boolean containsAndAddIfNot(final String vuuid) {
    // The vuuid is encoded once and reused for both the lookup and the insert.
    BinaryVUUID binVuuid = new BinaryVUUID(vuuid);
    boolean rc = binSet.contains(binVuuid);
    if (!rc) {
      binSet.add(binVuuid);
    }
    return rc;
  }

  public int size() {
    return binSet.size();
  }

  public void clear() {
    binSet.clear();
  }
}
