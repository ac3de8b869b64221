package com.sytavia.sedna.storage;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;

/**
 * Most standard storage system commands have the same url appearance:
 * 
 * <pre>
 * [protocol and [server [path]]]&lt;ACTION>.do[?[&lt;KEY>=&lt;VALUE>][&...]]
 * </pre>
 * 
 * The GenericURLGenerator.java lightweight url generator supports such a url.
 * 
 * 
 */
class GenericURLGenerator {

    private static final Charset DEFAULT_CHARACTERSET = StandardCharsets.UTF_8;

    private String action;
    private final Charset characterSet;

    /**
     * Internal private helper class.
     */
    private static final class KeyValuePair {

        private final String parameterName;
        private final String parameterValue;

        /**
         * Constructor.
         */
        private KeyValuePair(final String parameterName,
                             final String parameterValue) {
            this.parameterName = parameterName;
            this.parameterValue = parameterValue;
        }
    }

    /**
     * Insertion order is kept and becomes the query order. Repeated names stay repeated, e.g.
     * id=1&id=2.
     */
    private final List<KeyValuePair> parameters = new ArrayList<>(10);
    private final URL url;

    /**
     * Constructor using the default {@link StandardCharsets#UTF_8 UTF-8 character set}.
     */
    public GenericURLGenerator(final String urlString) throws MalformedURLException {
        // Passing a null charset name selects UTF-8.
        this(new URL(urlString), null);
    }

    /**
     * Constructor using the specified character set.
     */
    public GenericURLGenerator(final String urlString,
                               final String characterSet) throws MalformedURLException {
        this(new URL(urlString), characterSet);
    }

    /**
     * Constructor using the default {@link StandardCharsets#UTF_8 UTF-8 character set}.
     */
    public GenericURLGenerator(final URL url) {
        this(url, null);
    }

    /**
     * Constructor using the specified character set.
     */
    public GenericURLGenerator(final URL url,
                               final String charsetName) {
        this.url = url;
        // Charset.forName rejects an unknown name here, at construction, rather than on the first
        // parameter.
        characterSet = charsetName != null ? Charset.forName(charsetName) : DEFAULT_CHARACTERSET;

    }

    /**
     * Adds a new KEY=VALUE entry to the url.
     * 
     * @param name
     *            parameter name.
     * @param bytes
     *            the base64-encoded value of this parameter.
     */
    public void addBase64EncodedParameter(final String name,
                                          final byte[] bytes) {
        byte[] encodedBytes = Base64.encodeBase64(bytes);
        // Base64 output is ASCII, so any ASCII-compatible charset reads it unchanged. addParameter
        // then URL-encodes '+', '/' and '=' to %2B, %2F and %3D.
        String base64EncodedString = new String(encodedBytes, characterSet);
        addParameter(name, base64EncodedString);
    }

    /**
     * Adds a new KEY=VALUE entry to the url.
     * 
     * @param name
     *            key name.
     * @param value
     *            key value.
     */
    public void addParameter(final String name,
                             final String value) {
        try {
            // Only the value is encoded; the name is appended as given. Spaces become '+', so "a
            // b&c" is stored as "a+b%26c". A null value throws NullPointerException.
            final String urlEncodedString = URLEncoder.encode(value, characterSet.name());
            parameters.add(new KeyValuePair(name, urlEncodedString));
        }
        catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Adds a new KEY=VALUE entry to the url.
     * <p>
     * Adds a new parameter to the url by repeating the parameter name for each value contained in a string
     * <code>List</code> object.
     * 
     * @param name
     *            key name.
     * @param values
     *            key values.
     */
    public void addParameter(final String name,
                             final List<String> values) {
        // A null list adds nothing. Each element becomes its own name=value pair in list order.
        if (values != null) {
            for (final String value : values) {
                addParameter(name, value);
            }
        }
    }

    /**
     * Clears all KEY=VALUE pairs, that have already been added.
     */
    public void clearParameters() {
        parameters.clear();
    }

    public Charset getCharacterSet() {
        return characterSet;
    }

    /**
     * Sets the storage system command; the .do suffix is appended when the url is built.
     */
    public void setAction(final String action) {
        this.action = action;
    }

    /**
     * Prepares the URL.
     */
    @Override
    public String toString() {
        final StringBuilder sbuf = new StringBuilder(128);
        sbuf.append(url.toString());
        // The separator is always added. A base URL already ending in '/' therefore gives a double
        // slash before the action.
        sbuf.append('/');
        // setAction must be called first; otherwise the path reads "null.do".
        sbuf.append(action);
        sbuf.append(".do");
        if (!parameters.isEmpty()) {
            sbuf.append('?');

            final String parametersString = parameters.stream()
                    .map(keyValuePair -> keyValuePair.parameterName + '=' + keyValuePair.parameterValue)
                    .collect(Collectors.joining("&"));

            sbuf.append(parametersString);

        }
        return sbuf.toString();
    }

    /**
     * Prepares the URL.
     */
    public URL toURL() throws MalformedURLException {
        // This builds the same text as toString. It throws if that text is not a valid URL.
        return new URL(toString());
    }

    /**
     * @return The default character encoding to use.
     * @see #DEFAULT_CHARACTERSET
     */
    public static Charset getDefaultCharacterSet() {
        return DEFAULT_CHARACTERSET;
    }
}
