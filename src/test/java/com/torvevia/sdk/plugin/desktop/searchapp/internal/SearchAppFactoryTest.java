/*
 * Loads the plug-in factory reflectively by class name, as the host's manager does. It checks the
 * English name and description, the defaults of the "desktop" plug-in and that its setters read
 * back, and that "admin" raises PluginNotFound with a message ending in ".SearchApp.admin".
 */
package com.torvevia.sdk.plugin.desktop.searchapp.internal;

import static org.junit.Assert.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.torvevia.sdk.plugin.desktop.searchapp.ISearchApp;

import java.util.Locale;

import org.junit.Test;

/**
 * The plug-in as the host's plug-in manager loads it: the factory by class name.
 */
public class SearchAppFactoryTest
{
    /**
     * Each test gets a fresh factory; a wrong class name makes Class.forName throw
     * ClassNotFoundException, which fails the test as an error.
     */
    private IPluginFactory load() throws Exception
    {
        return (IPluginFactory) Class.forName(
                "com.torvevia.sdk.plugin.desktop.searchapp.internal.SearchAppFactory").newInstance();
    }

    @Test
    public void desktopPluginKeepsItsSettings() throws Exception
    {
        IPluginFactory factory = load();
        assertEquals("Search Application", factory.getLocalizedName(Locale.ENGLISH));
        assertEquals("Searches the documents of the repository", factory.getLocalizedDescription(Locale.ENGLISH));

        ISearchApp app = (ISearchApp) factory.makePlugin("desktop");
        // Defaults before any setter: -1 concurrent documents, empty index location and language,
        // and full indexing on.
        assertEquals(-1, app.getMaxNumberOfConcurrentDocument());
        assertEquals("", app.getLocationOfIndex());
        assertEquals("", app.getIndexLanguage());
        assertTrue(app.getIsFullIndexing());

        app.setMaxNumberOfConcurrentDocument(4);
        app.setLocationOfIndex("/var/index");
        app.setIndexLanguage("fr");
        app.setIsFullIndexing(false);
        assertEquals(4, app.getMaxNumberOfConcurrentDocument());
        assertEquals("/var/index", app.getLocationOfIndex());
        assertEquals("fr", app.getIndexLanguage());
        assertFalse(app.getIsFullIndexing());
    }

    @Test
    public void otherClassificationIsNotFound() throws Exception
    {
        try
        {
            load().makePlugin("admin");
            // Reached only if makePlugin returns normally.
            fail();
        } catch (SDKException.PluginNotFound e)
        {
            // The actual message is passed as the assertion message, so a failure shows what came
            // back.
            assertTrue(e.getMessage(), e.getMessage().endsWith(".SearchApp.admin"));
        }
    }
}
