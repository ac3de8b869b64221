package de.sytavia.doxis4.commons;

import com.sytavia.sedna.ticket.TicketEncrypter;

import de.sytavia.doxis4.kubernetes.ClusterUtils;

import java.io.File;
import java.util.function.BiConsumer;

import org.apache.commons.io.FilenameUtils;

public class ServerIdUtils {
    public static final String DOMAIN_ID_FILENAME = "domain.id";

    /**
     * Builds the server id chain: an id from the old id file (if given) is taken over into the id file, which in a
     * Kubernetes cluster is in turn taken over into the Kubernetes key.
     */
    public static ServerId serverId(final String kubernetesKey, final File idFile, final File oldIdFile,
            final BiConsumer<ServerId, String> changeMonitor) {
        ServerId id = (oldIdFile == null) ? null : new FSServerId(null, changeMonitor, oldIdFile);
        id = new FSServerId(id, changeMonitor, idFile);

        if (ClusterUtils.runsInKubernetesCluster()) {
            id = new KubernetesServerId(id, changeMonitor, kubernetesKey);
        }
        return id;
    }

    public static String getSednaConfigurationDir() {
        return FilenameUtils.concat(TicketEncrypter.getHome(), "sedna.conf") + File.separator;
    }

    public static File getNodeIdPath(String nodeIdName) {
        return new File(FilenameUtils.concat(getSednaConfigurationDir(), nodeIdName));
    }

    public static File getDomainIdPath() {
        return getNodeIdPath(DOMAIN_ID_FILENAME);
    }

}
