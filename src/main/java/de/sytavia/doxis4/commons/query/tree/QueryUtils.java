package de.sytavia.doxis4.commons.query.tree;

import de.sytavia.doxis4.commons.query.Location;
import de.sytavia.doxis4.commons.query.TypeMismatchException;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Value conversions of the query tree. Dates and datetimes are held as longs in the CSB form:
 * DATE as yyyyMMdd, DATETIME as yyyyMMddHHmmssSSS. Text is read as such a number or in ISO form
 * (2017-06-16, 2017-06-16T18:05:09). A value that cannot be converted raises
 * {@link TypeMismatchException}.
 */
public final class QueryUtils {

  /** Factor between a DATE long and the DATETIME long of its midnight. */
  private static final long DATE_TO_DATETIME = 1000000000L;

  /** Number of digits of a DATE long. */
  private static final int DATE_DIGITS = 8;

  private static final DateTimeFormatter CSB_DATETIME = DateTimeFormatter.ofPattern("uuuuMMddHHmmssSSS");

  private QueryUtils() {
    super();
  }

  /**
   * Boolean value of an object: a Boolean, a number (true unless 0) or the text TRUE or FALSE
   * (any case); text of a NUMBER or FLOAT is read as a number.
   */
  public static boolean convertToBoolean(final Object value, final Location location, final ValueType valueType)
      throws TypeMismatchException {
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    if (value instanceof Number || (value instanceof String && (ValueType.NUMBER == valueType || ValueType.FLOAT == valueType))) {
      return 0.0d != convertToNumber(value, location, valueType).doubleValue();
    }
    if (value instanceof String) {
      final String text = ((String) value).trim();
      if ("TRUE".equalsIgnoreCase(text)) {
        return true;
      }
      if ("FALSE".equalsIgnoreCase(text)) {
        return false;
      }
    }
    throw mismatch(value, location, "BOOLEAN", null);
  }

  /** Integral value of a number or of its text. */
  public static long convertToLong(final Object value, final Location location, final ValueType valueType)
      throws TypeMismatchException {
    if (value instanceof Number) {
      return ((Number) value).longValue();
    }
    if (value instanceof String) {
      try {
        return Long.parseLong(((String) value).trim());
      } catch (final NumberFormatException e) {
        throw mismatch(value, location, "NUMBER", e);
      }
    }
    throw mismatch(value, location, "NUMBER", null);
  }

  /** A number, or its text read as a Long if integral and as a Double otherwise. */
  public static Number convertToNumber(final Object value, final Location location, final ValueType valueType)
      throws TypeMismatchException {
    if (value instanceof Number) {
      return (Number) value;
    }
    if (value instanceof String) {
      final String text = ((String) value).trim();
      try {
        return Long.valueOf(text);
      } catch (final NumberFormatException e) {
        try {
          return Double.valueOf(text);
        } catch (final NumberFormatException e2) {
          throw mismatch(value, location, "FLOAT", e2);
        }
      }
    }
    throw mismatch(value, location, "FLOAT", null);
  }

  /** Integer value of a number or of its text. */
  public static int convertToInt(final Object value, final Location location) throws TypeMismatchException {
    try {
      return Math.toIntExact(convertToLong(value, location, ValueType.NUMBER));
    } catch (final ArithmeticException e) {
      throw mismatch(value, location, "int", e);
    }
  }

  /**
   * DATE long (yyyyMMdd) of a value. A number of a DATETIME, or of more than 8 digits, is a DATETIME
   * long and loses its time.
   */
  public static long convertToDateLong(final Object value, final Location location, final ValueType valueType)
      throws TypeMismatchException {
    if (value instanceof Number) {
      final long number = ((Number) value).longValue();
      return ValueType.DATETIME == valueType || (ValueType.DATE != valueType && isDateTimeLong(number))
          ? number / DATE_TO_DATETIME : number;
    }
    if (value instanceof String) {
      final String text = ((String) value).trim();
      if (isDigits(text)) {
        return text.length() <= DATE_DIGITS ? localDateToLong(longToLocalDate(Long.parseLong(text), location))
            : localDateToLong(longToLocalDateTime(Long.parseLong(text), location).toLocalDate());
      }
      try {
        return localDateToLong(LocalDate.parse(text));
      } catch (final DateTimeParseException e) {
        return localDateToLong(parseDateTime(text, location).toLocalDate());
      }
    }
    throw mismatch(value, location, "DATE", null);
  }

