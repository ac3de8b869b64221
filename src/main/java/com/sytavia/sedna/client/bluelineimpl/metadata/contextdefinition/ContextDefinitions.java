package com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition;

import com.sytavia.blueline.metaDataComponents.ContextDefinitionType;
import com.sytavia.blueline.metaDataComponents.IContextDefinition;
import com.sytavia.blueline.metaDataComponents.IContextDefinitions;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Container for context definitions.
 */
public class ContextDefinitions extends Observable implements IContextDefinitions, Observer {
	/**
	 * Every entry is a ContextDefinition; getXML, isDirty and setDirty cast to it.
	 */
	private final List<IContextDefinition> contextDefinitionList;
	private boolean dirty = false;

	/**
	 * Default Constructor. A ContextDefinitions instance created by this constructor will not contain any context
	 * definitions.
	 */
	public ContextDefinitions() {
		contextDefinitionList = new ArrayList<>(1);
	}

	/**
	 * Parsing constructor.
	 * 
	 * @param rootElement
	 *            rootElement contains all context definition
	 */
	public ContextDefinitions(Element rootElement) {
		// The initial capacity counts all child nodes, including ones that are not definitions.
		contextDefinitionList = new ArrayList<>(rootElement.getChildNodes().getLength());

		parseDefinitions(rootElement);
	}

	/**
	 * Parses the given rootElement and initializes this container with all context definitions that were parsed.
	 * 
	 * @param rootElement
	 *            Should be a root element that contains all context definitions
	 */
	private void parseDefinitions(Element rootElement) {
		// The index given to each definition is its position among the parsed definitions, so
		// text nodes between elements do not affect it.
		for (int i = 0; i < rootElement.getChildNodes().getLength(); i++) {
			Node item = rootElement.getChildNodes().item(i);
			if (item.getNodeName().equals("ContextDefinition")) {
				ContextDefinition contextDefinition = new ContextDefinition(item, contextDefinitionList.size());
				// Registers the container so edits inside a definition are forwarded to its
				// observers.
				contextDefinition.addObserver(this);
				contextDefinitionList.add(contextDefinition);
			}
		}
	}

	@Override
	public IContextDefinition getItem(int index) {
		return contextDefinitionList.get(index);
	}

	public IContextDefinition getItemByCaption(String caption) {
		// Compares the untranslated caption and returns the first match, or null if none matches.
		return contextDefinitionList.stream().filter(e -> e.getCaption().equals(caption)).findFirst().orElse(null);
	}

	@Override
	public int getCount() {
		return contextDefinitionList.size();
	}

	/**
	 * Returns xml serialized representation of all context definitions that were initialized within this instance.
	 * 
	 * @return Xml representing all context definition
	 */
	public String getXML() {
		StringBuilder sb = new StringBuilder("");

		for (IContextDefinition contextDefinition : contextDefinitionList) {
			sb.append(((ContextDefinition) contextDefinition).getXML());
		}

		return sb.toString();
	}

	/**
	 * Re-initializes the list of context definitions from an xml serialized definition.
	 * 
	 * @param rootElement
	 *            Root element that contains all context definitions
	 */
	protected void reinit(Element rootElement) {
		// Replaces the contents without notifying observers and without setting the dirty flag.
		contextDefinitionList.clear();
		parseDefinitions(rootElement);
	}

	@Override
	public void update(Observable o, Object arg) {
		setChanged();
		notifyObservers();
	}

	/**
	 * Creates a new ContextDefinition with a given caption and {@link ContextDefinitionType} and adds it to the
	 * underlying collection of context definitions.
	 * 
	 * @param caption
	 *            The caption of the new context definition
	 * @param type
	 *            The {@link ContextDefinitionType} of the new context definition
	 * @return Newly created {@link IContextDefinition} instance
	 */
	public IContextDefinition addNew(String caption, ContextDefinitionType type) {
		if (caption == null || caption.isEmpty()) {
			throw new SEDNABlueLineException("Cannot add context definition without a caption");
		}
		if (type == null) {
			throw new SEDNABlueLineException("Cannot add context definition without a type");
		}

		// Observers are notified before the new definition is added.
		setChanged();
		notifyObservers();

		// The new definition gets an empty code and the current size as its index, which places it
		// at the end.
		ContextDefinition contextDefinition = new ContextDefinition(caption, "", type, contextDefinitionList.size());
		contextDefinition.addObserver(this);

		contextDefinitionList.add(contextDefinition);
		dirty = true;

		return contextDefinition;
	}

	/**
	 * Removes the {@link IContextDefinition} with a certain index from the underlying context definitions collection.
	 * 
	 * @param index
	 *            Index of the context definition that should be removed
	 */
	public void remove(int index) {
		// Observers are notified before anything is checked.
		setChanged();
		notifyObservers();

		if (index >= 0 && index < getCount()) {
			// Each later definition's index is decremented by one. For example, removing index 1
			// from indexes 0, 1, 2 leaves 0, 1, and each setIndex call notifies once more. An
			// out-of-range index skips renumbering and makes the list's remove throw
			// IndexOutOfBoundsException.
			for (int i = index + 1; i < getCount(); i++) {
				ContextDefinition contextDefinition = (ContextDefinition) getItem(i);
				contextDefinition.setIndex(contextDefinition.getIndex() - 1);
			}
		}

		contextDefinitionList.remove(index);
		dirty = true;
	}

	/**
	 * Removes all {@link IContextDefinition} currently stored in the list.
	 */
	public void removeAll() {
		setChanged();
		notifyObservers();

		contextDefinitionList.clear();
		dirty = true;
	}

	public boolean isDirty() {
		if (dirty) {
			return true;
		}

		for (IContextDefinition element : contextDefinitionList) {
			if (((ContextDefinition) element).isDirty()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Setting the flag to true marks only the container. Clearing it also clears each definition's
	 * own flag.
	 */
	protected void setDirty(boolean dirty) {
		this.dirty = dirty;

		// only a clean state is propagated to the contained context definitions
		if (!dirty) {
			synchronized (contextDefinitionList) {
				for (IContextDefinition contextDefinition : contextDefinitionList) {
					((ContextDefinition) contextDefinition).setDirty(dirty);
				}
			}
		}
	}
}
