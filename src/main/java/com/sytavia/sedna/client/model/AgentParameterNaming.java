package com.sytavia.sedna.client.model;

/**
 * Specifies the way the names of the parameters of an agent definition are constructed.
 */
public enum AgentParameterNaming {

    /**
     * Parameter names are identical to the trigger attribute definition ID.
     */
    UUID,

    /**
     * Uses just the short names of the attribute definitions, delimited by '-'; for example <code>DOCUMENT-KEYS::KLASSE</code>.
     */
    SHORTNAME,

    /**
     * Uses fully qualified names in short form of the attributes with format <i>[nodename-]classname-attributedefname</i>, delimited by '-'; for example <code>BPOS-DOCUMENT-KEYS-KLASSE</code>
     */
    SHORT_FQNAME

}
