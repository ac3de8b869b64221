/*
 * Index error with code UPDATE_INSTANCE_NUM carrying the config id and instance number.
 */
package com.sytavia.sedna.fulltext.base;

public class InstanceNumUpdateException extends IndexException {

    public InstanceNumUpdateException(FulltextIndexConfiguration ftxCfg, int instanceNum) {
        super(IndexErrorCode.UPDATE_INSTANCE_NUM, ftxCfg.getConfigID(), instanceNum);
    }
}
