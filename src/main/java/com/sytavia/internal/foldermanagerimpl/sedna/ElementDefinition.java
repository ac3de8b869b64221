/*
 * Keeps the attribute names of one link type in an array indexed by each label's index, drawn from
 * the shared label list of the parent node. The link type picks the label type, LINK or NON_LINK,
 * which filters that list. initializeLabels copies matching labels into the array, while
 * addAttributeName and changeAttributeName write to the shared list and then mirror the change
 * into the array.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.IElementDefinition;

public class ElementDefinition implements IElementDefinition {

	private Node parentNode = null;
	private FMLinkType linkType = null;
	/**
	 * Slots without a label of this type stay null, and the array stays empty until labels are
	 * initialized or added.
	 */
	private String labels[] = new String[0];

	/**
	 * ElementDefinition constructor
	 * 
	 * @param linkType
	 *            linkType
	 * @param parentNode
	 *            parentNode
	 */
	public ElementDefinition(FMLinkType linkType, Node parentNode) {
		this.linkType = linkType;
		this.parentNode = parentNode;
	}

	@Override
	public FMLinkType getLinkType() {
		return linkType;
	}

	@Override
	public String[] getAttributeNames() {
		return labels;
	}

	public void initializeLabels() {

		String labelType = getLabelType();
		ElementLabels elementLabels = parentNode.getElementLabels();
		// Labels with indexes 0 and 2 give an array of length 3 whose slot 1 is null; existing
		// slots are overwritten, not cleared first.
		for (int i = 0; i < elementLabels.getCount(); i++) {
			ElementLabel elementLabel = elementLabels.getItem(i);
			if (labelType.equals(elementLabel.getLabelType())) {
				// Grows the array to index + 1 and copies the old entries, so an index beyond the
				// current length never overflows.
				if (labels.length <= elementLabel.getIndex()) {
					// Array bis zum Index des Kennzeichners vergrößern
					String newLabels[] = new String[elementLabel.getIndex() + 1];
					for (int j = 0; j < labels.length; j++) {
						newLabels[j] = labels[j];
					}
					labels = newLabels;
				}
				labels[elementLabel.getIndex()] = elementLabel.getLabel();
			}
		}
	}

	/**
	 * LabelType abhängig vom LinkType ermitteln
	 */
	private String getLabelType() {
		// The seven listed types share the LINK label set; every other type, including a null
		// linkType, uses NON_LINK.
		if (FMLinkType.DOCUMENT != linkType && FMLinkType.FOLDER != linkType && FMLinkType.TASK != linkType
				&& FMLinkType.PROCESS != linkType && FMLinkType.URL != linkType && FMLinkType.MIGRA_DOC != linkType
				&& FMLinkType.MIGRA_REC != linkType)
			return "NON_LINK";
		return "LINK";
	}

	public void addAttributeName(String attribName) {
		// addNewLabel throws on a name already used for the same type and takes the next per-type
		// counter, so a third LINK label gets index 2.
		ElementLabel elementLabel = parentNode.getElementLabels().addNewLabel(attribName, getLabelType());
		if (elementLabel.getIndex() >= this.labels.length) {
			String newLabels[] = new String[elementLabel.getIndex() + 1];
			for (int i = 0; i < labels.length; i++) {
				newLabels[i] = labels[i];
			}
			labels = newLabels;
		}
		labels[elementLabel.getIndex()] = elementLabel.getLabel();
	}

	public int getIndexByLabel(String labelName) {
		int intVal = -1;
		for (int i = 0; i < labels.length; i++) {
			// The null check is needed because gaps in the array hold null.
			if (i < labels.length && labels[i] != null && labels[i].equals(labelName)) {
				intVal = i;
				break;
			}
		}

		return intVal;
	}

	/**
	 * Doubletten bei Hinzufügen oder Änderung einer Verknüpfung verhindern
	 * 
	 * @param elementLabels
	 *            LV Elemente
	 * @param newName
	 *            Neuer Bezeichner
	 */
	private void checkDuplicateName(ElementLabels elementLabels, String newName) {
		String labelType = getLabelType();

		for (int i = 0; i < elementLabels.getCount(); i++) {

			ElementLabel elementLabel = elementLabels.getItem(i);

			// Only labels of the same type clash, so one name may exist once as LINK and once as
			// NON_LINK.
			if (elementLabel.getLabel() != null && elementLabel.getLabel().equals(newName)
					&& elementLabel.getLabelType().equals(labelType)) {
				throw new FMException(FMException.ERR_DUPLICATENAME);
			}
		}

	}

	@Override
	public void changeAttributeName(String oldName, String newName) {

		int i = 0;
		ElementLabels elementLabels = parentNode.getElementLabels();
		String labelType = getLabelType();

		// The duplicate check runs before the search, so renaming a name to itself throws the
		// duplicate error.
		if (oldName == null || newName == null) {
			throw new FMException(FMException.ERR_INVALID_ATTRIBNAME);
		}

		// Doppelte Bezeichner verhindern
		checkDuplicateName(elementLabels, newName);

		for (i = 0; i < elementLabels.getCount(); i++) {

			ElementLabel elementLabel = elementLabels.getItem(i);

			if (elementLabel.getLabel() != null && elementLabel.getLabel().equals(oldName)
					&& elementLabel.getLabelType().equals(labelType)) {
				elementLabel.setLabel(newName);
				for (int j = 0; j < labels.length; j++) {
					if (labels[j] != null && labels[j].equals(oldName)) {
						labels[j] = newName;
						break;
					}
				}
				break;
			}
		}

		// The loop ran to the end only when no label of this type had oldName.
		if (i == elementLabels.getCount()) {
			throw new FMException(FMException.ERR_ATTRIBNAME_NOTEXISTS);
		}
	}

	@Override
	public boolean isAttributeNameAvailable(String oldName) {

		int i = 0;
		ElementLabels elementLabels = parentNode.getElementLabels();
		String labelType = getLabelType();

		for (i = 0; i < elementLabels.getCount(); i++) {

			ElementLabel elementLabel = elementLabels.getItem(i);

			if (elementLabel.getLabel() != null && elementLabel.getLabel().equals(oldName)
					&& elementLabel.getLabelType().equals(labelType)) {
				break;
			}
		}

		// True when a label of this type already carries the given name.
		return (i != elementLabels.getCount());
	}

	public int getLabelSize() {
		return labels.length;
	}

}
