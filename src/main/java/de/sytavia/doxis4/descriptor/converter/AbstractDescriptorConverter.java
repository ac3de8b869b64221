/*
 * Base for the descriptor converters. It holds a local configuration and an archive configuration,
 * both fixed at construction, plus a null check and an empty-string helper shared by subclasses
 * and a URL codec that is built on first use. Subclasses reach the configurations only through the
 * getters.
 */
package de.sytavia.doxis4.descriptor.converter;

import de.sytavia.doxis4.descriptor.IArchiveConfiguration;
import de.sytavia.doxis4.descriptor.ILocalConfiguration;
import de.sytavia.doxis4.descriptor.exception.NotAllowedException;

import java.util.Locale;

import org.apache.commons.codec.net.URLCodec;

public abstract class AbstractDescriptorConverter {

    private final ILocalConfiguration localConfiguration;

    private final IArchiveConfiguration archiveConfiguration;

    private URLCodec urlCodec = null;

    /**
     * Package-private so converters in this package can share one existing local configuration.
     * The archive configuration may be null; methods that need it check it themselves.
     */
    AbstractDescriptorConverter(ILocalConfiguration localConfiguration, IArchiveConfiguration archiveConfiguration) {
        this.localConfiguration = localConfiguration;
        this.archiveConfiguration = archiveConfiguration;
    }

    protected AbstractDescriptorConverter(IArchiveConfiguration archiveConfiguration) {
        // The cast selects the Locale overload, so a null locale is passed on to the
        // ILocalConfiguration constructor.
        this((Locale) null, archiveConfiguration);
    }

    protected AbstractDescriptorConverter(Locale locale, IArchiveConfiguration archiveConfiguration) {
        localConfiguration = new ILocalConfiguration(locale);
        this.archiveConfiguration = archiveConfiguration;
    }

    public ILocalConfiguration getConfiguration() {
        return localConfiguration;
    }

    protected IArchiveConfiguration getArchiveConfiguration() {
        return archiveConfiguration;
    }

    /**
     * Rejects null input with a NotAllowedException; for example, name "InternalDescriptorName"
     * gives the message "InternalDescriptorName must not be null!".
     */
    void checkNull(Object object, String name) throws NotAllowedException {
        if (object == null) {
            throw new NotAllowedException(name + " must not be null!");
        }
    }

    String toEmptyIfNull(String converted) {
        return converted != null ? converted : "";
    }

    /**
     * Built on the first call; later calls return that same instance.
     */
    protected URLCodec getURLCodec() {
        if (urlCodec == null) {
            urlCodec = new URLCodec();
        }
        return urlCodec;
    }
}
