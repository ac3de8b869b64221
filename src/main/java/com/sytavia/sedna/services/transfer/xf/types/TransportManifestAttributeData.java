package com.sytavia.sedna.services.transfer.xf.types;

/**
 * One main attribute of the manifest of a transport package, as key and value.
 */
public class TransportManifestAttributeData extends MapEntry_String_String {

	private static final long serialVersionUID = 1L;
}
