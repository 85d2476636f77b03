package com.torvevia.search.resources;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides access to internationalized resources for the Search Service
 * package.
 */
public class Resources {

    private static final String BUNDLE_NAME = "com.torvevia.search.resources.searchResources";

    /**
     * Private constructor means we can't make one of these
     */
    private Resources() {
    }

    /**
     *
     * Retrieves a string from the properties resource for the default locale.
     *
     * @param p_strKey the key of the string to retrieve.
     * @return the string value for the key, or null if no such key exists.
     * 
     */
    public static String getString(String p_strKey) {
        // The default locale is read on every call, so a later Locale.setDefault changes which
        // bundle is used.
        return getString (p_strKey, Locale.getDefault());
    }
    
    /**
     *
     * Retrieves a string from the properties resource for the given locale.
     *
     * @param p_strKey the key of the string to retrieve.
     * @return the string value for the key, or null if no such key exists.
     * 
     */
    public static String getString(String p_strKey, Locale locale) {
        // This call sits outside the try, so a missing bundle still throws
        // MissingResourceException; only a missing key yields null.
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);

        try {
            return bundle.getString(p_strKey);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
