/*
 * Holds the structural description of one representation as a serializable bean: its position
 * number, content-object count, annotation and signature flags, ID, MIME type, FD, type and meta
 * type. Every setter is package-private, so code in this package fills an instance and other
 * packages see only the getters. equals and hashCode cover the same eight fields and leave
 * hasSignatureLayers out. compareTo orders by number alone, so sorting follows position
 * independently of equality.
 */
package com.sytavia.sedna.kernel.document.utility;

import com.sytavia.sedna.base.document.RepresentationMetaType;

import java.io.Serializable;

public class RepresentationStructureInformation implements Serializable, Comparable<RepresentationStructureInformation>
{
  /**
   * The serial version is fixed so that serialized forms stay readable across recompiles while the
   * field layout stays compatible. Changing it makes earlier serialized instances fail to
   * deserialize.
   */
  private static final long serialVersionUID = -6758712760519097532L;

  private boolean hasAnnotationLayers;
  private boolean hasSignatureLayers;

  private int number;
  private int numberOfContentObjects;

  private String ID;
  private String MIMEType;

  private String FD;

  private String type;

  private RepresentationMetaType representationMetaType;

  public String getFD()
  {
    return FD;
  }

  /**
   * The setters do no validation, so null or any string is accepted and then takes part in equals
   * and hashCode.
   */
  void setFD(String fd)
  {
    this.FD = fd;
  }

  public boolean getHasAnnotationLayers()
  {
    return hasAnnotationLayers;
  }

  public boolean getHasSignatureLayers()
  {
    return hasSignatureLayers;
  }

  void setHasAnnotationLayers(boolean hasAnnotationLayers)
  {
    this.hasAnnotationLayers = hasAnnotationLayers;
  }

  void setHasSignatureLayers(boolean hasSignatureLayers)
  {
    this.hasSignatureLayers = hasSignatureLayers;
  }

  public String getID()
  {
    return ID;
  }

  void setID(String id)
  {
    this.ID = id;
  }

  public String getMIMEType()
  {
    return MIMEType;
  }

  void setMIMEType(String type)
  {
    this.MIMEType = type;
  }

  public int getNumber()
  {
    return number;
  }

  void setNumber(int number)
  {
    this.number = number;
  }

  public int getNumberOfContentObjects()
  {
    return numberOfContentObjects;
  }

  void setNumberOfContentObjects(int numberOfContentObjects)
  {
    this.numberOfContentObjects = numberOfContentObjects;
  }

  public RepresentationMetaType getRepresentationMetaType()
  {
    return representationMetaType;
  }

  void setRepresentationMetaType(RepresentationMetaType representationMetaType)
  {
    this.representationMetaType = representationMetaType;
  }

  public String getType()
  {
    return type;
  }

  void setType(String type)
  {
    this.type = type;
  }

  /**
   * Chains the eight equality fields with the usual multiply-by-31 step, using 0 for null
   * references and 1231 or 1237 for the boolean, as Boolean.hashCode does. Int overflow simply
   * wraps.
   */
  @Override
  public int hashCode()
  {
    final int PRIME = 31;
    int result = 1;
    result = PRIME * result + ( FD == null ? 0 : FD.hashCode() );
    result = PRIME * result + ( ID == null ? 0 : ID.hashCode() );
    result = PRIME * result + ( MIMEType == null ? 0 : MIMEType.hashCode() );
    result = PRIME * result + ( hasAnnotationLayers ? 1231 : 1237 );
    result = PRIME * result + number;
    result = PRIME * result + numberOfContentObjects;
    result = PRIME * result + ( representationMetaType == null ? 0 : representationMetaType.hashCode() );
    result = PRIME * result + ( type == null ? 0 : type.hashCode() );
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if ( this == obj )
      return true;

    if ( obj == null )
      return false;
    // getClass is used rather than instanceof, so a subclass instance never equals a plain
    // instance, even when all fields match.
    if ( getClass() != obj.getClass() )
      return false;

    RepresentationStructureInformation other = (RepresentationStructureInformation) obj;
    if ( FD == null )
    {
      if ( other.FD != null )
        return false;
    }
    else if ( !FD.equals( other.FD ) )
      return false;
    if ( ID == null )
    {
      if ( other.ID != null )
        return false;
    }
    else if ( !ID.equals( other.ID ) )
      return false;
    if ( MIMEType == null )
    {
      if ( other.MIMEType != null )
        return false;
    }
    else if ( !MIMEType.equals( other.MIMEType ) )
      return false;
    // Only the annotation flag is compared, so a HashSet keeps just one of two objects that differ
    // only in hasSignatureLayers.
    if ( hasAnnotationLayers != other.hasAnnotationLayers )
      return false;
    if ( number != other.number )
      return false;
    if ( numberOfContentObjects != other.numberOfContentObjects )
      return false;
    if ( representationMetaType == null )
    {
      if ( other.representationMetaType != null )
        return false;
    }
    else if ( !representationMetaType.equals( other.representationMetaType ) )
      return false;
    if ( type == null )
    {
      if ( other.type != null )
        return false;
    }
    else if ( !type.equals( other.type ) )
      return false;
    return true;
  }

  @Override
  public int compareTo(RepresentationStructureInformation other)
  {
    // Integer.compare avoids the overflow that subtraction could cause. For Integer.MIN_VALUE
    // against 1 it returns a negative value, where subtraction would wrap to a positive one. Equal
    // numbers compare as 0 even when equals is false.
    return Integer.compare( number, other.number );
  }

  @Override
  public String toString()
  {
    return "RepresentationStructureInformation [hasAnnotationLayers=" + hasAnnotationLayers + ", hasSignatureLayers=" + hasSignatureLayers + ", number=" + number + ", numberOfContentObjects=" + numberOfContentObjects + ", ID=" + ID + ", MIMEType=" + MIMEType + ", FD=" + FD + ", type=" + type + ", representationMetaType=" + representationMetaType + "]";
  }
}
