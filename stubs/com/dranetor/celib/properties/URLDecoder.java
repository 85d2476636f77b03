// Stand-in for the host SDK's URL decoder: hands on to java.net.URLDecoder.
package com.dranetor.celib.properties;

import java.io.UnsupportedEncodingException;

public class URLDecoder
{
    /** Decodes UTF-8 URL-encoded text. */
    public static String decode(String s)
    {
        try
        {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
