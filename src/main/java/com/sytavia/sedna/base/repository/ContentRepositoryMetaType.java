package com.sytavia.sedna.base.repository;

import java.util.EnumSet;

public enum ContentRepositoryMetaType {

    STANDARD(false, null, null, true),
    WFL_RUNTIME(false, ContentRepositorySchemaVersion.VERSION_1, false, false),
    WFL_BUILDTIME(true, ContentRepositorySchemaVersion.VERSION_1, false, false),
    EXTERNAL(false, null, false, false);

    public final boolean systemOnly;
    /**
     * Null for STANDARD and EXTERNAL; only the WFL constants name a schema version.
     */
    public final ContentRepositorySchemaVersion requiredSchemaVersion;
    /**
     * Boxed: STANDARD holds null here, so unboxing it to boolean throws NullPointerException.
     */
    public final Boolean storageAware;
    public final boolean supportsAIP;

    //ATTENTION!!!
    /*never extend the max length, because if extended it is possible that the default db columns are too small and db schema errors are the result */
    public static final int MAX_LENGTH = 20;

    ContentRepositoryMetaType(boolean systemOnly, ContentRepositorySchemaVersion requiredSchemaVersion, Boolean storageAware,
            boolean supportsAIP) {
        this.systemOnly = systemOnly;
        this.requiredSchemaVersion = requiredSchemaVersion;
        this.storageAware = storageAware;
        this.supportsAIP = supportsAIP;
    }

    private static final EnumSet<ContentRepositoryMetaType> wflTypes = EnumSet.of(WFL_BUILDTIME, WFL_RUNTIME);

    /**
     * Returns false for null, STANDARD and EXTERNAL; true only for WFL_BUILDTIME and WFL_RUNTIME.
     */
    public static boolean isWorkflow(ContentRepositoryMetaType metaType) {
        return wflTypes.contains(metaType);
    }

}
