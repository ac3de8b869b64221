package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.foldermanager.FMException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.RelationshipLabel;
import com.sytavia.sedna.client.model.RelationshipLabelType;

/**
 * Daten für Link-Verknüpfung von om-Objekten (Tabelle rp_relationship_labels)
 */

public class ElementLabel {
	/**
	 * Position within its label type, not within the whole list.
	 */
	private int index = 0;
	private String label = null;
	private boolean dirty = false;
	private String labelType = null;
	private ISession session = null;
	private ElementLabel backup = null;
	private RelationshipLabel sednaRelationshipLabel = null;

	/**
	 * ElementLabel constructor
	 * 
	 * @param session
	 *            Sedna Session
	 */
	public ElementLabel(ISession session) {
		this.session = session;
	}

	/**
	 * Füllt eigenes Objekt mit Werten aus der übereinstimmenden
	 * Sedna-Datenbanktabelle
	 * 
	 * @param relationshipLabel
	 *            Verknüpfungs-Objekt aus Datenbank
	 */
	public void update(RelationshipLabel relationshipLabel) {
		// Loads values only. The dirty flag and the backup are left unchanged.
		index = relationshipLabel.getPropertyNumber();
		label = relationshipLabel.getPropertyLabel();
		labelType = relationshipLabel.getRelationshipLabelType().name();
	}

	/**
	 * Übernimmt alle Daten von diesem Object in den Handle der Unit
	 *
	 * @return Werte von rp_relationship_labels
	 */
	public RelationshipLabel save() {

		// The Sedna object is created on the first save and reused after that.
		// NoPermissionException is wrapped in FMException.
		if (sednaRelationshipLabel == null) {
			try {
				sednaRelationshipLabel = ((Session) session).getSednaSession().getRelationshipFactory()
						.createRelationshipLabel();
			} catch (NoPermissionException e) {
				throw new FMException(e);
			}
		}

		if (index != sednaRelationshipLabel.getPropertyNumber()) {
			sednaRelationshipLabel.setPropertyNumber(index);
		}

		// Null-aware comparison, so the setter runs only when the value really differs.
		if (((label != null) && (sednaRelationshipLabel.getPropertyLabel() == null))
				|| ((label == null) && (sednaRelationshipLabel.getPropertyLabel() != null))
				|| ((label != null) && !sednaRelationshipLabel.getPropertyLabel().equals(label))) {
			sednaRelationshipLabel.setPropertyLabel(label);
		}

		if (((labelType == null) && (sednaRelationshipLabel.getRelationshipLabelType() != null))
				|| ((labelType != null) && (sednaRelationshipLabel.getRelationshipLabelType() == null))
				|| ((labelType != null) && (sednaRelationshipLabel.getRelationshipLabelType() != null)
						&& !sednaRelationshipLabel.getRelationshipLabelType().name().equals(labelType))) {
			// labelType must be the name of a RelationshipLabelType constant, or valueOf throws.
			sednaRelationshipLabel.setRelationshipLabelType(RelationshipLabelType.valueOf(labelType));
		}

		return sednaRelationshipLabel;
	}

	/**
	 * LV Index
	 * 
	 * @return Index
	 */
	public int getIndex() {
		return index;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Label-Typ (LINK oder NON_LINK)
	 * 
	 * @return Label-Typ
	 */
	public String getLabelType() {
		return labelType;
	}

	/**
	 * LV Objekt Index setzen
	 * 
	 * @param index
	 *            LVIndex
	 */
	public void setIndex(int index) {
		backup();
		this.index = index;
		setDirty();
	}

	public void setLabel(String label) {
		// Checked before backup(), so a rejected name changes no state.
		if (label == null || label.length() == 0) {
			throw new FMException(FMException.ERR_INVALID_ATTRIBNAME);
		}
		backup();
		this.label = label;
		setDirty();
	}

	/**
	 * Label-Typ setzen
	 * 
	 * @param labelType
	 *            Label-Typ
	 */
	public void setLabelType(String labelType) {
		backup();
		this.labelType = labelType;
		setDirty();
	}

	/**
	 * rp_relationship_labels ändern?
	 * 
	 * @return True wenn Eintrag geändert wurde
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Setzt Flag für Änderung bei rp_relationship_labels
	 */
	public void setDirty() {
		dirty = true;
	}

	/**
	 * Befehl für Rollback der Änderungen
	 */
	public void rollback() {
		// Restores only after a change. The dirty flag is not cleared here.
		if (!isDirty()) {
			return;
		}

		if (backup != null) {
			index = backup.index;
			label = backup.label;
			labelType = backup.labelType;
		}
	}

	/**
	 * Trifft Vorkehrungen für Rollback bei einer Änderung an rp_relationship_labels
	 */
	public void backup() {
		// Takes a snapshot only while clean, so the backup keeps the values from before the first
		// change, not the last one.
		if (isDirty()) {
			return;
		}

		if (backup == null) {
			backup = new ElementLabel(session);
		}

		backup.index = index;
		backup.label = label;
		backup.labelType = labelType;
	}
}
