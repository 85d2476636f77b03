// Stand-in for the host SDK's plug-in factory interface: only the members that this project calls.
package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * What the host's plug-in manager calls on a plug-in factory that it loaded by class name.
 */
public interface IPluginFactory
{
    Object makePlugin(String classification) throws SDKException;

    String getLocalizedName(Locale locale);

    String getLocalizedDescription(Locale locale);
}
