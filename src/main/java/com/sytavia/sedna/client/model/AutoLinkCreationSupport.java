/*
 * Settings for creating links automatically: for which parent types, on which events, and whether
 * changes touch only links that were created automatically.
 */
package com.sytavia.sedna.client.model;

import java.util.Set;

public interface AutoLinkCreationSupport {
    AutoLinkEstablishFor getAutoLinkEstablishFor();

    void setAutoLinkEstablishFor(final AutoLinkEstablishFor value);

    Set<AutoLinkEstablishOn> getAutoLinkEstablishOn();

    /**
     * Two ways to give the same event set: as varargs constants or as a Set.
     */
    void setAutoLinkEstablishOn(final AutoLinkEstablishOn... value);

    void setAutoLinkEstablishOn(final Set<AutoLinkEstablishOn> value);

    boolean isChangeAutomaticCreatedLinksOnly();

    void setChangeAutomaticCreatedLinksOnly(final boolean value);
}
