package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

/**
 * The data to extract the text from
 */
public interface FtDataProvider extends Serializable
{
}
