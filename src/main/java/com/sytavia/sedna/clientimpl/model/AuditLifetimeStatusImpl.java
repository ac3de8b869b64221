/*
 * Wraps an AuditLifetimeStatusData transfer object read-only and exposes its eight values through
 * getters that read that object on every call, so nothing is copied at construction. equals,
 * hashCode and toString are all built from those same getters, which keeps the three consistent
 * with whatever the wrapped object holds at the moment they run.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AuditLifetimeStatus;
import com.sytavia.sedna.services.transfer.xf.types.AuditLifetimeStatusData;

import java.util.Date;
import java.util.Objects;

public class AuditLifetimeStatusImpl implements AuditLifetimeStatus {


    /**
     * Generated serial version UID
     */
    private static final long serialVersionUID = -2727436721271952299L;
    /**
     * The dto
     *
     */
    private final AuditLifetimeStatusData dto;

    /**
     * Constructor
     *
     * @param dto, the dto
     */
    public AuditLifetimeStatusImpl(AuditLifetimeStatusData dto) {
        // The reference is kept as given, with no check; every getter, and so equals, hashCode and
        // toString, reads through it.
        this.dto = dto;
    }


    public String getLifetimeConfigId() {
        return dto.getLifetimeConfigId();
    }

    public Date getArchivedUntil() {
        return dto.getArchivedUntil();
    }

    public long getLastArchivalPackage() {
        return dto.getLastArchivalPackage();
    }

    public Date getLastArchived() {
        return dto.getLastArchived();
    }

    public Date getDeletedUntil() {
        return dto.getDeletedUntil();
    }

    public long getLastDeletionPackage() {
        return dto.getLastDeletionPackage();
    }

    public Date getLastDeleted() {
        return dto.getLastDeleted();
    }

    public Date getModificationDate() {
        return dto.getModificationDate();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain AuditLifetimeStatusImpl, even when every value matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AuditLifetimeStatusImpl that = (AuditLifetimeStatusImpl) o;

        // The two package counters are compared first as plain longs; after that, each nullable
        // value counts as equal when both sides are null or both hold equal objects.
        if (getLastArchivalPackage() != that.getLastArchivalPackage()) {
            return false;
        }
        if (getLastDeletionPackage() != that.getLastDeletionPackage()) {
            return false;
        }
        if (getArchivedUntil() != null ? !Objects.equals(getArchivedUntil(), that.getArchivedUntil()) : that.getArchivedUntil() != null) {
            return false;
        }
        if (getDeletedUntil() != null ? !Objects.equals(getDeletedUntil(), that.getDeletedUntil()) : that.getDeletedUntil() != null) {
            return false;
        }
        if (getLastArchived() != null ? !Objects.equals(getLastArchived(), that.getLastArchived()) : that.getLastArchived() != null) {
            return false;
        }
        if (getLastDeleted() != null ? !Objects.equals(getLastDeleted(), that.getLastDeleted()) : that.getLastDeleted() != null) {
            return false;
        }
        if (getLifetimeConfigId() != null ? !Objects.equals(getLifetimeConfigId(), that.getLifetimeConfigId()) : that.getLifetimeConfigId() != null) {
            return false;
        }
        if (getModificationDate() != null ? !Objects.equals(getModificationDate(), that.getModificationDate()) : that.getModificationDate() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same eight values that equals compares, in a fixed order with the usual
        // multiplier of 31, and each null contributes 0, so two instances that are equal always
        // get the same hash.
        int result = getLifetimeConfigId() != null ? getLifetimeConfigId().hashCode() : 0;
        result = 31 * result + (getArchivedUntil() != null ? getArchivedUntil().hashCode() : 0);
        // A long is folded into an int by XOR of its high and low 32 bits. For 4294967297 the high
        // half is 1 and the low half is 1, so this term adds 0.
        result = 31 * result + (int) (getLastArchivalPackage() ^ (getLastArchivalPackage() >>> 32));
        result = 31 * result + (getLastArchived() != null ? getLastArchived().hashCode() : 0);
        result = 31 * result + (getDeletedUntil() != null ? getDeletedUntil().hashCode() : 0);
        result = 31 * result + (int) (getLastDeletionPackage() ^ (getLastDeletionPackage() >>> 32));
        result = 31 * result + (getLastDeleted() != null ? getLastDeleted().hashCode() : 0);
        result = 31 * result + (getModificationDate() != null ? getModificationDate().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Produces text such as AuditLifetimeStatusImpl[lifetimeConfigId = [x], archivedUntil =
        // [null], lastArchivalPackage = [0], ...], with null values printed as null.
        final StringBuilder sb = new StringBuilder(AuditLifetimeStatusImpl.class.getSimpleName());
        sb.append('[');
        sb.append("lifetimeConfigId = [").append(getLifetimeConfigId()).append(']');
        sb.append(", archivedUntil = [").append(getArchivedUntil()).append(']');
        sb.append(", lastArchivalPackage = [").append(getLastArchivalPackage()).append(']');
        sb.append(", lastArchived = [").append(getLastArchived()).append(']');
        sb.append(", deletedUntil = [").append(getDeletedUntil()).append(']');
        sb.append(", lastDeletionPackage = [").append(getLastDeletionPackage()).append(']');
        sb.append(", lastDeleted = [").append(getLastDeleted()).append(']');
        sb.append(", modificationDate = [").append(getModificationDate()).append(']');
        sb.append(']');
        return sb.toString();
    }
}
