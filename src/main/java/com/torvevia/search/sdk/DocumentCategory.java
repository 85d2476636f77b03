package com.torvevia.search.sdk;

/**
 * DocumentCategory
 *
 */
public class DocumentCategory
{
    /**
     * Represents category name (not displayed name) for the category.
     */
    public String m_name;
    
    /**
     * Represents list of values for given category.
     */
    public String[] m_values;

    /**
     * Represents counts for each value within given category.
     */
    public int[] m_counts;

    /**
     * Represents unique key for the category
     */
    public String m_key;
}
