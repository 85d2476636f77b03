/*
 * Holds the settings for one search: an ordered list of property/value qualifiers and a maximum
 * instance count that starts at 5. addQualifier appends to the list, and qualifiers() returns that
 * same list object rather than a copy. Only code in this package can build these options, since
 * the constructor binds each instance to a SearchService.
 */
package com.torvevia.search.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Extra options for a search: property qualifiers and the maximum number
 * of instances.
 */
public class SearchOptions {
    public static class Qualifier {
        Qualifier(String p_property, String p_value) {
            m_property = p_property;
            m_value = p_value;
        }
        public String getProperty() {
            return m_property;
        }
        public String getValue() {
            return m_value;
        }
        String  m_property;
        String  m_value;
    }
    
    SearchOptions(SearchService searchService) {
        m_searchService = searchService;
        m_qualifiers = new ArrayList();
        m_maxInstances = 5;
        m_bFlagIf = true;
        m_bFlagInt = true;
        m_bFlagNew = true;
    }
    /**
     * Duplicates are kept, so the same property may appear more than once, in insertion order.
     */
    public void addQualifier(String p_property, String p_value) {
        m_qualifiers.add(new Qualifier(p_property, p_value));
    }
    public Collection qualifiers() {
        return m_qualifiers;
    }
    public int getMaxInstances() {
        return m_maxInstances;
    }
    /**
     * There is no range check; zero or negative values are stored as given.
     */
    public void setMaxInstances(int p_maxInstances) {
        m_maxInstances = p_maxInstances;
    }
	
	private SearchService m_searchService;
	private List m_qualifiers;
    private int m_maxInstances;
    private boolean m_bFlagIf;
    private boolean m_bFlagInt;
    private boolean m_bFlagNew;    
}
