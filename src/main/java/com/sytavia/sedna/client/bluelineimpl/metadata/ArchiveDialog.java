/*
 * Declares an empty public class with no fields or methods.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

public class ArchiveDialog {
}
