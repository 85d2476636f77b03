// Stand-in for the host SDK's server message bundle: only the members that this project calls.
package com.dranetor.sdk.exception.internal;

import java.util.Locale;
import java.util.ResourceBundle;

public class ServerMsgResourcesBundle
{
    private static final String BUNDLE_NAME = "com.dranetor.sdk.exception.internal.ServerMsgResources";

    /** Looks the message id up in the bundle for the given locale. */
    public static String getString(String key, Locale locale)
    {
        return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
    }
}
