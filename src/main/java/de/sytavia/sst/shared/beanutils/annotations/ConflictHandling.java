package de.sytavia.sst.shared.beanutils.annotations;

/**
 * Picks whether conflicting values are kept, overwritten or merged when properties are included.
 */
public enum ConflictHandling {
    KEEP, OVERWRITE, MERGE
}
