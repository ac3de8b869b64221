package com.sytavia.sedna.util.droplist;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Die Liste ist ein Objekt, welches DCItem als ringförmig verlinkte Liste vorhaltet.
 * <p>
 * Zu jeder Liste gehört ein Element (Kopf der Liste), welcher seinerseits über zwei Verweise (Referenzen) verfügt:
 * <ul>
 * <li>Vorgänger (Vorher)</li>
 * <li>Folger (Nachher bzw. Nachfolger/Next)</li>
 * </ul>
 * Durch z.B. {@link #insert(boolean, int, Object) insert} oder {@link #rotate(int) rotate} kann das Kopf-Element
 * weiterwandern.
 * </p>
 * <p>
 * <b>Hinweis</b>: Die Methode {@link #appendByCycle(Object)} überschreibt bei voller Liste das erste Element, die
 * Methode {@link #rotate(int) rotate} verschiebt dagegen nur den Kopf der Liste.
 * </p>
 * <p>
 * <h3 style="font-weight: bold">! Vorsicht !</h3>
 * <ul>
 * <li>Die Klasse hat keine Interprozess-Synchronizität</li>
 * </ul>
 * </p>
 */
public class DropCycleList<E> implements Iterable<E>
{

    /*
     * + + + + P R I V A T E + + + + + + + + + + + + + + + + + + + + +
     */

    private DropCycleItem<E> top = null;

    /**
     * maxSize is never negative. The no-argument constructor uses Integer.MAX_VALUE.
     */
    private int size = 0, maxSize;

    private DropCycleItemFactory<E> factory;

    private boolean trimAtTop;

    /**
     * Erzeugt eine ringförmige Liste, die de facto unlimitiert ist und vom Ende her getrimmt wird.
     */
    public DropCycleList()
    {

        this(Integer.MAX_VALUE, 0, false);
    }

    /**
     * Erzeugt eine ringförmige Liste, die vom Ende her getrimmt wird
     * 
     * @param maxSize
     *            Maximale Größe der Liste
     */
    public DropCycleList(int maxSize)
    {

        this(maxSize, 0, false);
    }

    /**
     * Erzeugt eine vom Ende her trimmende ringförmige Liste
     * 
     * @param maxSize
     *            Maximale Größe der Liste
     * @param cacheMaxSize
     *            Maximale Anzahl der Elemente des Zwischenspeichers. 0 bedeutet, daß jede "freigewordene" DCItem
     *            verworfen wird.
     */
    public DropCycleList(int maxSize, int cacheMaxSize)
    {

        this(maxSize, cacheMaxSize, false);
    }

    /**
     * Erzeugt eine ringförmige Liste, die getrimmt werden kann
     * 
     * @param maxSize
     *            Maximale Größe der Liste
     * @param cacheMaxSize
     *            Maximale Anzahl der Elemente des Zwischenspeichers. 0 bedeutet, daß jede "freigewordene" DCItem
     *            verworfen wird.
     * @param trimAtTop
     *            <code>true</code> trimmt (löscht) die Liste vom Kopf (Index 0) her, andernfalls vom Ende her
     */
    public DropCycleList(int maxSize, int cacheMaxSize, boolean trimAtTop)
    {

        this.top = null;
        // setMaxSize runs before the factory exists. This works only because size is still 0, so
        // it never trims.
        this.setMaxSize(maxSize);
        this.factory = new DropCycleItemFactory<>(cacheMaxSize);
        this.trimAtTop = trimAtTop;
    }

    /*
     * + + + + P U B L I C + + + + + + + + + + + + + + + + + + + + +
     */

    /**
     * Erzeugt ein neues DCItem mit dem zugehöriden Wert.
     * 
     * @param element
     *            Einzulegender Wert als DCItem
     */
    public void append(E element)
    {

        // top is index 0 and top.getBefore() is the last index, so inserting before top appends at
        // the end. Throws when maxSize is below 1 or the list is full.
        if (!(maxSize < 1 || size >= maxSize))
        {
            DropCycleItem<E> dcNew = factory.getDropCycleItem();
            dcNew.setElement(element);
            if (this.top == null)
            {
                this.top = dcNew;
                this.size = 1;

            } else
            {
                dcNew.insert(true, this.top);
                this.size++;
            }
        } else throw new IndexOutOfBoundsException("maximum size reached");
    }

    /**
     * Erzeugt ein neues DCItem mit dem zugehöriden Wert. Die Liste wird periodisch (in Bezug auf ihre maximale
     * Listengröße) gleichmäßig überschrieben.
     * 
     * @param element
     *            Einzulegender Wert als DCItem
     */
    public void appendByCycle(E element)
    {

        // Unlike a full list, a list with maxSize 0 cannot cycle at all; this throws before
        // anything changes.
        if (this.maxSize < 1) throw new IndexOutOfBoundsException("maximum size less than 1");
        if (size < this.maxSize)
        {
            append(element);
            return;
        }
        // On a full list, index 0 is overwritten and the head moves on. The new value becomes the
        // last element and the oldest is dropped. Example: maxSize 3 with [a, b, c],
        // appendByCycle(d) gives [b, c, d].
        replace(0, element);
        this.top = top.getNext();
    }

    /**
     * Liefert die Liste als {@link List}-Implementierung ({@link LinkedList LinkedList})
     * 
     * @return Erzeugte Liste als {@link LinkedList}
     */
    public List<E> asList()
    {

        List<E> liElements = new LinkedList<>();
        DropCycleItem<E> tmp = this.top;
        for (int i = 0; i < size; i++)
        {
            liElements.add(tmp.getElement());
            tmp = tmp.getNext();
        }
        return liElements;
    }

    /**
     * <b>ACHTUNG</b> : Die neue Liste wird nicht auf einem Ring basieren.
     * 
     * @param index
     *            Kopf der Liste, ab welchem die Wandlung beginnt
     * @param range
     *            Bestimmt, wieviele Elemente zurückgeliefert werden. Ist dieser Wert negativ, werden die Elemente von
     *            links über den Ring bis zum Zielwert rausgesucht
     * @return Liste der ausgewählten Elemente. Ist der Wert <code>range</code> 0 (Null), wird eine leere Liste
     *         zurückgeliefert.
     */
    public List<E> asList(int index, int range)
    {

        // |range| may be at most size, so no element is visited twice. A positive range walks
        // forward from index, a negative one backward, both including the start. An empty list
        // always throws. Example: size 5, index 1, range -3 gives elements 1, 0, 4.
        if (index < 0 || index >= this.size || range > this.size || range < -this.size)
            throw new IndexOutOfBoundsException();

        // LIste erzeugen
        List<E> liElements = new LinkedList<>();
        if (range == 0) return liElements;

        // Erstes Element suchen (ggf. startet man bereits oben links)
        DropCycleItem<E> tmp = getDCItem(index);

        // Jetzt wird iteriert
        int steps = range;
        while (steps != 0)
        {
            liElements.add(tmp.getElement());
            if (steps > 0)
            {
                tmp = tmp.getNext();
                steps--;

            } else
            {
                tmp = tmp.getBefore();
                steps++;
            }
        }

        return liElements;
    }

    /**
     * Löscht alle Listenelemente
     */
    public void clear()
    {

        this.trim(0);
    }

    /**
     * Prüft, ob ein bestimmtes Objekt in der ringförmigen Liste verlinkt ist.
     * 
     * @param element
     *            Abzleich, ob in der Kette ein Verweis auf das übergebene Objekt existiert
     * @return <code>true</code>, wenn der Verweis existiert, andernfalls <code>false</code>.
     */
    public boolean contains(E element)
    {

        return this.index(element, true) != -1;
    }

    /**
     * Liefert das Element des Ringes an der Stelle
     * 
     * @param index
     *            Index des Arrays
     * @return Referierter Wert
     * @throws IndexOutOfBoundsException
     *             Ungültiger Index
     */
    public E get(int index)
    {

        if (index < 0 || this.size < 1 || index >= this.size) throw new IndexOutOfBoundsException();
        return getDCItem(index).getElement();
    }

    /**
     * Liefert die maximal erlaubte Anzahl von Objekten in der Fabrik
     * 
     * @return Maximale Anzahl an Elementen
     */
    public int getCacheMaxSize()
    {

        return this.factory.getMaxSize();
    }

    /**
     * Liefert die aktuelle Anzahl von Objekten der Fabrik
     * 
     * @return Anzahl der Elemente der Fabrik
     */
    public int getCacheSize()
    {

        return this.factory.getSize();
    }

    // Liefert das Zielobjekt an der Lage index; top ist Lage 0, before ist Lage size-1 etc)
    private DropCycleItem<E> getDCItem(int index)
    {

        // There is no bounds check; callers validate index. Index 0 returns top even on an empty
        // list, where it is null.
        if (index == 0) return top;

        // Walks from whichever end is nearer. Example: for size 10 and index 7, the walk starts at
        // the last item (9) and steps back twice.
        boolean ascSearch = index < this.size / 2;
        DropCycleItem<E> dcSearch;
        if (ascSearch)
        {
            dcSearch = top;
            for (int i = 0; i < index; i++)
                dcSearch = dcSearch.getNext();

        } else
        {
            int max = this.size - index - 1;
            dcSearch = top.getBefore();
            for (int i = 0; i < max; i++)
                dcSearch = dcSearch.getBefore();
        }

        return dcSearch;
    }

    /**
     * Liefert die maximal erlaubte Anzahl von Objekten der Liste.
     * 
     * @return Maximale Anzahl an Elementen
     */
    public int getMaxSize()
    {

        return this.maxSize;
    }

    /**
     * Liefert die Strukturgröße dieser ringförmigen Liste
     * 
     * @return Anzahl der Objekte
     */
    public int getSize()
    {

        return this.size;
    }

    /**
     * Liefert den Index eines in dieser Liste vermuteten Objekts
     * 
     * @param element
     *            Zu suchende Referenz, <code>null</code> wird validiert
     * @param atFirst
     *            Startet die Suche am ersten (linken) Element der Liste
     * @return Index des Objekts oder -1, wenn das Objekt nicht gefunden wurde
     */
    public int index(E element, boolean atFirst)
    {

        // Leere Liste --> -1
        if (this.size < 1) return -1;

        // Generierung der ersten Referenz zum Navigieren in der Liste
        // Suche vorwärts, fängt mit dem "untersten" Element an
        if (atFirst)
        {
            DropCycleItem<E> dcItem = this.top;
            for (int i = 0; i < this.size; i++)
            {
                // DropCycleItem.equals compares elements, so a null argument matches null entries.
                if (dcItem.equals(element)) return i;
                dcItem = dcItem.getNext();
            }

        } else
        {
            // The backward search starts at the last item, so it yields the highest matching
            // index.
            DropCycleItem<E> dcItem = this.top.getBefore();
            for (int i = this.size - 1; i > -1; i--)
            {
                if (dcItem.equals(element)) return i;
                dcItem = dcItem.getBefore();
            }
        }

        // Alles durchsucht, nicht gefunden...
        return -1;
    }

    /**
     * Fügt ein neues DCItem mit dem zugehöriden Wert zwischen zwei existierende Elemente ein.
     * 
     * @param before
     *            <code>true</code>, Einfügen vor dem Ziel, andernfalls dahinter
     * @param index
     *            Index des Elements, vor bzw. hinter welches eingefügt werden soll
     * @param element
     *            Einzulegender Wert als DCItem
     * @throws IndexOutOfBoundsException
     *             Bei invalidem Index, auch wenn die Liste voll ist.
     */
    public void insert(boolean before, int index, E element)
    {

        // Insert needs an existing item at index, so an empty list always throws; use append
        // there. A full list throws too.
        if (index < 0 || this.maxSize < 1 || index >= this.size || this.size >= this.maxSize)
            throw new IndexOutOfBoundsException();

        // neue Element, welches zwischengelinkt werden soll, wird aus dem Cache geschöpft
        DropCycleItem<E> dcNew = this.factory.getDropCycleItem();
        dcNew.setElement(element);

        // Einfügen vor bzw. hinter dem Zielelement
        DropCycleItem<E> dcRoot = this.getDCItem(index);
        dcNew.insert(before, dcRoot);
        // Inserting before the head makes the new item index 0. Inserting after the last item
        // leaves top unchanged, so the item lands at the end.
        if (before && dcRoot == this.top) this.top = dcNew;

        this.size++;
    }

    /**
     * Liefert <code>true</code>, wenn die Liste keine Elemente enthält.
     * 
     * @return <code>true</code>, wenn die Liste leer ist
     */
    public boolean isEmpty()
    {

        return this.size < 1;
    }

    /**
     * Liefert <code>true</code>, wenn das Maximum des Speichervolumens der Liste erreicht ist.
     * 
     * @return <code>true</code>. Die Liste ist voll
     */
    public boolean isFilled()
    {

        // With the default maxSize of Integer.MAX_VALUE, this is true only after that many
        // appends.
        return this.size == this.maxSize;
    }

    /**
     * Liefert den Trimm-Modus
     * 
     * @return <code>true</code>, die Liste wird von oben (0) überwachsen
     */
    public boolean isTrimAtTop()
    {

        return this.trimAtTop;
    }

    /**
     * Löscht ggf. den Verweis auf ein bestimmtes Objekt in der gehaltenen Liste.
     * 
     * @param element
     *            Element zum Löschen, <code>null</code> wird validiert
     * @param atFirst
     *            Startet die Suche am ersten (0) Element der Liste
     * @return Gelöschtes Objekt, <code>null</code> nicht gefunden
     */
    public E remove(E element, boolean atFirst)
    {

        // leere Liste
        if (this.size < 1) return null;
        DropCycleItem<E> dcSearch = null;

        // Derselbe Vorgang wie bei index(..); sobald das Element gefunden ist, wird die for-Schleife abgebrochen
        // Suche vorwärts, fängt mit dem "untersten" Element an
        if (atFirst)
        {
            DropCycleItem<E> dcItem = this.top;
            for (int i = 0; i < this.size; i++)
            {
                if (dcItem.equals(element))
                {
                    dcSearch = dcItem;
                    break;
                }
                dcItem = dcItem.getNext();
            }
        }

        // Suche rückwärts, fängt mit dem "obersten" Element an
        else
        {

            DropCycleItem<E> dcItem = this.top.getBefore();
            for (int i = this.size - 1; i > -1; i--)
            {
                if (dcItem.equals(element))
                {
                    dcSearch = dcItem;
                    break;
                }
                dcItem = dcItem.getBefore();
            }
        }

        // nicht gefunden --> null
        if (dcSearch == null)
            return null;

        // top must move before the item goes to the factory, which unlinks it and resets its next.
        if (this.top == dcSearch)
        {
            if (this.size == 1)
                this.top = null;

            else
                this.top = dcSearch.getNext();
        }
        // A null return means either no match or a removed element that was itself null.
        E old = dcSearch.getElement();

        // Das Element "entlinken", dazu wird es in den Cache gelegt
        this.factory.setDropCycleItem(dcSearch);
        this.size--;

        // Objekt zurückliefern
        return old;
    }

    /**
     * Löscht ggf. den Verweis auf das in dieser Liste enthaltene Objekt
     * 
     * @param index
     *            Index des Elements
     * @return Gelöschtes Objekt
     * @throws IndexOutOfBoundsException
     *             Ungültiger Index
     */
    public E remove(int index)
    {

        // leere Liste
        if (index < 0 || this.size < 1 || index >= this.size) throw new IndexOutOfBoundsException();

        // Das Element wird als Root geholt
        DropCycleItem<E> dcRoot = this.getDCItem(index);

        // Beziehung anpassen, Ringstruktur ist nach Entfernen immer auf sich selbst gesetzt
        if (this.top == dcRoot)
            this.top = this.size == 1 ? null : dcRoot.getNext();

        // As in remove(E, boolean), top was moved before the factory unlinks the item.
        E old = dcRoot.getElement();

        // Das Element "entlinken", dazu wird es in den Cache gelegt
        this.factory.setDropCycleItem(dcRoot);
        this.size--;

        // Objekt zurückliefern
        return old;
    }

    /**
     * Überschreibt an einer bestimmten Indexposition das neue Objekt
     * 
     * @param index
     *            Index
     * @param element
     *            Elemente
     * @return Überschriebenes Element
     * @throws IndexOutOfBoundsException
     *             Ungültiger Index
     */
    public E replace(int index, E element)
    {

        // leere Liste
        if (index < 0 || this.size < 1 || index >= this.size) throw new IndexOutOfBoundsException();

        // Node zum Überschreiben des Objekts
        DropCycleItem<E> dcRoot = index == 0 ? this.top : index == this.size - 1 ? this.top.getBefore()
                : this.getDCItem(index);

        // Alter Verweis
        E old = dcRoot.getElement();

        // Der Verweis wird auf das neue Element gesetzt
        dcRoot.setElement(element);

        // Überschriebenes Objekt zurückliefern
        return old;
    }

    /**
     * Dreht diese Ringliste, indem der Kopf der Liste verschoben wird.
     * 
     * @param range
     *            Anzahl der Plätze, um die der Kopf verschoben wird. Ist dieser Wert negativ, wird rückwärts gedreht
     */
    public void rotate(int range)
    {

        // With fewer than two items, every rotation leaves the same order.
        if (size < 2 || range == 0) return;

        // Kopf in der Liste wandern lassen, bis Stop
        int steps = range % this.size;
        // range % size keeps the sign of range, so a negative range walks backward. Example: for
        // size 5, range 7 moves the head 2 forward and range -7 moves it 2 back.
        while (steps != 0)
        {
            if (steps > 0)
            {
                this.top = this.top.getNext();
                steps--;

            } else
            {
                this.top = this.top.getBefore();
                steps++;
            }
        }
    }

    /**
     * Definiert die maximale Anzahl der Objekte im Cache
     * 
     * @param cacheMaxSize
     *            Maximale Anzahl
     */
    public void setCacheMaxSize(int cacheMaxSize)
    {

        this.factory.setMaxSize(cacheMaxSize);
    }

    /**
     * Definiert die maximale Anzahl der Elementen
     * 
     * @param maxSize
     *            Maximale Anzahl
     */
    public void setMaxSize(int maxSize)
    {

        this.maxSize = maxSize < 0 ? 0 : maxSize;
        // Shrinking below the current size drops items at once, from the head or the end according
        // to trimAtTop.
        if (size > this.maxSize) this.trim(this.maxSize);
    }

    /**
     * Setzt den Trimm-Modus
     * 
     * @param trimAtTop
     *            <code>true</code> bedeutet, daß die Liste von "oben" (0) überwachsen bzw. gelöscht wird
     */
    public void setTrimAtTop(boolean trimAtTop)
    {

        this.trimAtTop = trimAtTop;
    }

    @Override
    public String toString()
    {

        String retval = DropCycleList.class.getSimpleName() + " [ hashcode="
                + Integer.toHexString(hashCode()).toUpperCase();
        // Überkopf der Liste anfügen
        retval += (" size=" + this.size);
        retval += (" maxSize=" + this.maxSize);
        retval += (" cacheSize=" + this.factory.getSize());
        retval += (" cacheMaxSize=" + this.factory.getMaxSize());
        // Ist ggf. der Inhalt gefüllt ?
        if (this.size > 0)
        {

            // Hänge dann jedes enthaltene Element an
            retval += " \n items={";
            DropCycleItem<E> dcRun = this.top;
            int index = 0;
            // The do-while stops once the walk returns to top, so it depends on the ring being
            // intact.
            do
            {
                retval += (" " + index + ":'" + dcRun.getElement() + "'");
                dcRun = dcRun.getNext();
                index++;
            } while (dcRun != top);
            retval += (" }");
        }
        // Strukturende hinzufügen
        retval += (" ]");
        return retval;
    }

    // Storage auf die übergebene Größe trimmen
    private void trim(int size)
    {

        while (this.size > size)
        {
            DropCycleItem<E> dcItem = null;

            // Objekt kommt vom Listenkopf
            if (this.trimAtTop)
            {
                dcItem = this.top;
                // Trimming at the head advances top. Trimming at the end takes top.getBefore() and
                // leaves top in place unless it is the only item.
                this.top = this.size > 1 ? this.top.getNext() : null;
            }

            // Objekt kommt vom Listenende
            else if (this.size > 1) dcItem = this.top.getBefore();

            else
            {
                dcItem = this.top;
                this.top = null;
            }

            // The factory unlinks the item and joins its neighbours, which is what shortens the
            // ring.
            this.factory.setDropCycleItem(dcItem);
            this.size--;
        }
    }

    @Override
    public Iterator<E> iterator()
    {
    	return new DropCycleListIterator<>(top);
    }
}
