package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import java.util.Collection;
import java.util.List;

/**
 * 
 * Klasse für ein Array von DTOs, das mit einer Collection von Objekten, die darauf beruhen synchronisiert wird 
 *
 *
 * @param <T> Inhaltstyp der Collection
 */
public abstract class ArrayBasedDTOMaintainingCollection <T extends SednaObject, DT extends ModifiableData, C extends Collection<T>> extends DTOMaintainingCollection<T, DT, C> {

	/**
	 * Konstruktor
	 * 
	 * @param collection Collection
	 * @param elementsAreIndependent <code>true</code>, wenn die Elemente unabhängig sind
	 * @param allowAddAndRemove <code>true</code>, wenn Hinzufügen und Entfernen erlaubt ist
	 */
	protected ArrayBasedDTOMaintainingCollection(C collection, boolean elementsAreIndependent, boolean allowAddAndRemove) {
		// get() and newInstance() are called during construction, before subclass fields are
		// initialized. Implementations must not rely on their own instance fields.
		super(collection, elementsAreIndependent, allowAddAndRemove);
		
		DT[] initialElements = get();
		if (initialElements != null) {
			for (DT element : initialElements) {
				addInitial(newInstance(element));
			}
		}
	}

	/**
	 * Ausgabe der Elemente des Arrays
	 * 
	 * @return Array mit Elementen
	 */
	protected abstract DT[] get();

	/**
	 * Erzeugung eines Arrays
	 * 
	 * @param size Größe
	 * @return neues Array
	 */
	protected abstract DT[]  newArray(int size);
	
	/**
	 * Ersetzen des Array-Inhalts
	 * 
	 * @param newInstances Array mit Elementen
	 */
	protected abstract void set(DT[] newInstances);

	@Override
	protected void modified() {
		C elements = modifiable();
		int index;
		DT[] array;

		// Kopie der Elemente, die zu löschen sind wird an den Anfang des Arrays vor 
		// die aktuellen Elemente geschrieben  
		List<T> removed = getRemovedElements();
		// Removed elements go first, then the current ones. Example: 2 removed and 3 current give
		// an array of length 5, with slots 0–1 removed and 2–4 current.
		if (removed == null) {
			index = 0;
			array = newArray(elements.size());
		} else {
			index = removed.size();
			array = newArray(elements.size() + index);
			// Each removed element keeps its position i, so the order matches
			// getRemovedElements().
			for (int i = index - 1; i >= 0; i--) {
				array[i] = (DT)removed.get(i).getDTO();
			}
		}
		
		for (T t : elements) {
			array[index++] = (DT)t.getDTO();
		}
		
		set(array);
	}
	
	
}
