/*
 * Abstract configuration subtype of SysEvtDocumentData that adds no fields.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public abstract class SysEvtConfigurationData extends SysEvtDocumentData {

    private static final long serialVersionUID = 6998049778077089875L;

}
