/*
 * Holds a versioned UUID (VUUID) as two longs plus major and minor version numbers, so it can be
 * used as a compact hash key and written to a binary stream. It can be built by parsing a string,
 * from raw fields, or by reading a stream that putIntoStream wrote. asString turns it back into
 * text. hashCode and equals use all four fields, so two keys match only when the UUID and both
 * version numbers are equal.
 */
package com.sytavia.sedna.fulltext.base;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Class to represent a VUUID in a compact binary format. 
 */
public class BinaryVUUID
{
  private static Pattern vuuidPattern;
    
  static
  {
    // Matches a lowercase UUID with an optional "_major" or "_major.minor" suffix. The minor group
    // sits inside the major group, so a minor number can only appear after a major one.
    vuuidPattern = Pattern.compile("^([0-9a-f]{8})-([0-9a-f]{4})-([0-9a-f]{4})-([0-9a-f]{4})-([0-9a-f]{12})(_(\\d+)([.](\\d+))?)?$");
  }
  
  /**
   * -1 marks a missing version part. asString relies on this sentinel to leave out the suffix.
   */
  private static final int NOMAJOR = -1;
  private static final int NOMINOR = -1;
  private final long mostSigBits;
  private final long leastSigBits;
  private final int major;
  private final int minor;
  private boolean hashed = false;
  private int hash;

  BinaryVUUID (String vuuid)
  {
    // The input is lowercased first, so uppercase hex digits are accepted too.
    Matcher matcher = vuuidPattern.matcher(vuuid.toLowerCase(Locale.ENGLISH));
    if (matcher.matches())
    {
      // Groups 1–3 (32+16+16 bits) fill the high long and groups 4–5 (16+48 bits) fill the low
      // long. This is the same layout java.util.UUID uses, so asString can rebuild the text.
      mostSigBits  = (Long.valueOf(matcher.group(1), 16) << 32) | (Long.valueOf(matcher.group(2), 16) << 16) | Long.valueOf(matcher.group(3), 16);
      leastSigBits = (Long.valueOf(matcher.group(4), 16) << 48) | Long.valueOf(matcher.group(5), 16);
      int myMajor = NOMAJOR;
      String majorVersion = matcher.group(7); 
      if (null != majorVersion)
      {
        // A version too large for an int makes Integer.parseInt throw NumberFormatException rather
        // than the RuntimeException below. Leading zeros are dropped, so "_007" comes back from
        // asString as "_7".
        myMajor = Integer.parseInt(majorVersion);
      }
      major = myMajor;
      int myMinor = NOMINOR;
      String minorVersion = matcher.group(9);
      if (null!= minorVersion)
      {
        myMinor = Integer.parseInt(minorVersion);
      }
      minor = myMinor;
    }
    else
    {
      throw new RuntimeException("Key \""+vuuid+"\" is not a parsable VUUID/UUID");
    }
  }
  
  BinaryVUUID (long msb, long lsb, int major, int minor)
  {
    mostSigBits  = msb;
    leastSigBits = lsb;
    this.major = major;
    this.minor = minor;
  }
  
  BinaryVUUID (DataInputStream source)
  {
    try
    {
      // The read order (long, long, int, int = 24 bytes) must match the write order in
      // putIntoStream, or the fields come back swapped.
      mostSigBits = source.readLong();
      leastSigBits = source.readLong();
      major = source.readInt();
      minor = source.readInt();
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
  }
  
  void putIntoStream (DataOutputStream out) throws IOException
  {
    out.writeLong(mostSigBits);
    out.writeLong(leastSigBits);
    out.writeInt(major);
    out.writeInt(minor);
  }
  
  @Override
  public int hashCode()
  {
    // The hash is computed once and cached. This is valid only because every field it uses is
    // final.
    if (!hashed)
    {
      // Analog Java UUID hash implementation
      hash = (int)mostSigBits;
      hash = 31 * hash + (int)(mostSigBits >>> 32);
      hash = 31 * hash + (int)leastSigBits;
      hash = 31 * hash + (int)(leastSigBits >>> 32);
      // Expand hash by major/minor
      hash = 31 * hash + major;
      hash = 31 * hash + minor; 
      hashed = true;
    }
    return hash;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (null == o)
    {
      return false;
    }
    
    if (!(o instanceof BinaryVUUID))
    {
      return false;
    }
    
    BinaryVUUID bv = (BinaryVUUID)o; 

    // Analog Java UUID equals implementation
    return (mostSigBits == bv.mostSigBits && leastSigBits == bv.leastSigBits) && major == bv.major && minor == bv.minor;
  }
  
  String asString ()
  {
    // UUID.toString prints lowercase, zero-padded hex, then the suffix is appended. For example,
    // major 3 and minor 1 give "…_3.1", and major 5 with minor -1 gives "…_5".
    StringBuilder sb = new StringBuilder(new UUID(mostSigBits, leastSigBits).toString());
    if (major != NOMAJOR)
    {
      sb.append('_').append(major);
      if (minor != NOMINOR)
      {
        sb.append('.').append(minor);
      }
    }
    return sb.toString();
  }
  
  @Override
  public String toString()
  {
    return asString();
  }

  /**
   * Utility function to generate the UUID part of a VUUID.
   * @param vuuid VUUID, maybe UUID, too.
   * @return UUID part of the supplied VUUID or the supplied UUID.
   */
  public static String makeUUIDFromVUUID(String vuuid) {
    // Strips a trailing "_N" or "_N.M". For example, "…-abc_3.1" becomes "…-abc", and a plain UUID
    // is returned unchanged.
    return vuuid.replaceAll("_\\d+([.]\\d+)?$", "");
  }
}
