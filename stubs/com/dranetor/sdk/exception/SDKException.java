// Stand-in for the host SDK's exception class: only the members that this project calls.
package com.dranetor.sdk.exception;

import com.torvevia.foundation.exception.IException;

import java.util.Locale;

/**
 * Checked exception of the SDK. serialize() writes the class name and the message, one line each,
 * for IException.Factory.deserialize to read back.
 */
public class SDKException extends Exception
{
    public SDKException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /** The stand-in has no localized messages: every locale gets the message itself. */
    public String getMessage(Locale locale)
    {
        return getMessage();
    }

    public String serialize()
    {
        return getClass().getName() + "\n" + getMessage();
    }

    /** The plug-in manager knows no plug-in of this name. */
    public static class PluginNotFound extends SDKException
    {
        public PluginNotFound(String pluginName)
        {
            super("Plugin not found: " + pluginName, null);
        }
    }

    /** Any other throwable, carried as an SDKException. */
    public static class ExceptionWrapper extends SDKException
    {
        public ExceptionWrapper(Throwable cause)
        {
            super(String.valueOf(cause), cause);
        }
    }

    /** An exception that happened on the server side and reached the client serialized. */
    public static class SDKServerExceptionWrapper extends SDKException
    {
        public SDKServerExceptionWrapper(IException serverException)
        {
            super(serverException.getMessage(), null);
        }
    }
}
