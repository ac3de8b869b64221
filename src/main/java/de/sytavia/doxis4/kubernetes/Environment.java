package de.sytavia.doxis4.kubernetes;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Provide the current environment for secrets and config maps
 */
public final class Environment {

    private Environment() {
        super();
    }

    /**
     * @see #name(String)
     */
    private static final String SUFFIX;

    static {
        // Runs once at class load; inside a cluster a missing DX4_SERVER_TYPE throws here, so
        // every later name lookup fails with a class initialization error.
        String serverType = System.getenv("DX4_SERVER_TYPE");
        final String serverContext;

        if (StringUtils.isEmpty(serverType)) {
            if (ClusterUtils.runsInKubernetesCluster()) {
                throw new IllegalArgumentException("the environment-variable \"" + "DX4_SERVER_TYPE" + "\" is not defined");
            }
            serverType = "";
        }
        serverContext = System.getenv("DX4_SERVER_CONTEXT");

        // Lower-cased with Locale.ROOT, e.g. "AS" and "Prod" give "-as-prod"; with no server type
        // outside a cluster the suffix is a single hyphen.
        SUFFIX = '-' + serverType.toLowerCase(Locale.ROOT)
                + (StringUtils.isEmpty(serverContext) ? "" : ('-' + serverContext.toLowerCase(Locale.ROOT)));
    }

    /**
     * Ensure, that a name of a secret or a config map is unique in a Kubernetes cluster - so the name becomes
     * environment aware.
     */
    public static String name(final String name) {
        return name.toLowerCase(Locale.ROOT) + SUFFIX;
    }
}
