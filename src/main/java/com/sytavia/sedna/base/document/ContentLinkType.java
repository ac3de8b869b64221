/*
 * Enumerates three kinds of content link: URL, UNC and DX4.
 */
package com.sytavia.sedna.base.document;

public enum ContentLinkType {
	URL, UNC, DX4;

}
