package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the result dlg version list determination in the Blueline API.
 */
public enum ResultDlgVersionListDetermination {
}
