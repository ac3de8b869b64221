package com.sytavia.sedna.base.agentexecution;

/**
 * How should agent parameters be named?
 */
public enum AgentParameterNaming {

    /**
     * Use UUID (current default). ITERABLE_1234567890AABB00110Z
     */
   UUID,

    /**
     * Use shortname: is_document
     */

   SHORTNAME,

    /**
     * Use short fully qualified name: z.is_document
     */

   SHORT_FQNAME
;
}
