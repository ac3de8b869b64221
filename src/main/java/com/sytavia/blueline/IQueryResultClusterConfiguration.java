package com.sytavia.blueline;

/**
 * Query result cluster configuration in the Blueline API.
 */
public interface IQueryResultClusterConfiguration {
}
