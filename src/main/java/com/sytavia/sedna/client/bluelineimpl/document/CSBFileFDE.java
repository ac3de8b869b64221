/*
 * Subclasses FileFDE only to raise the long-file-name limit to 768; both constructors pass their
 * arguments straight through to FileFDE.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import de.serac.bluelineimpl.interfaces.IDescriptorValueTransformator;
import de.serac.shared.archiv.fde.FileFDE;

public class CSBFileFDE extends FileFDE {

    private static final long serialVersionUID = -7077049926947851747L;

    public CSBFileFDE(byte[] rawFde, IDescriptorValueTransformator aDVT, String key) {
        super(rawFde, aDVT, key);
    }

    public CSBFileFDE(String key) {
        super(key);
    }

    protected int getMaxLengthLongFileName() {
        return 768; 
    }
}
