package de.sytavia.doxis4.commons.clients;

/**
 * Languages of the client commons: the number of a language, built from its primary language id
 * and its sub language id the way Windows language identifiers are ({@code sub << 10 | primary},
 * e.g. primary 7 and sub 1 give 1031).
 */
public class Languages {

	/** Number of the bits of the primary language id. */
	private static final int PRIMARY_BITS = 10;

	/**
	 * The language number of a primary language id and a sub type (sub language id as number or
	 * text; {@code null} counts as 0). Ids that are no numbers give -1, the "no language" number.
	 */
	public int get(String languageID, Object subType) {
		if (languageID == null) {
			return -1;
		}
		try {
			int primary = Integer.parseInt(languageID.trim());
			int sub = subType == null || subType.toString().trim().isEmpty() ? 0 : Integer.parseInt(subType.toString().trim());
			return (sub << PRIMARY_BITS) | primary;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
