/*
 * Yields, in source order, only the elements of a source iterator that the predicate accepts, by
 * always holding the next accepted element ahead. The constructor and each next call run advance,
 * which pulls from the source until a match or the end, while hasNext only reads the resulting
 * flag.
 */
package com.alvilin.utility.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import com.alvilin.utility.predicates.UnaryPredicate;

/**
 * Iterates over the elements of another iterator that the predicate accepts.
 */
public class ConditionalIterator implements Iterator
{
    private final Iterator source;
    private final UnaryPredicate predicate;
    private Object next;
    /**
     * Kept apart from next so that a null element the predicate accepts still counts as present.
     */
    private boolean hasNext;

    public ConditionalIterator(Iterator source, UnaryPredicate predicate)
    {
        this.source = source;
        this.predicate = predicate;
        advance();
    }

    private void advance()
    {
        hasNext = false;
        while (source.hasNext()) {
            Object o = source.next();
            if (predicate.execute(o)) {
                next = o;
                hasNext = true;
                return;
            }
        }
        next = null;
    }

    public boolean hasNext()
    {
        return hasNext;
    }

    public Object next()
    {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        Object result = next;
        advance();
        return result;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
