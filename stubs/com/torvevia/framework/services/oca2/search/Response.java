// Stand-in for the search web service's response type: carries the result XML.
package com.torvevia.framework.services.oca2.search;

public class Response
{
    private final String m_result;

    public Response(String result)
    {
        m_result = result;
    }

    public String getResult()
    {
        return m_result;
    }
}
