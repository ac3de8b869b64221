package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

/**
 * Progress of an upgrade that runs in chunks. It must stay Serializable, so every implementation
 * has to be serializable.
 */
public interface FulltextIndexUpgradeState extends Serializable {

    /**
     * @return will be true when the upgrade is completed, false in the other case
     */
    boolean isComplete();

    /**
     * @return the Date from that on, a new subelement was migrated. Dates does not care about time.
     * @see #nextSubElement()
     */
    long nextStartDate();

    /**
     * @return the index in the list of subelements of the documents which should migrated next.
     * Therefore this position will be skipped at last migration step. We don't consider date in that case.
     * @see #nextStartDate()
     */
    long nextSubElement();

    /**
     * @return informal string from last call.
     */
    String infoFromLastChunk();
}
