/*
 * Declares a public class with no fields, no declared constructors and no methods.
 */
package com.sytavia.internal.foldermanagerimpl;

public class FolderOwner {

}
