/*
 * Three fixed kinds of content link, selected by enum constant.
 */
package com.sytavia.sedna.client.model.document;

public enum ContentLinkType {

	URL, UNC, DX4

}
