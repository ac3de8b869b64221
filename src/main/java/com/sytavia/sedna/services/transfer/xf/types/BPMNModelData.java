/*
 * Process model whose binary content lives in the inherited additional-property map under one key
 * rather than in a field.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import javax.xml.bind.annotation.XmlTransient;

public class BPMNModelData extends AbstractProcessModelData
{
    /**
     * XmlTransient keeps hasContent out of JAXB mapping; it, getBinaryContent and setBinaryContent
     * all use the key bpmn2model.content.
     */
    @XmlTransient
    public boolean hasContent()
    {
        return hasAdditionalProperty("bpmn2model.content");
    }

    @XmlTransient
    public byte[] getBinaryContent()
    {
        return getAdditionalPropertySingleValue("bpmn2model.content", byte[].class);
    }

    public void setBinaryContent(byte[] content)
    {
        setAdditionalProperty("bpmn2model.content", content);
    }
}
