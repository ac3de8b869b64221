/*
 * Task that additionally records the id of a referenced process type.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class BuildtimeTaskData extends TaskData
{
    private String referencedProcessTypeId;

    public String getReferencedProcessTypeId()
    {
        return referencedProcessTypeId;
    }

    public void setReferencedProcessTypeId(String referencedProcessTypeId)
    {
        this.referencedProcessTypeId = referencedProcessTypeId;
    }

    @Override
    public String toString()
    {
        // Delegates to the inherited toString(String), passing "BT"; this override does not add
        // referencedProcessTypeId to the text.
        return toString("BT");
    }
}
