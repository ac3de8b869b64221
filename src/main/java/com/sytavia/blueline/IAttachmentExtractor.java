package com.sytavia.blueline;

/**
 * Attachment extractor in the Blueline API.
 */
public interface IAttachmentExtractor {
}
