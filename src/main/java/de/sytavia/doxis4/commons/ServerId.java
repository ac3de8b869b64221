/*
 * Holds a server id in storage that subclasses provide through _get and _set, chained to an
 * optional older ServerId. get reads its own storage first, then takes over an id from the older
 * instance, and otherwise may generate a random UUID. set and renew write through _set and pass
 * the previous id to the optional change monitor whenever the value really changed.
 */
package de.sytavia.doxis4.commons;

import java.io.IOException;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BiConsumer;

public abstract class ServerId {
    private final ServerId oldServerId;
    private final BiConsumer<ServerId, String> changeMonitor;

    protected ServerId(ServerId oldServerId, final BiConsumer<ServerId, String> changeMonitor) {
        this.oldServerId = oldServerId;
        this.changeMonitor = changeMonitor;
    }

    public String get() throws IOException {
        return get(true);
    }

    public String get(boolean generateIfNull) throws IOException {
        String id = _get();

        if (id == null) {
            if (oldServerId != null) {
                // Asking with false keeps the older instance from generating an id of its own. A
                // found id is copied here and cleared there, so the take-over happens only once.
                id = oldServerId.get(false);
                if (id != null) {
                    set(id);
                    oldServerId.set(null);
                    return id;
                }
            }

            if (generateIfNull) {
                id = UUID.randomUUID().toString();
                set(id);
            }
        }

        return id;
    }

    protected abstract String _get() throws IOException;

    public String getIfNotNull() throws IOException {
        return get(false);
    }

    public void set(String id) throws IOException {
        // The old value is read only when a monitor will be told about it.
        String prevId = changeMonitor == null ? null : _get();
        _set(id);

        if (changeMonitor != null && !Objects.equals(prevId, id)) {
            changeMonitor.accept(this, prevId);
        }
    }

    protected abstract void _set(String id) throws IOException;

    public String renew() throws IOException {
        String newId = UUID.randomUUID().toString();
        set(newId);

        return newId;
    }

    public abstract String location();

    @Override
    public String toString() {
        try {
            final StringBuilder sb = new StringBuilder();

            final String id = get(false);
            sb.append(id == null ? "no id" : id);
            sb.append(" (").append(location()).append(")");
            return sb.toString();
        }
        catch (Exception e) {
            return "error \"" + e + "\" reading the id from " + location();
        }
    }
}
