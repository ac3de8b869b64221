package com.sytavia.sedna.client.model;

/**
 * Describes the status of the content including information about in four
 * different levels as follows:
 * <ul>
 * <li>No content at all</li>
 * <li>Simple content, such as text documents which can be viewed in other CS clients</li>
 * <li>Advanced content, such as 3D data (Vectorworks), which can be viewed in other CS
 * clients</li>
 * <li>Complex content, such as BIM processes, which cannot be viewed in other CS clients</li>
 * </ul>
 */
public enum ContentStatus{
	/**
	 * The order follows the list above, from no content to complex, so ordinal() grows with
	 * content complexity.
	 */
	NO_CONTENT,
	SIMPLE,
	ADVANCED,
	COMPLEX;
}
