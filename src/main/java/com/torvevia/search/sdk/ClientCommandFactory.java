/*
 * Maps the command ids declared in CommandFactory to new command objects and stamps each with the
 * logon token given at construction, so toXML writes it as the ltoken attribute when it is not
 * null.
 */
package com.torvevia.search.sdk;

import com.torvevia.search.commands.Command;
import com.torvevia.search.commands.CommandFactory;

/**
 * ClientCommandFactory
 *
 */
public class ClientCommandFactory extends CommandFactory 
{
    private String logonToken;

    /**
     * @param logonToken
     */
    public ClientCommandFactory( String logonToken )
    {
        super();
        this.logonToken = logonToken;
    }

    public Command createCommand( int id )
    {
        Command cmd = null;
        
        switch( id )
        {
        	case CommandFactory.makeIndex:
        	{
        	    cmd = new MakeIndexCommand();
        	    break;
        	}

        	case CommandFactory.executeSearch:
        	{
        	    cmd = new ExecuteSearchCommand();
        	    break;
        	}

        	case CommandFactory.createDocument:
        	{
        	    cmd =  new CreateDocumentCommand();
        	    break;
        	}
        }

        // An id with no matching case leaves cmd null, so null is returned and no token is set.
        if (cmd != null)
        	cmd.ltoken = logonToken;
        
        return cmd;
    }
}
