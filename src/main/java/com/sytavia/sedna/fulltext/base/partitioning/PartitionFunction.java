/*
 * Declares an empty class with no fields or methods.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

public class PartitionFunction {

}
