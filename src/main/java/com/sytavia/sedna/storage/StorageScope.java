package com.sytavia.sedna.storage;

/**
 * Storage scope definition.
 * <ul>
 * <li><strong>CHECK</strong>: table create, tuple insert, check.</li>
 * <li><strong>READ</strong>: tuple select</li>
 * <li><strong>SYSTEM</strong>: tuple select</li>
 * </ul>
 * 
 * 
 */
public enum StorageScope {

    /**
     * name() is stored in locator JSON; renaming breaks parsing of existing locators.
     */
    CHECK, READ, SYSTEM;

    private StorageScope() {
    }

}
