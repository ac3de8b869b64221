package com.sytavia.sedna.util.droplist;

/**
 * Eine {@link DropCycleItem DropCycleItem (DCItem)} ist ein Objekt, welches ringförmig aufgebaut ist. Das bedeutet, das
 * eine {@link DropCycleItem DropCycleItem (DCItem)} auch als Liste kleiner Größe (Mindestgröße 1, Maximalgröße
 * {@link Integer#MAX_VALUE Integer.MAX_VALUE} bzw. (2^31) -1) gesehen werden kann.
 * <p>
 * Zu jeder Liste gehört ein Element der Liste. Jedes Element der Liste hat einen Vorgänger und Folger (Nachfolger). Ist
 * eine Liste nur einelementig, so ist sowohl sie selbst ihr Vorgänger bzw. Nachfolger. Ist die Liste größer als 1,
 * verweisen alle Vorgänger auf das vor ihnen liegende Element. Der Nachfolger verweist auf das nach diesem liegende
 * Element. Das letzte Element (also das Vorgänger-Element des ersten Elements) zeigt wiederum als Nachfolger auf das
 * erste Element der Liste. <b>Alle Vorgänger und Nachfolger einer Liste sind also grundsätzlich ungleich
 * <code>null</code></b>.
 * </p>
 */
public class DropCycleItem<E>
{

    /*
     * + + + + P R I V A T E + + + + + + + + + + + + + + + + + + + + +
     */

    private DropCycleItem<E> next = this, before = this;

    private E element = null;

    /*
     * + + + + P U B L I C + + + + + + + + + + + + + + + + + + + + +
     */

    /**
     * Löscht die referenzierten Daten. Die Ringstruktur selbst bleibt davon unberührt.
     */
    public void clear()
    {

        // Only the element is cleared. The links stay, so the item remains in its ring.
        this.element = null;
    }

    /**
     * Entfernt die zugewiesenen Referenzen und Daten dieser DCItem.
     */
    public void destroy()
    {

        // Afterwards getNext and getBefore return null until insert or the setters link the item
        // again.
        this.next = null;
        this.before = null;
        this.element = null;
    }

    @Override
    public boolean equals(Object obj)
    {

        // Compares the given object with the held element, not with another item's identity, so
        // list lookups can pass a raw element here. The argument's own equals decides, and null
        // matches an item whose element is null.
        if (obj == null) return this.element == null;
        return obj.equals(this.element);
    }

    /**
     * Liefert den Vorgänger
     * 
     * @return Zugehöriger Vorgänger
     */
    public DropCycleItem<E> getBefore()
    {

        return this.before;
    }

    /**
     * Liefert die Daten dieses CDItem.<br>
     * <h6>Hinweis:</h6>
     * Um ein DFItem zu identifizieren (Daten+Referenzen), könnte man mittels
     * {@link System#identityHashCode(Object)} - Methode den HashCode des Objekts vor dem Einfügen hinzufügen und danach
     * vergleichen, ob dieser Wert noch der gleiche ist.
     * 
     * @return Daten, <code>null</code> für nicht vorhandene Daten.
     */
    public E getElement()
    {

        return element;
    }

    /**
     * Liefert das nachfolgende Elemente
     * 
     * @return Zugehöriges Folger-Element
     */
    public DropCycleItem<E> getNext()
    {

        return next;
    }

    /**
     * Fügt dieses DCItem vor bzw. hinter dem übergebenen DCItem in dessen Gruppe ein
     * 
     * @param before
     *            <code>true</code>, fügt dieses DCItem vor dem übergebenen DCItem ein, andernfalls dahinter
     * @param dcItem
     *            Bezugs-DCItem, <code>null</code> bewirkt das Abbrechen der Methode
     */
    public void insert(boolean before, DropCycleItem<E> dcItem)
    {

        // This item's own links are overwritten without unlinking it first, so it must be detached
        // (a ring of one) beforehand, as items from the factory are. Example: inserting before the
        // only item of a one-item ring makes a ring of two.
        if (dcItem == null) return;
        if (before)
        {
            next = dcItem;
            this.before = dcItem.getBefore();

        } else
        {
            next = dcItem.getNext();
            this.before = dcItem;
        }
        // The null checks tolerate neighbours that were destroyed.
        if (next != null)
            next.setBefore(this);
        if (this.before != null)
            this.before.setNext(this);
    }

    /**
     * Enfernt die aktuelle {@link DropCycleItem DropCycleitem (DCItem)} aus der Gruppe
     */
    public void remove()
    {

        // The neighbours are joined first, then this item is reset to a ring of one. On a ring of
        // one this changes nothing.
        if (before != null)
            before.setNext(getNext());
        if (next != null)
            next.setBefore(getBefore());
        next = this;
        before = this;
    }

    /**
     * Setzt eine Referenz für die vorhergehende DCItem
     * 
     * @param before
     *            Referenz auf DCItem, <code>null</code> entfernt diese Referenz
     */
    public void setBefore(DropCycleItem<E> before)
    {

        this.before = before;
    }

    /**
     * Setzt das enthaltene Objekt dieser DCItem neu
     * 
     * @param element
     *            Neues Objekt als Daten, <code>null</code> löscht den Inhalt
     */
    public void setElement(E element)
    {

        this.element = element;
    }

    /**
     * Setzt eine Referenz für die nachgereihte DCItem
     * 
     * @param next
     *            Referenz auf DCItem, <code>null</code> entfernt diese Referenz
     */
    public void setNext(DropCycleItem<E> next)
    {

        this.next = next;
    }

    @Override
    public String toString()
    {

        // Neighbours are shown by hash code, not by toString, so printing never walks around the
        // ring.
        String retval = DropCycleItem.class.getSimpleName() + " [ hashcode="
                + Integer.toHexString(hashCode()).toUpperCase() + " next="
                + (next == null ? null : Integer.toHexString(next.hashCode()).toUpperCase()) + " before="
                + (before == null ? null : Integer.toHexString(before.hashCode()).toUpperCase()) + " element='"
                + element + "' ]";
        return retval;

    }

}
