package de.sytavia.doxis4.commons.utils;

/** some common utils shared between all doxis4 components */
public class CommonUtils {

  /** @return the system line separator */
  public static String getLineSeparator() {
    return System.getProperty("line.separator");
  }
  
  /** @return safe valueOf */
  public static <T extends Enum<T>> T safeValueOf(Class<T> enumType, String s) {
    return s == null ? null : Enum.valueOf(enumType, s);
  }
  
  /** enumType.valueOf(enumType, e.name()), i.e. take one enum type to initialize / create another */
  public static <T extends Enum<T>> T safeValueOf(Class<T> enumType, Enum<?> e) {
    return e == null ? null : Enum.valueOf(enumType, e.name());
  }

  /** safe enum.name() */
  public static String safeGetName( Enum e ) {
    return e == null ? null : e.name();
  }
 
}
