package com.sytavia.sedna.util.droplist;

/**
 * Die FItemFactory ist eine Fabrik für {@link DropCycleItem DropCycleItem (DCItem)}-Objekte. Die maximale Anzahl
 * wiederverwertbarer DCItems kann vorgegeben werden. Übersteigt die übergebene DCItem diese maximale Anzahl, wird das
 * übergebene Objekt verworfen.
 */
public class DropCycleItemFactory<E>
{

    /*
     * + + + + P R I V A T E + + + + + + + + + + + + + + + + + + + + +
     */

    private int maxSize, size;

    /**
     * Pooled items form a stack linked through next only. Each keeps before pointing to itself, as
     * set by remove() in setDropCycleItem.
     */
    private DropCycleItem<E> top = null;

    /**
     * Erzeugt eine FItemFactory mit einer maximalen Größe von 0. Verworfen wird jedes hinzugefügte CDItem.
     */
    public DropCycleItemFactory()
    {

        this(0);
    }

    /**
     * Erzeugt eine DropCycleItemFactory
     * 
     * @param maxSize
     *            Maximale Anzahl anzunehmende Elemente
     */
    public DropCycleItemFactory(int maxSize)
    {

        this.size = 0;
        setMaxSize(maxSize);
    }

    /*
     * + + + + P U B L I C + + + + + + + + + + + + + + + + + + + + +
     */

    /**
     * Löscht alle aktiven DCItems dieser Fabrik (unwiederbringlich)
     */
    public void clear()
    {

        trim(0);
    }

    /**
     * Liefert eine wiederverfügbare {@link DropCycleItem DropCycleItemn (DCItem)} dieser Fabrik. Ist die Fabrik leer,
     * wird eine neue {@link DropCycleItem DropCycleItem (DCItem)} zurückgeliefert.
     * 
     * @return {@link DropCycleItem DropCycleItem (DCItem)}
     */
    public DropCycleItem<E> getDropCycleItem()
    {

        DropCycleItem<E> cdRetval = null;
        // When the pool is empty, a fresh item is returned, which is already a ring of one.
        if (top == null) cdRetval = new DropCycleItem<E>();

        else if (size == 1)
        {
            // The last pooled item was pushed onto an empty stack, so its next already points to
            // itself.
            cdRetval = top;
            top = null;
            size = 0;

        } else
        {
            cdRetval = top;
            top = top.getNext();
            // The popped item still points to the next pooled item; resetting next makes it a ring
            // of one again.
            cdRetval.setNext(cdRetval);
            size--;
        }
        return cdRetval;
    }

    /**
     * Liefert die maximal anzunehmende Anzahl von DCItems
     * 
     * @return Maximale Anzahl Elemente
     */
    public int getMaxSize()
    {

        return maxSize;
    }

    /**
     * Liefert die Anzahl gespeicherter DCItems
     * 
     * @return Anzahl der Elemente
     */
    public int getSize()
    {

        return size;
    }

    /**
     * Nimmt eine abgelegte {@link DropCycleItem DropCycleItemn (DCItem)} dieser Fabrik entgegen. Ist die Fabrik voll
     * bzw. kann die DCItem nicht mehr angenommen werden, wird sie damit aus dem Bestand entfernt und verworfen. Andere
     * Einschränkungen bestehen nicht.
     * 
     * @param dcItem
     *            Abzulegende {@link DropCycleItem DropCycleItemn (DCItem)}
     */
    public void setDropCycleItem(DropCycleItem<E> dcItem)
    {

        if (dcItem == null) return;
        // Unlinking here is what takes an item out of a DropCycleList: its neighbours are joined
        // before it enters the pool.
        dcItem.remove();
        dcItem.clear();
        // With maxSize 0, every returned item is destroyed.
        if (size < maxSize)
        {
            if (top != null) dcItem.setNext(top);
            top = dcItem;
            size++;

        } else dcItem.destroy();
    }

    /**
     * Die maximale Anzahl anzunehmender {@link DropCycleItem DropCycleItemn (DCItem)} wird auf den übergebenen Wert. Ist
     * dieser Wert negativ (bzw. ungültig), wird der Wert automatisch auf 0 gesetzt. Ist das Limt geringer als der
     * aktuelle Füllstand, wird dieser angepaßt.
     * 
     * @param maxSize
     *            Maximale Anzahl an DCItems
     */
    public void setMaxSize(int maxSize)
    {

        this.maxSize = maxSize < 0 ? 0 : maxSize;
        trim(this.maxSize);
    }

    // Storage auf die übergebene Größe trimmen
    private void trim(int size)
    {

        // Pops and destroys items until the pool holds at most size of them.
        while (this.size > size)
            getDropCycleItem().destroy();
    }

}
