/*
 * Case tests for validator text: a string counts as upper or lower case when converting it leaves
 * it unchanged, and null counts as both.
 */
package de.sytavia.doxis4.attribute.format.validator;

class Strings {
  static boolean isUpperCase(String str) {

    if (str == null) {
      return true;
    }
    // toUpperCase turns ß into "SS", so ß is replaced first to keep such words from failing.
    String teststr = str.replace("\u00DF", "S");
    return teststr.equals(teststr.toUpperCase());
  }

  static boolean isLowerCase(String str) {

    if (str == null) {
      return true;
    }
    return str.equals(str.toLowerCase());
  }
}
