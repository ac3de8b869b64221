/*
 * Index error with code NEED_DETAILED_INDEX_CONFIGURATION carrying only the config id.
 */
package com.sytavia.sedna.fulltext.base;

public class NeedDetailedConfigException extends IndexException {

    public NeedDetailedConfigException(FulltextIndexConfiguration ftxCfg) {
        super(IndexErrorCode.NEED_DETAILED_INDEX_CONFIGURATION, ftxCfg.getConfigID());
    }
}
