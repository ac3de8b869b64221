/*
 * Five possible outcomes of validating stored content, one constant per result.
 */
package com.sytavia.sedna.client.model.document;

public enum ContentValidationStatus {

	OK, NO_HASHVALUE, HASHALGORITHM_NOT_FOUND, HASHVALUE_DOES_NOT_MATCH, NOT_FOUND;

}
