// Stand-in for the search web service's request type: carries the command XML.
package com.torvevia.framework.services.oca2.search;

public class Request
{
    private final String m_command;

    public Request(String command)
    {
        m_command = command;
    }

    public String getCommand()
    {
        return m_command;
    }
}
