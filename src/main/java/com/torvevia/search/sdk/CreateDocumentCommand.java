/*
 * Holds the arguments of a create-document command and converts them to and from XML through
 * Command's argsToXml and parseXmlArgs hooks. argsToXml writes three sibling elements in a fixed
 * order: document with the scalar attributes, resultobjects with a size and one child per name,
 * and filters with a size and, per filter, its object, its own size and one filtervalue child per
 * value. parseXmlArgs reads them back with a forward-only pull parser, taking loop counts from the
 * size attributes, so the two methods must be changed together. SearchService fills the public
 * fields from a CreateDocumentRequest before sending.
 */
package com.torvevia.search.sdk;

import com.torvevia.search.commands.Command;
import com.torvevia.search.commands.CommandFactory;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * CreateDocumentCommand
 *
 */
public class CreateDocumentCommand extends Command 
{
    // command parameters
    public String universeCUID;
    public String title;
    public boolean autoRun;
    public boolean autoDrill;
    /**
     * Holds result object names as Strings; argsToXml casts each entry to String and writes them
     * in insertion order.
     */
    public Vector resultObjects = new Vector();
    /**
     * Parallel to filterValues: entry i of each belongs to the same filter; the values are String[].
     */
    public Vector filterObjects = new Vector();
    /**
     * argsToXml reads entry i here for each filterObjects entry i and casts it to String[], so it
     * needs at least as many entries as filterObjects.
     */
    public Vector filterValues = new Vector();

    //command id
    public static int id = CommandFactory.createDocument; 
    
    /**
     * Protected, so instances are obtained through the command factory's createCommand; the empty
     * strings give the universe and title attributes a value when callers set neither.
     */
    protected CreateDocumentCommand()
    {
        universeCUID = "";
        title = "";
    }
        
    /* @see com.torvevia.search.commands.Command#getId() */
    protected int getId()
    {
        return id;
    }

    /* @see com.torvevia.search.commands.Command#argsToXml( XmlSerializer ) */
    public void argsToXml( XmlSerializer output ) throws IOException
    {
        output.startTag( NAMESPACE, "document" );
        output.attribute( NAMESPACE, "universe", universeCUID );
        output.attribute( NAMESPACE, "title", title );
        // String.valueOf writes "true" or "false", which Boolean.parseBoolean reads back; a
        // missing autorun attribute parses as false.
        output.attribute( NAMESPACE, "autorun", String.valueOf( autoRun ));
        output.attribute( NAMESPACE, "autodrill", String.valueOf( autoDrill ));
        output.endTag( NAMESPACE, "document" );

        output.startTag( NAMESPACE, "resultobjects" );
        // parseXmlArgs uses this size, not the number of children, to decide how many resultobject
        // elements to read.
        output.attribute( NAMESPACE, "size", "" + resultObjects.size() );
        for ( int i=0; i<resultObjects.size(); ++i )
        {
            output.startTag( NAMESPACE, "resultobject" );
            output.attribute( NAMESPACE, "name", (String) resultObjects.get(i) );
            output.endTag( NAMESPACE, "resultobject" );
        }
        output.endTag( NAMESPACE, "resultobjects" );

        output.startTag( NAMESPACE, "filters" );
        output.attribute( NAMESPACE, "size", "" + filterObjects.size() );
        for ( int i=0; i<filterObjects.size(); ++i )
        {
            // The array length becomes the filter's size attribute; an empty array writes a filter
            // of size 0 with no filtervalue children.
            String[] values = (String[]) filterValues.get(i);
            output.startTag( NAMESPACE, "filter" );
            output.attribute( NAMESPACE, "object", (String) filterObjects.get(i) );
            output.attribute( NAMESPACE, "size", "" + values.length );
            for ( int j=0; j<values.length; ++j )
            {
                output.startTag( NAMESPACE, "filtervalue" );
                output.attribute( NAMESPACE, "value", values[j] );
                output.endTag( NAMESPACE, "filtervalue" );
            }
            output.endTag( NAMESPACE, "filter" );
        }
        output.endTag( NAMESPACE, "filters" );
    }
    
    /* @see com.torvevia.search.commands.Command#parseXmlArgs( XmlPullParser ) */
    public void parseXmlArgs( XmlPullParser input )  throws XmlPullParserException, IOException
	{
        // Starts from the current event, so the document element is found even when the parser
        // already sits on it.
        int event = input.getEventType();
        
        // Each loop only moves forward, so elements must arrive in the order argsToXml writes
        // them.
        while( event != XmlPullParser.START_TAG || !"document".equals( input.getName() ))
            event = input.next();
        universeCUID = input.getAttributeValue( NAMESPACE, "universe" );
        title = input.getAttributeValue( NAMESPACE, "title" );
        autoRun = Boolean.parseBoolean( input.getAttributeValue( NAMESPACE, "autorun" ));
        autoDrill = Boolean.parseBoolean( input.getAttributeValue( NAMESPACE, "autodrill" ));

        while( event != XmlPullParser.START_TAG || !"resultobjects".equals( input.getName() ))
            event = input.next();
        // Integer.parseInt of a missing size attribute (null) throws NumberFormatException.
        int nb = Integer.parseInt( input.getAttributeValue( NAMESPACE, "size" ));
        // Clearing makes a reused command hold only what was parsed, not earlier entries plus new
        // ones.
        resultObjects.clear();
        for ( int i=0; i<nb; ++i )
        {
            while( event != XmlPullParser.START_TAG || !"resultobject".equals( input.getName() ))
                event = input.next();
            resultObjects.add( input.getAttributeValue( NAMESPACE, "name" ));
            // Steps past the matched start tag; without this, the next search would stop on the
            // same resultobject at once, because event is still START_TAG with that name.
            event = input.next();
        }

        while( event != XmlPullParser.START_TAG || !"filters".equals( input.getName() ))
            event = input.next();
        nb = Integer.parseInt( input.getAttributeValue( NAMESPACE, "size" ));
        filterObjects.clear();
        filterValues.clear();
        for ( int i=0; i<nb; ++i )
        {
            while( event != XmlPullParser.START_TAG || !"filter".equals( input.getName() ))
                event = input.next();
            filterObjects.add( input.getAttributeValue( NAMESPACE, "object" ));
            // The filter's own size attribute sets the array length, for example 2 for Year with
            // 2025 and 2026, and 0 for a filter with no values.
            String[] values = new String[Integer.parseInt( input.getAttributeValue( NAMESPACE, "size" ))];
            for ( int j=0; j<values.length; ++j )
            {
                while( event != XmlPullParser.START_TAG || !"filtervalue".equals( input.getName() ))
                    event = input.next();
                values[j] = input.getAttributeValue( NAMESPACE, "value" );
                // Moves off the matched filtervalue so the next search finds the following one.
                event = input.next();
            }
            filterValues.add( values );
            // For a filter with zero values the parser still sits on this filter's start tag, and
            // without this step the same filter would be read again as the next one.
            event = input.next();
        }
    }
}
