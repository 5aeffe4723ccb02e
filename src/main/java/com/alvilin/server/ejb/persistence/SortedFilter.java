/*
 * Serializable query that pairs a sort key and direction with a growing list of further filters.
 * Callers build it, then call addExtraFilter once per criterion. The list keeps insertion order
 * and accepts duplicates and null.
 */
package com.alvilin.server.ejb.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects the objects the extra filters all select, sorted.
 */
public class SortedFilter implements Filter {
    private static final long serialVersionUID = 1L;

    public enum SortType { Recently_Updated, Name }

    public enum SortOrder { ASC, DESC }

    public enum FilterType { All }

    private final SortType sortType;
    private final SortOrder sortOrder;
    private final List<Filter> extraFilters = new ArrayList<Filter>();

    public SortedFilter(SortType sortType, SortOrder sortOrder, FilterType filterType) {
        this.sortType = sortType;
        this.sortOrder = sortOrder;
    }

    public void addExtraFilter(Filter filter) {
        extraFilters.add(filter);
    }

    /**
     * Returns the backing list itself, not a copy, so any change made through it alters this
     * filter.
     */
    public List<Filter> getExtraFilters() {
        return extraFilters;
    }

    public SortType getSortType() {
        return sortType;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }
}