  /**
   * DATETIME long (yyyyMMddHHmmssSSS) of a value. A number of a DATE, or of at most 8 digits, is a
   * DATE long and gets midnight.
   */
  public static long convertToDateTimeLong(final Object value, final Location location, final ValueType valueType)
      throws TypeMismatchException {
    if (value instanceof Number) {
      final long number = ((Number) value).longValue();
      return ValueType.DATE == valueType || (ValueType.DATETIME != valueType && !isDateTimeLong(number))
          ? number * DATE_TO_DATETIME : number;
    }
    if (value instanceof String) {
      final String text = ((String) value).trim();
      if (isDigits(text)) {
        return text.length() <= DATE_DIGITS
            ? localDateTimeToLong(longToLocalDate(Long.parseLong(text), location).atStartOfDay())
            : localDateTimeToLong(longToLocalDateTime(Long.parseLong(text), location));
      }
      try {
        return localDateTimeToLong(LocalDate.parse(text).atStartOfDay());
      } catch (final DateTimeParseException e) {
        return localDateTimeToLong(parseDateTime(text, location));
      }
    }
    throw mismatch(value, location, "DATETIME", null);
  }

  /** The date of a DATE long (yyyyMMdd). */
  public static LocalDate longToLocalDate(final long dateLong, final Location location) throws TypeMismatchException {
    try {
      return LocalDate.of((int) (dateLong / 10000), (int) (dateLong / 100 % 100), (int) (dateLong % 100));
    } catch (final DateTimeException e) {
      throw mismatch(dateLong, location, "DATE", e);
    }
  }

  /** The date and time of a DATETIME long (yyyyMMddHHmmssSSS). */
  public static LocalDateTime longToLocalDateTime(final long dateTimeLong, final Location location)
      throws TypeMismatchException {
    try {
      return LocalDateTime.parse(String.format("%017d", dateTimeLong), CSB_DATETIME);
    } catch (final DateTimeException e) {
      throw mismatch(dateTimeLong, location, "DATETIME", e);
    }
  }

  /** The DATE long (yyyyMMdd) of a date. */
  public static long localDateToLong(final LocalDate date) {
    return (date.getYear() * 100L + date.getMonthValue()) * 100L + date.getDayOfMonth();
  }

  /** The DATETIME long (yyyyMMddHHmmssSSS) of a date and time; finer than milliseconds is dropped. */
  public static long localDateTimeToLong(final LocalDateTime dateTime) {
    return Long.parseLong(dateTime.format(CSB_DATETIME));
  }

  /**
   * Order of two values: numbers and numeric text by value, other values of one kind (two texts,
   * two booleans, ...) by their natural order.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static int valueCompare(final Object first, final Object second) throws TypeMismatchException {
    if (isNumeric(first) && isNumeric(second)) {
      final Number n1 = convertToNumber(first, null, null);
      final Number n2 = convertToNumber(second, null, null);
      if ((n1 instanceof Double || n1 instanceof Float) || (n2 instanceof Double || n2 instanceof Float)) {
        return Double.compare(n1.doubleValue(), n2.doubleValue());
      }
      return Long.compare(n1.longValue(), n2.longValue());
    }
    if (first instanceof Comparable && null != second && first.getClass() == second.getClass()) {
      return ((Comparable) first).compareTo(second);
    }
    throw new TypeMismatchException(null, "Values " + first + " and " + second + " cannot be compared");
  }

  private static boolean isNumeric(final Object value) {
    if (value instanceof Number) {
      return true;
    }
    if (value instanceof String) {
      try {
        Double.parseDouble(((String) value).trim());
        return true;
      } catch (final NumberFormatException e) {
        return false;
      }
    }
    return false;
  }

  private static boolean isDateTimeLong(final long number) {
    return Math.abs(number) >= 100000000L;
  }

  private static boolean isDigits(final String text) {
    return !text.isEmpty() && text.chars().allMatch(Character::isDigit);
  }

  /** ISO date and time, with 'T' or a blank between date and time. */
  private static LocalDateTime parseDateTime(final String text, final Location location) throws TypeMismatchException {
    try {
      return LocalDateTime.parse(text.replace(' ', 'T'));
    } catch (final DateTimeParseException e) {
      throw mismatch(text, location, "DATETIME", e);
    }
  }

  private static TypeMismatchException mismatch(final Object value, final Location location, final String target,
      final Throwable cause) {
    return new TypeMismatchException(location, "Value " + value + " cannot be converted to " + target, cause);
  }
}
