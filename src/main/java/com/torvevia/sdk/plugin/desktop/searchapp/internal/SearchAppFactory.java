/*
 * Creates search application objects for the plugin manager and supplies their localized name and
 * description from the server message bundle.
 */
package com.torvevia.sdk.plugin.desktop.searchapp.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class SearchAppFactory implements IPluginFactory
{
    /*
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
     */
    public Object makePlugin(String classification) throws SDKException
    {
        // Only the "desktop" classification is served; any other value raises PluginNotFound
        // naming that classification, and a null classification throws NullPointerException here.
        if (classification.equals("desktop"))
            return new SearchApp();
        throw new SDKException.PluginNotFound(
                "CrystalEnterprise.SearchApp." + classification);
    }

    /*
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
     */
    public String getLocalizedName(Locale loc)
    {
        // The name and the description are each looked up for the given locale by a fixed numeric
        // message key passed as a decimal string.
        return ServerMsgResourcesBundle.getString(Integer.toString(62427), loc);
    }

    /*
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedDescription(java.util.Locale)
     */
    public String getLocalizedDescription(Locale loc)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(62426), loc);
    }
}
