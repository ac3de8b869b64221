package de.sytavia.sst.shared.text;

import java.util.regex.Pattern;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * The persistable (JAXB-bindable) form of a {@link Pattern}: its expression and compile flags.
 * {@link Adapter} maps properties of the type {@link Pattern} onto it.
 */
public class PersistablePattern {
	private String pattern;
	private int flags;

	public PersistablePattern() {
	}

	public PersistablePattern(Pattern pattern) {
		this.pattern = pattern.pattern();
		this.flags = pattern.flags();
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public Pattern toPattern() {
		return Pattern.compile(pattern, flags);
	}

	/**
	 * Use with {@link javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter} on {@link Pattern}
	 * properties.
	 */
	public static class Adapter extends XmlAdapter<PersistablePattern, Pattern> {
		@Override
		public Pattern unmarshal(PersistablePattern v) {
			return v == null ? null : v.toPattern();
		}

		@Override
		public PersistablePattern marshal(Pattern v) {
			return v == null ? null : new PersistablePattern(v);
		}
	}
}
