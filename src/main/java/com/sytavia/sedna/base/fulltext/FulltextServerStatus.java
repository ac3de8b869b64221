package com.sytavia.sedna.base.fulltext;

/**
 * Use ONLY by client accessible services:
 * FulltextServiceInternal or RestFulltextServiceInternal!
 * The mapping to the dynamic internal class FulltextServerStatus should be:
 * DOWN         -> OFFLINE
 * STARTING     -> STARTING
 * STOPPING     -> STOPPING
 * OPERATING    -> RUNNING
 */
public enum FulltextServerStatus {
    /**
     * UNREACHABLE has no counterpart in the mapping listed above.
     */
    STARTING,
    STOPPING,
    RUNNING,
    OFFLINE,
    UNREACHABLE
}
