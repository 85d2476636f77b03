/*
 * Stores a search application's settings in the property bag inherited from AbstractInfoObject.
 * Each setter writes a value under a fixed property ID, and each getter reads it back through
 * properties(). When no property exists for an ID, the getter returns a fixed default instead of
 * failing: -1 for the concurrent document limit, an empty string for the index location and
 * language, and true for full indexing. Each getter casts the stored value to the type its setter
 * writes, so the two must stay in step.
 */
package com.torvevia.sdk.plugin.desktop.searchapp.internal;

import com.torvevia.sdk.plugin.desktop.searchapp.ISearchApp;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * A Custom Search Application
 *
 */
class SearchApp extends AbstractInfoObject implements ISearchApp {
    /*
     * @see com.torvevia.sdk.plugin.desktop.searchapp.ISearchAppBase#setMaxNumberOfConcurrentDocument(int)
     */
    public void setMaxNumberOfConcurrentDocument(int val) {
        // The int is boxed so that the getter can cast the stored value back to Integer.
        setProperty(PropertyIDs.SI_MAX_NUM_CURRENTDOC, new Integer(val));
    }

    /*
     * @see com.torvevia.sdk.plugin.desktop.searchapp.ISearchAppBase#getMaxNumberOfConcurrentDocument()
     */
    public int getMaxNumberOfConcurrentDocument() {
        IProperty prop = properties().getProperty(
                PropertyIDs.SI_MAX_NUM_CURRENTDOC);
        // -1 marks an unset limit, so a fresh object with no stored limit yields -1 rather than 0.
        if (prop == null)
            return -1;
        return ((Integer) prop.getValue()).intValue();
    }

    /*
     * @see com.torvevia.sdk.plugin.desktop.searchapp.ISearchAppBase#setLocationOfIndex(java.lang.String)
     */
    public void setLocationOfIndex(String val) {
        setProperty(PropertyIDs.SI_LOCATION_OF_INDEX, val);
    }

    /*
     * @see com.torvevia.sdk.plugin.desktop.searchapp.ISearchAppBase#getLocationOfIndex()
     */
    public String getLocationOfIndex() {
        IProperty prop = properties().getProperty(
                PropertyIDs.SI_LOCATION_OF_INDEX);
        if (prop == null)
            return "";
        return (String) prop.getValue();
    }

    /*
     * @see com.torvevia.sdk.plugin.desktop.searchapp.ISearchAppBase#setIndexLanguage(java.lang.String)
     */
    public void setIndexLanguage(String lang) {
        setProperty(PropertyIDs.SI_INDEX_LANGUAGE, lang);
    }

    /*
     * @see com.torvevia.sdk.plugin.desktop.searchapp.ISearchAppBase#getIndexLanguage()
     */
    public String getIndexLanguage() {
        IProperty prop = properties().getProperty(PropertyIDs.SI_INDEX_LANGUAGE);
        if (prop == null)
            return "";
        return (String) prop.getValue();
    }

    /*
     * @see com.torvevia.sdk.plugin.desktop.searchapp.ISearchAppBase#setIsFullIndexing(boolean)
     */
    public void setIsFullIndexing(boolean fullIndexing) {
        setProperty(PropertyIDs.SI_IS_FULL_INDEXING, fullIndexing);
    }

    /*
     * @see com.torvevia.sdk.plugin.desktop.searchapp.ISearchAppBase#getIsFullIndexing()
     */
    public boolean getIsFullIndexing() {
        IProperty prop = properties().getProperty(PropertyIDs.SI_IS_FULL_INDEXING);
        // Full indexing is on by default, so this returns false only after an explicit
        // setIsFullIndexing(false).
        if (prop == null)
            return true;
        return ((Boolean) prop.getValue()).booleanValue();
    }
}
