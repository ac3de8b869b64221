/*
 * Comparison operators for additional item searches, including the null checks IS_NULL and
 * IS_NOT_NULL.
 */
package com.sytavia.sedna.client.model.search;

public enum AdditionalItemSearchOperator {
  EQUALS, NOT_EQUALS, LIKE, IN, LT, GT, LTE, GTE, IS_NULL, IS_NOT_NULL
}
