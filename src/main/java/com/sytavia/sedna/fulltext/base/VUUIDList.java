package com.sytavia.sedna.fulltext.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;

/**
 * A compact way to store a list of vuuids. A vuuid will be converted to a BinaryVUUID and then
 * serialized. Usage:
 * <ul>
 * <li>operate normally, add vuuids one at a time (add(String)). To do this efficiently, you could
 * set a more appropriate initialCapacity (one which allows to add all but a few vuuids without
 * rebuilding the internal buffer, which costs time and memory)
 * <li>once there are no further vuuids to add (either from add() or from other VUUIDLists), use the
 * VUUIDList in some long-term context (like a search cache, ...)
 * </ul>
 * Iterating over the VUUIDList decodes every entry again. You should:
 * <ul>
 * <li>convert to String[] if you have to iterate over the vuuids repeatedly.
 * <li>use {@link BinaryVUUID#asString()} to get a string only if you really have to.
 * </ul>
 */
public class VUUIDList implements Externalizable, Iterable<String> {
  private static final long serialVersionUID = 481440956390273671L;
  /**
   * Each vuuid takes exactly 24 bytes once encoded, so sizes are byte counts divided by 24.
   */
  private static final int ENCODED_VUUID_LEN = 24;
  private byte[] encodedVUUIDs;

  private transient ByteArrayOutputStream byteStream;
  private transient DataOutputStream dataStream;
  /**
   * Transient: after deserialization the field is 0, but a deserialized list already holds a byte
   * array and so never allocates a stream.
   */
  private transient int initialCapacity = 10000;

  public VUUIDList() {
    /* empty by design */
  }

  public VUUIDList(final int initialCapacity) {
    this.initialCapacity = initialCapacity;
  }

  public void add(final String vuuid) {
    try {
      // A list is either still being written through the streams or frozen into encodedVUUIDs.
      // Once frozen, single vuuids can no longer be added.
      if (dataStream == null) {
        if (encodedVUUIDs != null) {
          throw new IllegalStateException("can't write to stream after byte array has been created");
        }
        // With the default capacity this reserves 24 * 10000 = 240000 bytes up front.
        byteStream = new ByteArrayOutputStream(ENCODED_VUUID_LEN * initialCapacity);
        dataStream = new DataOutputStream(byteStream);
      }
      new BinaryVUUID(vuuid).putIntoStream(dataStream);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public void add(final VUUIDList other) {
    // Calling getEncodedVUUIDs on other freezes other as well. A frozen list can still grow here
    // by copying both arrays into a new one.
    if (encodedVUUIDs != null) {
      byte[] newList = new byte[encodedVUUIDs.length + other.getEncodedVUUIDs().length];
      System.arraycopy(encodedVUUIDs, 0, newList, 0, encodedVUUIDs.length);
      System.arraycopy(other.getEncodedVUUIDs(), 0, newList, encodedVUUIDs.length, other.getEncodedVUUIDs().length);
      encodedVUUIDs = newList;
    } else {
      try {
        if (dataStream == null) {
          byteStream = new ByteArrayOutputStream(ENCODED_VUUID_LEN * initialCapacity);
          dataStream = new DataOutputStream(byteStream);
        }
        dataStream.write(other.getEncodedVUUIDs());
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
  }

  public int size() {
    if (byteStream != null) {
      return byteStream.size() / ENCODED_VUUID_LEN;
    } else if (encodedVUUIDs != null) {
      return encodedVUUIDs.length / ENCODED_VUUID_LEN;
    } else {
      return 0;
    }
  }

  @Override
  public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
    var len = in.readInt();
    encodedVUUIDs = new byte[len];
    if (len > 0) {
      in.readFully(encodedVUUIDs);
    }
  }

  @Override
  public void writeExternal(final ObjectOutput out) throws IOException {
    var enc = getEncodedVUUIDs();
    out.writeInt(enc.length);
    if (enc.length > 0) {
      out.write(enc);
    }
  }

  @Override
  public Iterator<String> iterator() {
    return new VUUIDIterator();
  }

  /**
   * This freezes the list: the streams are dropped for good. Iteration, toString, toArray and
   * serialization all pass through here.
   */
  private byte[] getEncodedVUUIDs() {
    if (byteStream != null) {
      try {
        dataStream.close();
        encodedVUUIDs = byteStream.toByteArray();
        byteStream = null;
        dataStream = null;
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    } else if (encodedVUUIDs == null) {
      // An empty list is frozen as a zero-length array, so later add(String) calls throw.
      encodedVUUIDs = new byte[0];
    }
    return encodedVUUIDs;
  }

  private class VUUIDIterator implements Iterator<String> {
    /**
     * The iterator reads a snapshot of the frozen bytes, and next() decodes one 24-byte entry per
     * call.
     */
    private DataInputStream source = new DataInputStream(new ByteArrayInputStream(getEncodedVUUIDs()));

    @Override
    public boolean hasNext() {
      try {
        return source.available() > 0;
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public String next() {
      return new BinaryVUUID(source).asString();
    }

    @Override
    public void remove() {
      /* empty by design */
    }

  }

  @Override
  public String toString() {
    var sb = new StringBuilder("VUUIDList(");
    for (String s : this) {
      sb.append(s).append(",");
    }
    sb.append(")");
    return sb.toString();
  }

  public String[] toArray() {
    String[] res = new String[size()];
    int idx = 0;
    for (String s : this) {
      res[idx++] = s;
    }
    return res;
  }

}
