/*
 * Builds a fixed list of folder node rights when constructed, each a Right with a display name and
 * a power-of-two bit value, and looks them up by position, by name or by bit value. Lookups scan
 * the list in insertion order, and the two search methods return null when nothing matches.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.security.IRight;
import com.sytavia.foldermanager.security.IRights;

import java.util.List;
import java.util.Vector;

public class Rights implements IRights {

	private List<Right> rightsCollection = new Vector<Right>();

	private static final String RIGHT_NODE_ADD = "Register hinzufügen";
	private static final String RIGHT_NODE_REMOVE = "Register entfernen";
	private static final String RIGHT_NODE_EDIT = "Register bearbeiten";
	private static final String RIGHT_NODE_ADD_ELEMENT = "Eintrag hinzufügen";
	private static final String RIGHT_NODE_REMOVE_ELEMENT = "Eintrag entfernen";
	private static final String RIGHT_NODE_CHANGE_ELEMENT = "Eintrag verschieben";
	private static final String RIGHT_NODE_SHOW = "Register anzeigen";
	private static final String RIGHT_NODE_SHOW_NODES = "Untergeordnete Register anzeigen";
	private static final String RIGHT_NODE_MOVE = "Register verschieben";

	public Rights() {

		// Every value is a distinct power of two, so several rights can be ORed into one mask; 64
		// and 512 are not part of this list.
		addRight(1  , Rights.RIGHT_NODE_ADD);
		addRight(2  , Rights.RIGHT_NODE_REMOVE);
		addRight(4  , Rights.RIGHT_NODE_EDIT);
		addRight(8  , Rights.RIGHT_NODE_ADD_ELEMENT);
		addRight(16 , Rights.RIGHT_NODE_REMOVE_ELEMENT);
		addRight(32 , Rights.RIGHT_NODE_CHANGE_ELEMENT);
		addRight(128, Rights.RIGHT_NODE_SHOW);
		addRight(256, Rights.RIGHT_NODE_SHOW_NODES);
		addRight(1024, Rights.RIGHT_NODE_MOVE);
	}

	@Override
	public IRight getItem(int index) {
		return rightsCollection.get(index);
	}

	@Override
	public int getCount() {
		return rightsCollection.size();
	}

	/**
	 * The name must match exactly and is case-sensitive; a null name matches nothing, so null is
	 * returned.
	 */
	public IRight getItemByName(String name) {
		for (Right right : rightsCollection) {
			if (right.getName().equals(name))
				return right;
		}
		return null;
	}

	/**
	 * Compares the whole value, so a combined mask such as 3 (add plus remove) matches no single
	 * right and gives null.
	 */
	public IRight getItemByBitField(long bitField) {
		for (Right right : rightsCollection) {
			if (right.getBitField() == bitField)
				return right;
		}
		return null;
	}

	void addRight(long bitField, String name) {
		rightsCollection.add(new Right(name, bitField));
	}
}
