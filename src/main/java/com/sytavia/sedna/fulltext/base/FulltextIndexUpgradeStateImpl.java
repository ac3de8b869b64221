/*
 * Immutable value form of the upgrade progress state; all four values are fixed in the constructor
 * and only read afterwards.
 */
package com.sytavia.sedna.fulltext.base;

public class FulltextIndexUpgradeStateImpl implements FulltextIndexUpgradeState {
    private final boolean complete;
    private final long nextStartDate;
    private final long nextSubElement;
    private final String infoFromLastChunk;

    public FulltextIndexUpgradeStateImpl(boolean complete, long nextStartDate, long nextSubElement, String infoFromLastChunk) {
        this.complete = complete;
        this.nextStartDate = nextStartDate;
        this.nextSubElement = nextSubElement;
        this.infoFromLastChunk = infoFromLastChunk;
    }

    /**
     * Shared instance for a finished upgrade: complete is true, start date and sub-element are 0
     * and the info text is null, so those values carry no progress position.
     */
    public final static FulltextIndexUpgradeStateImpl FULLTEXT_INDEX_UPGRADE_STATE_COMPLETE = new FulltextIndexUpgradeStateImpl(true, 0, 0, null);


    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public long nextStartDate() {
        return nextStartDate;
    }

    @Override
    public long nextSubElement() {
        return nextSubElement;
    }

    @Override
    public String infoFromLastChunk() {
        return infoFromLastChunk;
    }
}
