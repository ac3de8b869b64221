package de.sst.watermark;

import com.sytavia.blueline.watermark.IWatermark;

/**
 * Text watermark of the helper library.
 */
public class TextWatermark implements IWatermark {
}
