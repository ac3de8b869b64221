package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.messages.ErrorMessages;

import java.util.UUID;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Abstract validation class providing re-useable methods for reporting framework related validations.
 */
abstract class AbstractReportingValidator implements Validator {

	/**
	 * Pattern for splitting the part before and after from in an sql statement.
	 */
	static final Pattern SQL_FROM_PATTERN = Pattern.compile("^select\\s+(.+?)\\s+from\\s.*$", Pattern.CASE_INSENSITIVE);
	/**
	 * Pattern for matching line breaks and/or general whitespace
	 */
	static final Pattern LINE_BREAKS_AND_WHITESPACE = Pattern.compile("(\\r|\\n|\\s)");
	/**
	 * Pattern for matching line breaks
	 */
	static final Pattern LINE_BREAKS = Pattern.compile("([\r\n])");
	/**
	 * Pattern for line comments
	 */
	private static final Pattern COMMENTED_LINE_PATTERN = Pattern.compile("^\\s*--.*$");
	
	/**
	 * Validates the given string to be of UUID pattern. If invalid, an error
	 * will be added to the provided {@link Errors} instance.
	 * 
	 * @param parentErrors The {@link Errors} instance to be populated in case of an invalid string.
	 * @param path The location of the field the current string relates to.
	 * @param string The string to be validated.
	 */
	void validateUUID(Errors parentErrors, String path, String string) {
		// A null string is not reported here; only a non-null value must parse as a UUID.
		if (string != null) {
			try {
				UUID.fromString(string);
			} catch (IllegalArgumentException iae) {
				// Reported as a global error rather than a field error, with the offending value
				// and its path in the message.
				parentErrors.reject(ErrorMessages.getMessage("Validation.invalidUUID", string, path));
			}
		}
	}
	
	/**
	 * All oneliner comments starting with "--" will be removed.
	 * @param rawSqlStatement The sql statement containing comments
	 * @return The sql statement which comments have been clipped.
	 */
	String removeLineComments(@Nonnull String rawSqlStatement) {
		final StringBuilder result = new StringBuilder();
		
		// Splitting on single CR or LF characters means CRLF yields an empty line in between.
		// Empty lines are kept.
		String[] lines = LINE_BREAKS.split(rawSqlStatement);
		for(String line : lines) {
			// Only whole lines whose first non-blank characters are -- are dropped. Every kept
			// line gets the platform separator, so the result ends with one.
			if (! COMMENTED_LINE_PATTERN.matcher(line).matches())
				result.append(line).append(System.getProperty("line.separator"));
		}
		return result.toString();
	}
}
