/*
 * Holds the values of one context property, typed according to its ContextPropertyDefinition, and
 * serializes them as a Property element with one Value child per entry. The constructor converts
 * the parsed strings to booleans or integers. The mutators notify observers, which are the owning
 * ContextDefinition, before changing the list and then mark the property dirty. String values can
 * be translated per session through the translator given at construction.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.ContextPropertyDefinition;
import com.sytavia.blueline.metaDataComponents.ContextPropertyType;
import com.sytavia.blueline.metaDataComponents.IContextProperty;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;

import de.sst.messages.BluelineMessage;
import de.sst.tools.BluelineUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

public class ContextProperty extends Observable implements IContextProperty {
	private final ContextPropertyDefinition propertyDef;
	/**
	 * Holds Boolean, Integer or String entries depending on the type at construction; entries may
	 * be null, and the field is reachable from subclasses and the package.
	 */
	protected final List<Object> values;
	private boolean dirty = false;
	private TranslatedObject2 translator;

	ContextProperty(ContextPropertyDefinition propertyDef, TranslatedObject2 propertyTranslator, String[] valuesAsStrings) {
		this.propertyDef = propertyDef;
		translator = propertyTranslator;

		values = new ArrayList<>(valuesAsStrings != null ? valuesAsStrings.length : 0);

		if (valuesAsStrings != null) {
			switch (propertyDef.getType()) {
				case BOOLEAN:
					Arrays.asList(valuesAsStrings).forEach(e -> values.add(BluelineUtils.parseBoolean(e, false)));
					break;
				case INTEGER:
					Arrays.asList(valuesAsStrings).forEach(e -> values.add(BluelineUtils.parseInt(e, 0)));
					// Only reached with a non-null array, where an empty one still yields a single
					// 0: a parsed INTEGER property without Value children reads as [0], while a
					// null array leaves the list empty.
					if (values.isEmpty()) {
						values.add(0);
					}
					break;
				default:
					values.addAll(Arrays.asList(valuesAsStrings));
					break;
			}
		}
	}

	public String getXML() {
		StringBuilder sb = new StringBuilder("");

		sb.append("<Property ");
		sb.append("Name=\"").append(ContextDefinition.xmlValue(getName())).append('"');

		// No values give a self-closing element; a null entry becomes an empty Value element, and
		// other entries are escaped through toString.
		if (values.isEmpty()) {
			sb.append("/>");
		} else {
			sb.append(">");

			synchronized (values) {
				for (Object value : values) {
					sb.append("<Value>");
					if (value != null) {
						sb.append(ContextDefinition.xmlValue(value.toString()));
					}
					sb.append("</Value>");
				}
			}
			sb.append("</Property>");
		}

		return sb.toString();
	}

	public boolean isDirty() {
		return dirty;
	}

	public ContextPropertyType getContextPropertyType() {
		return propertyDef.getType();
	}

	public String getName() {
		return propertyDef.getName();
	}

	public String getDisplayString(ISession session) {
		return BluelineMessage.getInstance().getMessage(session, propertyDef.getMessageKey(), new String[0]);
	}

	public Object[] getValues() {
		return values.toArray();
	}

	/**
	 * Without a session or translator the raw values are returned; otherwise only String entries
	 * are translated, keyed by the property name, and booleans and integers pass through
	 * unchanged.
	 */
	public Object[] getValues(ISession session) {
		if (session == null || translator == null) {
			return values.toArray();
		}

		Object[] rc = new Object[values.size()];

		for (int i = 0; i < rc.length; i++) {
			Object value = values.get(i);
			if (value instanceof String) {
				rc[i] = translator.getTranslatedText(session, getName(), (String) value);
			} else {
				rc[i] = value;
			}
		}

		return rc;
	}

	public int getValueCount() {
		return values.size();
	}

	public Object getValue(int index) {
		return values.get(index);
	}

	public Object getValue(ISession session, int index) {
		Object value = values.get(index);
		if (session != null && translator != null && value instanceof String) {
			return translator.getTranslatedText(session, getName(), (String) value);
		}
		return value;
	}

	/**
	 * Each mutator notifies before changing the list, so observers see the old values; the change
	 * is then flagged dirty.
	 */
	public void addValue(Object value) {
		setChanged();
		notifyObservers();

		values.add(value);
		dirty = true;
	}

	public void changeValue(int index, Object newValue) {
		setChanged();
		notifyObservers();

		values.set(index, newValue);
		dirty = true;
	}

	public void removeValue(int index) {
		setChanged();
		notifyObservers();

		values.remove(index);
		dirty = true;
	}

	public void removeAllValues() {
		setChanged();
		notifyObservers();

		values.clear();
		dirty = true;
	}

	@Override
	public String toString() {
		return String.format("Context property: %s=>%s", getName(), Arrays.toString(getValues()));
	}

	/**
	 * Method for convenience. Can be used if the multivalue property of this instance should come into play.
	 * 
	 * @return Multivalue property of the context property definition
	 */
	public boolean isMultivalue() {
		return propertyDef.isMultivalue();
	}

	/**
	 * @return Returns the underlying context property definition of this instance
	 */
	public ContextPropertyDefinition getPropertyDefinition() {
		return propertyDef;
	}
}
