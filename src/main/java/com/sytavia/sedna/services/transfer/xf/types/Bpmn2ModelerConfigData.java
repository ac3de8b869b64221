/*
 * Pairs a URL fragment with a list of string key-value entries for a BPMN 2 modeler.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;

public class Bpmn2ModelerConfigData
{
    private String urlPart;
    /**
     * The parameters are a list rather than a map, so their order is kept and duplicate keys are
     * not rejected.
     */
    private List<MapEntry_String_String> parameters;

    public String getUrlPart()
    {
        return urlPart;
    }

    public void setUrlPart(String urlPart)
    {
        this.urlPart = urlPart;
    }

    public List<MapEntry_String_String> getParameters()
    {
        return parameters;
    }

    public void setParameters(List<MapEntry_String_String> parameters)
    {
        this.parameters = parameters;
    }
}
