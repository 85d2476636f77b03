package com.torvevia.search.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The SearchRequest class gives clients the ability to control various aspects of
 * a search operation, such as the query, paging, format and qualifiers.
 * <P>
 */
public class SearchRequest implements Serializable
{
    /**
     * Kept in insertion order. Duplicates and several qualifiers for the same property are
     * allowed.
     */
    private List m_qualifiers = new ArrayList();

    /**
     * Defaults: 5 instances, page size 10, page number 0, page factor -1, empty format, no
     * categories, and documents, queries and category extraction all enabled.
     */
    private int m_maxInstances = 5;

    /**
     * Null until setQuery is called.
     */
    private String m_query = null;

    private int m_pageSize = 10;

    private int m_pageNo = 0;

    private float m_pageFactor = -1;

    private String m_format = "";

    private String[] m_categories = new String[0];

    private boolean m_searchDocuments = true;

    private boolean m_searchQueries = true;

    private boolean m_extractCategories = true;

    /**
     * @param query Specifies the query for a given search operation.
     */
    public void setQuery(final String query)
    {
        m_query = query;
    }

    /**
     * @return the query
     */
    public String getQuery()
    {
        return m_query;
    }

    /**
     * Sets the page size of the search results.
     * 
     * @param pageSize The page size of the search results.
     */
    public void setPageSize(final int pageSize)
    {
        // Not range-checked, so zero or negative values are stored as given.
        m_pageSize = pageSize;
    }

    /**
     * Gets the page size of the search results
     * 
     * @return The page size of the search results. Default value is 10.
     */
    public int getPageSize()
    {
        return m_pageSize;
    }

    /**
     * Sets the starting point of the search results.
     * 
     * @param pageNo The starting point of the search results.
     */
    public void setPageNo(final int pageNo)
    {
        m_pageNo = pageNo;
    }
    /**
     * Gets the starting point of the search results.
     * 
     * @return Starting point of the search results. Default value is 0.
     */
    public int getPageNo()
    {
        return m_pageNo;
    }

    /**
     * Sets the page factor (group by number) of the search results.
     * 
     * @param pageFactor
     */
    public void setPageFactor(final float pageFactor)
    {
        m_pageFactor = pageFactor;
    }

    /**
     * Gets the page factor (group by number) of the search results.
     * 
     * @return the page factor for the search result. Default value is -1.
     */
    public float getPageFactor()
    {
        return m_pageFactor;
    }

    /**
     * Sets the output format of the search result set.
     * 
     * @param format Takes a string representing the format to be used in the rendering of the
     *            search results.
     */
    public void setFormat(final String format)
    {
        m_format = format;
    }

    /**
     * @return returns the format of the search
     */
    public String getFormat()
    {
        return m_format;
    }

    /**
     * Sets the array of categories to be drilled on.
     * 
     * @param categories Takes an array, in which each element represents a phrase drill down
     *            order.
     */
    public void setCategories(final String[] categories)
    {
        // Stores the caller's array itself, including null, so later changes to it are seen here.
        m_categories = categories;
    }

    /**
     * Returns a drill-down categories for a given search operation.
     * 
     * @return Returns a drill-down categories for a given search operation.
     */
    public String[] getCategories()
    {
        return m_categories;
    }

    /**
     * Inner class to enable multiple qualifiers per property.
     */
    public static class Qualifier implements Serializable
    {

        String m_property;
        String m_value;

        /**
         * Package-private, so clients add qualifiers only through addQualifier.
         */
        Qualifier(final String field, final String value)
        {
            m_property = field;
            m_value = value;
        }

        public String getProperty()
        {
            return m_property;
        }

        public String getValue()
        {
            return m_value;
        }
    }

    /**
     * Adds a qualifier to the query.
     * 
     * @param property For example "title"
     * @param value For example "delta"
     */
    public void addQualifier(final String property, final String value)
    {
        // Both values are stored unchecked, so null is accepted.
        m_qualifiers.add(new Qualifier(property, value));
    }

    /**
     * Returns a collection of qualifiers that have been added to the query.
     * 
     * @return A collection of qualifiers that have been added to the query.
     */
    public Collection qualifiers()
    {
        // Returns the live list, so changes by the caller affect this request.
        return m_qualifiers;
    }

    /**
     * Gets the maximum number of instances to be searched in.
     * 
     * @return The maximum number of instances to be searched in.
     */
    public int getMaxInstances()
    {
        return m_maxInstances;
    }
    
    /**
     * Sets the maximum number of instances to be searched in.
     * @param maxInstances The maximum instances.
     */
    public void setMaxInstances(final int maxInstances)
    {
        // Not range-checked, so any int is stored.
        m_maxInstances = maxInstances;
    }
}
