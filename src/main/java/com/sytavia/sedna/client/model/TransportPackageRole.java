package com.sytavia.sedna.client.model;

/**
 * Define the role of a transport package.
 * Log packages can't be created, they are provided by the server.
 */
public enum TransportPackageRole {
    /**
     * Definition packages are normal packages that can be imported and exported
     * to another server.
     */
    DEFINITION,
    /**
     * Log packages can't be imported to another server or created. It is provided by the server.
     */
    LOG;
}
