/*
 * Concrete SysEvtEventData subtype that adds no fields, only its serialization version id.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class SysEvtCustomData extends SysEvtEventData {

    private static final long serialVersionUID = -8088448519206502900L;

}
