/*
 * Represents one typed literal in a query expression tree: a ValueType tag plus a raw Java value,
 * with dates and date-times held as longs and NULLVALUE carrying no value. Static factories build
 * such nodes from plain Java data, and automaticValue maps arbitrary objects, arrays and
 * collections to single values or ListOperator lists. The getters and castTo convert the stored
 * value through QueryUtils. The shared valueMatrix table decides which type pairs can be combined
 * or cast, and compareTo relies on it by casting the other operand first. Custom serialization
 * writes the tag and the value's string form, then parses the string back by tag on reading.
 */
package de.sytavia.doxis4.commons.query.tree.value;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.Location;
import de.sytavia.doxis4.commons.query.TypeMismatchException;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.ExpressionVisitor;
import de.sytavia.doxis4.commons.query.tree.NodeType;
import de.sytavia.doxis4.commons.query.tree.QueryUtils;
import de.sytavia.doxis4.commons.query.tree.Trinary;
import de.sytavia.doxis4.commons.query.tree.VisitorException;
import de.sytavia.doxis4.commons.query.tree.multiple.ListOperator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * This node holds a single, base datatype value. A value holds raw data in a defined type.
 * This implementation does not support Binary datatypes.
 * The {@link #nullValue(Builder, Location)} is a special case of a value. A NullValue is a value holding a <b>null</b> value.
 *
 * @see de.sytavia.doxis4.commons.query.tree.value.ValueType
 */
public class SingleValue<I, A> extends de.sytavia.doxis4.commons.query.tree.value.Value<I, A> implements Comparable<SingleValue<I, A>> {
  private static final long serialVersionUID = -7687378490753397433L;
  /**
   * Holds a String, Integer, Long, Float, Double or Boolean (the classes setValue and the copy
   * constructor accept), or null for NULLVALUE; transient because writeObject and readObject
   * serialize it themselves.
   */
  private transient Object value = null;
  /**
   * Type tag by which the getters, castTo and compareTo interpret value; it starts as NULLVALUE,
   * so a node built with only a builder is a null literal.
   */
  private transient ValueType valueType = ValueType.NULLVALUE;

  public SingleValue(Builder<I> builder) {
    super(builder, SingleValue.class, NodeType.SINGLEVALUE);
  }

  /**
   * A null value overrides the given type, so stringValue(builder, null, loc) yields a NULLVALUE
   * node; a non-null value is stored without the class check that setValue applies.
   */
  public SingleValue(Builder<I> builder, Location location, ValueType valueType, Object value) {
    super(builder, SingleValue.class, NodeType.SINGLEVALUE);
    this.setLocation(location);
    if (null == value) {
      this.valueType = ValueType.NULLVALUE;
    } else {
      this.valueType = valueType;
      this.value = value;
    }
  }

  /**
   * Shares the source's value object instead of copying it, since each accepted wrapper class is
   * immutable; NULLVALUE copies as null, and a value of any other class throws VisitorException.
   */
  public SingleValue(SingleValue<I, A> source) throws VisitorException {
    super(source);
    this.valueType = source.valueType;
    if (this.valueType == ValueType.NULLVALUE) {
      this.value = null;
    } else if (source.value instanceof String) {
      this.value = source.value;
    } else if (source.value instanceof Integer) {
      this.value = source.value;
    } else if (source.value instanceof Long) {
      this.value = source.value;
    } else if (source.value instanceof Float) {
      this.value = source.value;
    } else if (source.value instanceof Double) {
      this.value = source.value;
    } else {
      if (!(source.value instanceof Boolean)) {
        throw new VisitorException(this.getLocation(), "Type mismatch " + source.value.getClass().getCanonicalName());
      }
      this.value = source.value;
    }
  }

  public ValueType getValueType() {
    return this.valueType;
  }

  /**
   * Changes only the tag; the stored value is not converted, and later getters and castTo read it
   * according to the new tag.
   */
  public void setValueType(ValueType valueType) {
    this.valueType = valueType;
  }

  /**
   * Double dispatch: hands this node to the visitor's SingleValue overload.
   */
  public <F extends CQLFunction<I, A>, T> T acceptVisitor(ExpressionVisitor<I, A, F, T> visitor) throws VisitorException {
    return visitor.visit(this);
  }

  public Object getValue() {
    return this.value;
  }

  /**
   * The class check throws a RuntimeException for unsupported objects such as a LocalDate; the
   * type tag is left unchanged.
   */
  public void setValue(Object value) {
    this.checkValue(value);
    this.value = value;
  }

  /**
   * Renders the node as query literal text: NULLVALUE as NULL, strings in single quotes ('abc'),
   * booleans as 'Y' or 'N', and numbers and date longs by their plain toString.
   */
  public String toString() {
    if (ValueType.NULLVALUE.equals(this.valueType)) {
      return "NULL";
    } else if (null == this.value) {
      return "<null>";
    } else if (ValueType.STRING.equals(this.valueType)) {
      return "'" + this.value.toString() + "'";
    } else if (ValueType.BOOLEAN.equals(this.valueType)) {
      return (Boolean)this.value ? "'Y'" : "'N'";
    } else {
      return this.value.toString();
    }
  }

  private void checkValue(Object candidate) {
    if (!(candidate instanceof String) && !(candidate instanceof Integer) && !(candidate instanceof Long) && !(candidate instanceof Float) && !(candidate instanceof Double) && !(candidate instanceof Boolean)) {
      throw new RuntimeException("Object of type \"" + candidate.getClass().getCanonicalName() + "\" is not supported for SingleValue");
    }
  }

  public SingleValue<I, A> copy() throws VisitorException {
    // Delegates to the copy constructor, so a value of an unsupported class surfaces here as
    // VisitorException.
    return new SingleValue(this);
  }

  /**
   * Three-valued equality: a non-SingleValue argument gives FALSE, differing type tags give
   * UNKNOWN, and a null value on this side gives UNKNOWN, so two NULLVALUE nodes compare as
   * UNKNOWN; otherwise the raw values decide, e.g. NUMBER 5 against NUMBER 5 gives TRUE.
   */
  public Trinary trinaryEquals(Object other) {
    if (null != other && other instanceof SingleValue) {
      SingleValue otherValue = (SingleValue)other;
      if (this.valueType == otherValue.valueType) {
        if (null == this.value) {
          return de.sytavia.doxis4.commons.query.tree.Trinary.UNKNOWN;
        }

        return this.value.equals(otherValue.value) ? de.sytavia.doxis4.commons.query.tree.Trinary.TRUE : de.sytavia.doxis4.commons.query.tree.Trinary.FALSE;
      }

      return de.sytavia.doxis4.commons.query.tree.Trinary.UNKNOWN;
    } else {
      return de.sytavia.doxis4.commons.query.tree.Trinary.FALSE;
    }
  }

  /**
   * Combines the type tag and the value so that nodes equal under equals, which needs the same tag
   * and equal values, get the same hash; a null value adds 0.
   */
  public int hashCode() {
    return this.valueType.hashCode() * 57 + (null != this.value ? this.value.hashCode() : 0);
  }

  /**
   * Unlike trinaryEquals, two NULLVALUE nodes are equal here; other tags need both values non-null
   * and equal, so NUMBER 1 and FLOAT 1.0 differ by tag alone.
   */
  public boolean equals(Object other) {
    if (!(other instanceof SingleValue)) {
      return false;
    } else {
      SingleValue otherValue = (SingleValue)other;
      return this.valueType.equals(otherValue.valueType) && (this.valueType == ValueType.NULLVALUE || this.value != null && otherValue.value != null && this.value.equals(otherValue.value));
    }
  }

  /**
   * Conversion and its TypeMismatchException live in QueryUtils; the node's location is passed
   * along for error reporting.
   */
  public boolean getBoolean() throws TypeMismatchException {
    return QueryUtils.convertToBoolean(this.value, this.getLocation(), this.valueType);
  }

  public long getLong() throws TypeMismatchException {
    return QueryUtils.convertToLong(this.value, this.getLocation(), this.valueType);
  }

  public long getDateLong() throws TypeMismatchException {
    return QueryUtils.convertToDateLong(this.value, this.getLocation(), this.valueType);
  }

  /**
   * Goes through the date long, so the long stored by dateValue is turned back into a LocalDate.
   */
  public LocalDate getLocalDate() throws TypeMismatchException {
    return QueryUtils.longToLocalDate(this.getDateLong(), this.getLocation());
  }

  public long getDateTimeLong() throws TypeMismatchException {
    return QueryUtils.convertToDateTimeLong(this.value, this.getLocation(), this.valueType);
  }

  public LocalDateTime getLocalDateTime() throws TypeMismatchException {
    return QueryUtils.longToLocalDateTime(this.getDateTimeLong(), this.getLocation());
  }

  /**
   * Unlike the other getters, passes no type tag to the number conversion.
   */
  public double getDouble() throws TypeMismatchException {
    return QueryUtils.convertToNumber(this.value, this.getLocation(), null).doubleValue();
  }

  /**
   * Returns the text <null> for a null value instead of throwing; other values use their plain
   * toString, without the quotes that toString adds.
   */
  public String getString() throws TypeMismatchException {
    return null == this.value ? "<null>" : this.value.toString();
  }

  public static <I, A> SingleValue<I, A> booleanValue(Builder<I> builder, boolean val, Location location) {
    return new SingleValue(builder, location, ValueType.BOOLEAN, val);
  }

  public static <I, A> SingleValue<I, A> stringValue(Builder<I> builder, String val, Location location) {
    return new SingleValue(builder, location, ValueType.STRING, val);
  }

  public static <I, A> SingleValue<I, A> stringValue(Expression<I, A> parent, String val) {
    return stringValue(parent.builder, val, parent.getLocation());
  }

  public static <I, A> Expression<I, A> automaticValue(Expression<I, A> parent, Object rawVal) {
    return automaticValue(parent.builder, rawVal, parent.getLocation());
  }

  /**
   * Maps a raw Java object to a literal: null becomes NULLVALUE, object arrays and collections
   * become a ListOperator of recursively converted children, Boolean becomes BOOLEAN, Long and
   * Integer become NUMBER, Double and Float become FLOAT, and anything else becomes STRING via
   * toString; e.g. a list of 3 and "a" gives a list holding NUMBER 3 and STRING 'a'.
   */
  public static <I, A> Expression<I, A> automaticValue(Builder<I> builder, Object rawVal, Location location) {
    if (null == rawVal) {
      return nullValue(builder, location);
    } else {
      // Object arrays are wrapped as a list so they take the collection branch below.
      if (rawVal.getClass().isArray()) {
        rawVal = Arrays.asList((Object[])rawVal);
      }

      Iterator iterator;
      if (rawVal instanceof Collection) {
        ListOperator listOperator = new ListOperator(builder);
        iterator = ((Collection)rawVal).iterator();

        while(iterator.hasNext()) {
          Object element = iterator.next();
          // Nested collections recurse into nested ListOperator children, each element getting the
          // same location.
          listOperator.addChild(automaticValue(builder, element, location));
        }

        return listOperator;
      } else if (rawVal instanceof Boolean) {
        return booleanValue(builder, (Boolean)rawVal, location);
      } else if (rawVal instanceof Long) {
        return numberValue(builder, (Long)rawVal, location);
      } else if (rawVal instanceof Integer) {
        return numberValue(builder, (Integer)rawVal, location);
      } else if (rawVal instanceof Double) {
        return floatValue(builder, (Double)rawVal, location);
      } else {
        return (Expression)(rawVal instanceof Float ? floatValue(builder, (Float)rawVal, location) : stringValue(builder, rawVal.toString(), location));
      }
    }
  }

  /**
   * Integer arguments widen to long, so NUMBER nodes built here hold a Long.
   */
  public static <I, A> SingleValue<I, A> numberValue(Builder<I> builder, long val, Location location) {
    return new SingleValue(builder, location, ValueType.NUMBER, val);
  }

  /**
   * Float arguments widen to double, so FLOAT nodes built here hold a Double.
   */
  public static <I, A> SingleValue<I, A> floatValue(Builder<I> builder, double val, Location location) {
    return new SingleValue(builder, location, ValueType.FLOAT, val);
  }

  public static <I, A> SingleValue<I, A> datetimeValue(Builder<I> builder, long val, Location location) {
    return new SingleValue(builder, location, ValueType.DATETIME, val);
  }

  /**
   * Stores the date-time as the long from QueryUtils.localDateTimeToLong, the same form the long
   * overload takes directly.
   */
  public static <I, A> SingleValue<I, A> datetimeValue(Builder<I> builder, LocalDateTime val, Location location) {
    return new SingleValue(builder, location, ValueType.DATETIME, QueryUtils.localDateTimeToLong(val));
  }

  public static <I, A> SingleValue<I, A> dateValue(Builder<I> builder, long val, Location location) {
    return new SingleValue(builder, location, ValueType.DATE, val);
  }

  public static <I, A> SingleValue<I, A> dateValue(Builder<I> builder, LocalDate val, Location location) {
    return new SingleValue(builder, location, ValueType.DATE, QueryUtils.localDateToLong(val));
  }

  public static <I, A> SingleValue<I, A> nullValue(Builder<I> builder, Location location) {
    return new SingleValue(builder, location, ValueType.NULLVALUE, null);
  }

  public static <I, A> SingleValue<I, A> nullValue(Expression<I, A> parent) {
    return nullValue(parent.builder, parent.getLocation());
  }

  /**
   * Builds a list of STRING literals sharing one location; a null collection yields an empty list,
   * and a null element becomes a NULLVALUE child through the constructor.
   */
  public static <I, A> ListOperator<I, A> valueList(Builder<I> builder, Collection<String> values, Location location) {
    ListOperator listOp = new ListOperator(builder);
    listOp.setLocation(location);
    if (null != values) {
      Iterator iterator = values.iterator();

      while(iterator.hasNext()) {
        String value = (String)iterator.next();
        listOp.addChild(stringValue(builder, value, location));
      }
    }

    return listOp;
  }

  public static <I, A> ListOperator<I, A> valueList(Expression<I, A> parent, Collection<String> values) {
    return valueList(parent.builder, values, parent.getLocation());
  }

  /**
   * Returns the type both operands can be treated as: NULLVALUE if either side is NULLVALUE,
   * otherwise the valueMatrix entry at the two ordinals, e.g. STRING and NUMBER give NUMBER; a
   * null entry, as for FLOAT and DATE, throws VisitorException.
   */
  public static ValueType findMatchingValueType(Location location, ValueType first, ValueType second) {
    if (first != ValueType.NULLVALUE && second != ValueType.NULLVALUE) {
      ValueType matchingType = valueMatrix[first.ordinal()][second.ordinal()];
      if (null == matchingType) {
        throw new VisitorException(location, "Can't find a matching type between " + first.name() + " and " + second.name());
      } else {
        return matchingType;
      }
    } else {
      return ValueType.NULLVALUE;
    }
  }

  /**
   * Returns this unchanged when the tag already matches or the target is NULLVALUE. Otherwise the
   * cast is allowed only if valueMatrix maps this tag and the target to the target itself: STRING
   * to NUMBER gives NUMBER and converts via QueryUtils, while NUMBER to STRING gives NUMBER rather
   * than STRING and throws VisitorException.
   */
  public SingleValue<I, A> castTo(ValueType valueType) throws TypeMismatchException {
    if (this.valueType != valueType && valueType != ValueType.NULLVALUE) {
      Location location = this.getLocation();
      ValueType matchingType = valueMatrix[this.valueType.ordinal()][valueType.ordinal()];
      if (valueType != matchingType) {
        throw new VisitorException(location, "Can't cast a " + this.valueType.name() + " to a " + valueType.name());
      } else {
        // Any exception from the conversions below is rethrown as TypeMismatchException naming the
        // target type and keeping the cause.
        try {
          switch (valueType) {
            case STRING:
              return stringValue(this.builder, this.value.toString(), location);
            case NUMBER:
              return numberValue(this.builder, QueryUtils.convertToLong(this.value, location, this.valueType), location);
            case FLOAT:
              return floatValue(this.builder, QueryUtils.convertToNumber(this.value, location, this.valueType).doubleValue(), location);
            case BOOLEAN:
              return booleanValue(this.builder, QueryUtils.convertToBoolean(this.value, location, this.valueType), location);
            case DATETIME:
              return datetimeValue(this.builder, QueryUtils.convertToDateTimeLong(this.value, location, this.valueType), location);
            case DATE:
              return dateValue(this.builder, QueryUtils.convertToDateLong(this.value, location, this.valueType), location);
            default:
              break;
          }
        } catch (Exception e) {
          throw new TypeMismatchException(location, "Casting to " + valueType.name() + " failed: " + e.getMessage(), e);
        }
        throw new TypeMismatchException(location, "Unsupported valueType target: " + valueType.name());
      }
    } else {
      return this;
    }
  }

  /**
   * Casts the other operand to this node's tag first, so the comparison is asymmetric: NUMBER 5
   * against STRING "7" converts the string to a long and compares 5 with 7, while STRING against
   * NUMBER throws because valueMatrix forbids NUMBER to STRING. NUMBER, DATE and DATETIME all
   * compare as longs.
   */
  public int compareTo(SingleValue<I, A> other) {
    SingleValue sameType = other.castTo(this.valueType);
    switch (this.valueType) {
      case STRING:
        return this.getString().compareTo(sameType.getString());
      case NUMBER:
      case DATETIME:
      case DATE:
        return Long.compare(this.getLong(), sameType.getLong());
      case FLOAT:
        return Double.compare(this.getDouble(), sameType.getDouble());
      case BOOLEAN:
        return Boolean.compare(this.getBoolean(), sameType.getBoolean());
      default:
        throw new VisitorException(this.getLocation(), "Unsupported valueType target: " + this.valueType.name());
    }
  }

  /**
   * Only STRING nodes compare ignoring case, after casting the other operand to STRING; every
   * other tag defers to compareTo.
   */
  public int compareToIgnoreCase(SingleValue<I, A> other) {
    if (this.valueType != ValueType.STRING) {
      return this.compareTo(other);
    } else {
      SingleValue sameType = other.castTo(this.getValueType());
      return this.getString().compareToIgnoreCase(sameType.getString());
    }
  }

  // The value is serialized as its string form and converted back by type on reading.
  private void writeObject(ObjectOutputStream out) throws IOException {
    // readObject reads the tag first to know how to parse the string that follows, so both must
    // keep this order.
    out.writeObject(this.valueType);
    out.writeObject(this.value != null ? this.value.toString() : null);
  }

  /**
   * Rebuilds the value from the string written by writeObject using the converter for the stored
   * tag, with no location available; a BLOB tag throws UnsupportedOperationException.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    this.valueType = (ValueType)in.readObject();
    String stringVal = (String)in.readObject();
    switch (this.valueType) {
      case STRING:
        this.value = stringVal;
        break;
      case NUMBER:
        this.value = QueryUtils.convertToLong(stringVal, null, this.valueType);
        break;
      case FLOAT:
        this.value = QueryUtils.convertToNumber(stringVal, null, this.valueType).doubleValue();
        break;
      case BOOLEAN:
        this.value = QueryUtils.convertToBoolean(stringVal, null, this.valueType);
        break;
      case DATETIME:
        this.value = QueryUtils.convertToDateTimeLong(stringVal, null, this.valueType);
        break;
      case DATE:
        this.value = QueryUtils.convertToDateLong(stringVal, null, this.valueType);
        break;
      case NULLVALUE:
        this.value = null;
        break;
      default:
        throw new UnsupportedOperationException("ValueType " + this.valueType.name() + " is not supported");
    }

  }

  // Common type of two value types, indexed by their ordinals; null means the types don't match.
  private static final ValueType[][] valueMatrix = new ValueType[][]{{ValueType.STRING, ValueType.NUMBER, ValueType.FLOAT, ValueType.BOOLEAN, ValueType.DATETIME, ValueType.DATE, null, null}, {ValueType.NUMBER, ValueType.NUMBER, ValueType.FLOAT, ValueType.BOOLEAN, ValueType.DATETIME, ValueType.DATE, null, null}, {ValueType.FLOAT, ValueType.FLOAT, ValueType.FLOAT, ValueType.BOOLEAN, null, null, null, null}, {ValueType.BOOLEAN, ValueType.BOOLEAN, ValueType.BOOLEAN, ValueType.BOOLEAN, null, null, null, null}, {ValueType.DATETIME, ValueType.DATETIME, null, null, ValueType.DATETIME, ValueType.DATE, null, null}, {ValueType.DATE, ValueType.DATE, null, null, ValueType.DATETIME, ValueType.DATE, null, null}, {null, null, null, null, null, null, ValueType.BLOB, null}, {null, null, null, null, null, null, null, ValueType.NULLVALUE}};
}
