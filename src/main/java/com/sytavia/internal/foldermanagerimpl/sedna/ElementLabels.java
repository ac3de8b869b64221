package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.foldermanager.FMException;
import com.sytavia.sedna.client.model.RelationshipLabel;
import com.sytavia.sedna.client.model.RelationshipLabelType;

import java.util.ArrayList;
import java.util.List;

/**
 * Link-Verknüpfungen von Elementobjekten (om-objects), die von der
 * RELATIONSHIP_LABELS Tabelle referenziert werden
 */

public class ElementLabels {
	/**
	 * The two counters give the next free index for each label type.
	 */
	private List<ElementLabel> elementLabelList = new ArrayList<ElementLabel>();
	private int nonLinkLabelCount = 0;
	private ISession session = null;
	private boolean changed = false;
	private int linkLabelCount = 0;
	private ElementLabels backup;
	private boolean dirty = false;

	/**
	 * ElementLabels constructor
	 * 
	 * @param session
	 *            Sedna Session
	 */
	public ElementLabels(ISession session) {
		this.session = session;
	}

	/**
	 * Aktualisiert die Daten der Verknüpfungen mit den in der Unit abgespeicherten
	 * Daten
	 * 
	 * @param relationshipLabels
	 *            Verknüpfungs-Objekte aus Datenbank
	 */
	public void update(RelationshipLabel[] relationshipLabels) {
		// Replaces all labels and recounts. Each type's count becomes the index of its next label:
		// three LINK labels loaded, so the next LINK label gets index 3.
		elementLabelList.clear();
		nonLinkLabelCount = 0;
		linkLabelCount = 0;

		if (relationshipLabels == null || relationshipLabels.length <= 0) {
			return;
		}

		for (RelationshipLabel label : relationshipLabels) {
			ElementLabel elementLabel = new ElementLabel(session);
			elementLabel.update(label);
			elementLabelList.add(elementLabel);
			if (label.getRelationshipLabelType() == RelationshipLabelType.LINK) {
				linkLabelCount++;
			}
			if (label.getRelationshipLabelType() == RelationshipLabelType.NON_LINK) {
				nonLinkLabelCount++;
			}
		}
	}

	/**
	 * Übernimmt alle Daten von diesem Object in den Handle der Unit
	 * 
	 * @return Werte von rp_relationship_labels
	 */
	public RelationshipLabel[] save() {
		ArrayList<RelationshipLabel> relationshipLabels = new ArrayList<RelationshipLabel>();
		for (ElementLabel elementLabel : elementLabelList) {
			relationshipLabels.add(elementLabel.save());
		}

		// The array has the same order as the list.
		return relationshipLabels.toArray(new RelationshipLabel[0]);
	}

	/**
	 * fügt neuen LV Namen für bestimmten Link Typ hinzu
	 * 
	 * @param attributeName
	 *            LV Name
	 * @param labelType
	 *            Label-Typ
	 */
	public ElementLabel addNewLabel(String attributeName, String labelType) {
		// Runs before the duplicate check, so even a rejected add sets changed to true.
		backup();
		for (int i = 0; i < elementLabelList.size(); i++) {

			ElementLabel elementLabel = elementLabelList.get(i);

			if (elementLabel.getLabel() != null && elementLabel.getLabel().equals(attributeName)
					&& elementLabel.getLabelType() != null && elementLabel.getLabelType().equals(labelType)) {
				throw new FMException(FMException.ERR_DUPLICATE_LABELNAME);
			}
		}

		ElementLabel elementLabel = new ElementLabel(session);
		elementLabel.setLabel(attributeName);
		elementLabel.setLabelType(labelType);
		// A type other than LINK or NON_LINK keeps index 0 and advances no counter.
		if ("LINK".equals(labelType)) {
			elementLabel.setIndex(linkLabelCount++);
		}
		if ("NON_LINK".equals(labelType)) {
			elementLabel.setIndex(nonLinkLabelCount++);
		}
		elementLabelList.add(elementLabel);

		setDirty();
		return elementLabel;
	}

	/**
	 * Anzahl der Elemente
	 *
	 * @return Anzahl der Elemente
	 */
	public int getCount() {
		return elementLabelList.size();
	}

	/**
	 * Ruft Verknüpfung anhand der Indexnummer ab
	 * 
	 * @param i
	 *            Index Nummer
	 * @return Tabellenobjekt für RELATIONSHIP_LABELS
	 */
	public ElementLabel getItem(int i) {
		return elementLabelList.get(i);
	}

	/**
	 * Veränderte Daten bei Verknüpfungen
	 * 
	 * @return True bei Datenänderung, sonst False
	 */
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty() {
		dirty = true;
	}

	public void reset() {
		dirty = false;
	}

	public boolean isChanged() {
		// True if any label is dirty or the list itself was changed.
		for (int i = 0; i < elementLabelList.size(); i++) {
			if (elementLabelList.get(i).isDirty()) {
				return true;
			}
		}
		return changed;
	}

	/**
	 * Befehl für Rollback der Änderungen
	 */
	public void rollback() {
		// Labels are rolled back first. The list and counters are restored only when dirty and
		// a snapshot exists.
		for (int i = 0; i < elementLabelList.size(); i++) {
			elementLabelList.get(i).rollback();
		}

		if (!isDirty() || backup == null) {
			return;
		}

		linkLabelCount = backup.linkLabelCount;
		nonLinkLabelCount = backup.nonLinkLabelCount;
		// A shallow copy: the ElementLabel objects are shared with the backup.
		elementLabelList = new ArrayList<ElementLabel>(backup.elementLabelList);

		changed = false;
		dirty = false;
	}

	/**
	 * Trifft Vorkehrungen für Rollback bei einer Änderung an rp_relationship_labels
	 */
	public void backup() {
		// Marks the list as changed even when no new snapshot is taken.
		changed = true;
		// After setDirty(), later calls keep the first snapshot.
		if (dirty) {
			return;
		}

		if (backup == null) {
			backup = new ElementLabels(session);
		}

		backup.linkLabelCount = linkLabelCount;
		backup.nonLinkLabelCount = nonLinkLabelCount;
		backup.elementLabelList = new ArrayList<ElementLabel>(elementLabelList);
	}
}
