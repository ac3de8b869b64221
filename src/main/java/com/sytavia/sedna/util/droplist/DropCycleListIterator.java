package com.sytavia.sedna.util.droplist;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the elements of a {@link DropCycleList}: walks the ring once, starting at the head
 * (index 0) and following the next references until it is back at the head. A null head means an
 * empty list. Removal is not supported; the list must not change while it is iterated.
 */
class DropCycleListIterator<E> implements Iterator<E>
{

    private final DropCycleItem<E> top;

    /**
     * The item returned by the next call of next(), or null once the ring has been walked.
     */
    private DropCycleItem<E> current;

    DropCycleListIterator(DropCycleItem<E> top)
    {

        this.top = top;
        this.current = top;
    }

    @Override
    public boolean hasNext()
    {

        return current != null;
    }

    @Override
    public E next()
    {

        if (current == null) throw new NoSuchElementException();
        E element = current.getElement();
        current = current.getNext();
        // back at the head: the whole ring has been returned
        if (current == top) current = null;
        return element;
    }
}
