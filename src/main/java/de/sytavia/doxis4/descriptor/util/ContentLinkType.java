/*
 * Three kinds of content link target: URL, UNC or DX4.
 */
package de.sytavia.doxis4.descriptor.util;

public enum ContentLinkType {
                             URL,
                             UNC,
                             DX4
}
