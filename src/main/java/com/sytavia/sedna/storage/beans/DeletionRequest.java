/*
 * Mutable serializable request grouping deletion items for one partition, passing the content
 * repository id and repository id to the AsyncRequest superclass. Its equals and hashCode extend
 * the superclass versions with the partition id and the item list, so two requests match only when
 * their items match in the same order.
 */
package com.sytavia.sedna.storage.beans;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DeletionRequest extends AsyncRequest {

    private static final long serialVersionUID = 6217480501573099135L;

    private String csbPartitionId;
    private List<DeletionItem> deletionItems;

    /**
     * Leaves deletionItems null, unlike the three-argument constructor, which starts with an empty
     * list; code using instances built this way must set the list or handle null.
     */
    public DeletionRequest() {
    }

    public DeletionRequest(String csbContentRepositoryId, String csbPartitionId, String repositoryId) {
        super(csbContentRepositoryId, repositoryId);
        this.csbPartitionId = csbPartitionId;
        this.deletionItems = new ArrayList<>();
    }

    public String getCsbPartitionId() {
        return csbPartitionId;
    }

    public void setCsbPartitionId(String csbPartitionId) {
        this.csbPartitionId = csbPartitionId;
    }

    /**
     * Returns the live list, so items added through it change this request and its hash code.
     */
    public List<DeletionItem> getDeletionItems() {
        return deletionItems;
    }

    public void setDeletionItems(List<DeletionItem> deletionItems) {
        this.deletionItems = deletionItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        DeletionRequest that = (DeletionRequest) o;
        if (!Objects.equals(csbPartitionId, that.csbPartitionId)) return false;
        // List equality is element by element and order-sensitive, relying on DeletionItem.equals.
        return Objects.equals(deletionItems, that.deletionItems);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (csbPartitionId != null ? csbPartitionId.hashCode() : 0);
        // A null list adds 0, while an empty list adds 1, the hash of an empty List.
        result = 31 * result + (deletionItems != null ? deletionItems.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeletionRequest[" +
                "csbContentRepositoryId = [" + this.getCsbContentRepositoryId() + "]" +
                ", csbPartitionId = [" + csbPartitionId + "]" +
                ", repositoryId = [" + this.getRepositoryId() + "]" +
                ", deletionItems = [" + deletionItems + "]" +
                "]";
    }
}
