/*
 * Adds nothing to the record adapter, so folder nodes inherit its qualifier R.
 */
package de.sytavia.doxis4.attribute.internal.adapter;

public interface FolderNodeAdapter<RELEASE_STATUS, DISPOSAL_STATUS, LIFECIRCLE_STATE> extends RecordAdapter<RELEASE_STATUS, DISPOSAL_STATUS, LIFECIRCLE_STATE> {
}
