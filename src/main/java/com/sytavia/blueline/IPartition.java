package com.sytavia.blueline;

/**
 * Partition in the Blueline API.
 */
public interface IPartition {
}
