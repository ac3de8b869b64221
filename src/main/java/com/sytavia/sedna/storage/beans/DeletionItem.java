/*
 * Immutable serializable value naming one locator to delete under a deletion rule, together with
 * privileged and single-instance flags. All four fields take part in equals, hashCode and
 * toString, so items compare correctly as list elements or set members.
 */
package com.sytavia.sedna.storage.beans;

import java.io.Serializable;
import java.util.Objects;
import java.util.StringJoiner;

public class DeletionItem implements Serializable {

    private static final long serialVersionUID = 3097571525796182993L;
    
    private final String csbDeletionRuleId;
    private final String locator;
    private final boolean privileged;
    private final boolean singleInstance;

    /**
     * No argument is checked; null rule ids or locators are stored as given and compared with
     * Objects.equals.
     */
    public DeletionItem(String csbDeletionRuleId, String locator, boolean privileged, boolean singleInstance) {
        this.csbDeletionRuleId = csbDeletionRuleId;
        this.locator = locator;
        this.privileged = privileged;
        this.singleInstance = singleInstance;
    }

    public String getCsbDeletionRuleId() {
        return csbDeletionRuleId;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeletionItem that = (DeletionItem) o;
        return privileged == that.privileged && singleInstance == that.singleInstance && Objects.equals(csbDeletionRuleId, that.csbDeletionRuleId) && Objects.equals(locator, that.locator);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the two booleans and combines the same four fields that equals
        // compares, keeping the two methods consistent.
        return Objects.hash(csbDeletionRuleId, locator, privileged, singleInstance);
    }


    public String getLocator() {
        return locator;
    }

    public boolean isPrivileged() {
        return privileged;
    }

    public boolean isSingleInstance() {
        return singleInstance;
    }

    @Override
    public String toString() {
        // Produces text such as DeletionItem[csbDeletionRuleId='r1', locator='l1',
        // privileged=true, singleInstance=false]; a null string prints as 'null'.
        return new StringJoiner(", ", DeletionItem.class.getSimpleName() + "[", "]")
                .add("csbDeletionRuleId='" + csbDeletionRuleId + "'")
                .add("locator='" + locator + "'")
                .add("privileged=" + privileged)
                .add("singleInstance=" + singleInstance)
                .toString();
    }
}
