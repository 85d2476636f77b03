/*
 * Carries a search request as a command: argsToXml writes the query, format, paging range,
 * categories and qualifiers inside the param element, and parseXmlArgs reads them back in that
 * same order. Parsing scans forward for each element by name, so the writer's element order must
 * be kept. The size attributes on categories and qualifiers decide how many child elements are
 * read. Its id comes from CommandFactory.executeSearch, which ClientCommandFactory maps back to
 * this class.
 */
package com.torvevia.search.sdk;

import com.torvevia.search.commands.Command;
import com.torvevia.search.commands.CommandFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * ExecuteSearchCommand
 *
 */
public class ExecuteSearchCommand extends Command 
{
    // command parameters
    public String queryString;
    public int page;
    public int pageSize; 
    public float pageFactor; 
    public String format; 
    public String[] categories;
    public int maxInstances;
    /**
     * Entries must be SearchRequest.Qualifier instances, since argsToXml casts each one to that
     * type and a different type throws ClassCastException.
     */
    public Collection qualifiers = new ArrayList();
    
    //command id, string name is got by reflection
    public static int id = CommandFactory.executeSearch; 
    
    /**
     * Protected, so code outside this package and subclasses gets instances through a factory such
     * as ClientCommandFactory.
     */
    protected ExecuteSearchCommand()
    {
        // An empty array lets argsToXml write size 0 and loop zero times without a null check.
        categories = new String[0]; //initialize to empty array
        
        // Defaults kept when the caller sets nothing: up to 5 instances, page 0, and pageSize -1.
        this.maxInstances = 5;
        this.page = 0;
        this.pageSize = -1;
    }
        
    /* @see com.torvevia.search.commands.Command#getId() */
    protected int getId()
    {
        return id;
    }

    /* @see com.torvevia.search.commands.Command#argsToXml( XmlSerializer ) */
    public void argsToXml( XmlSerializer output ) throws IOException
    {
        output.startTag( NAMESPACE, "queryString" );
        output.attribute( NAMESPACE, "value", queryString ); 
        output.endTag( NAMESPACE, "queryString" );
        
        output.startTag( NAMESPACE, "format" );
        output.attribute( NAMESPACE, "value", format ); 
        output.endTag( NAMESPACE, "format" );
        
        output.startTag( NAMESPACE, "range" );
        // Numbers are written with String.valueOf and read back with Integer.parseInt and
        // Float.parseFloat, so a pageFactor of 1.5f travels as "1.5".
        output.attribute( NAMESPACE, "page", String.valueOf( page ));
        output.attribute( NAMESPACE, "pagesize", String.valueOf( pageSize ));
        output.attribute( NAMESPACE, "pagefactor", String.valueOf( pageFactor ));
        output.attribute( NAMESPACE, "maxinstances", String.valueOf( maxInstances ));
        output.endTag( NAMESPACE, "range" );

        
        output.startTag( NAMESPACE, "categories" );
        // The size attribute tells parseXmlArgs how many category elements to read; two categories
        // give size 2 followed by two category elements.
        output.attribute( NAMESPACE, "size", "" + categories.length );
        for ( int i=0; i<categories.length; ++i )
        {
            output.startTag( NAMESPACE, "category" );
            output.attribute( NAMESPACE, "value", categories[i] );
            output.endTag( NAMESPACE, "category" );
        }
        output.endTag( NAMESPACE, "categories" );
        
        output.startTag( NAMESPACE, "qualifiers" );
        output.attribute( NAMESPACE, "size", Integer.toString(qualifiers.size()));
        Iterator itr = qualifiers.iterator();
        while ( itr.hasNext() ) 
        {
        	SearchRequest.Qualifier entry = (SearchRequest.Qualifier) itr.next();
            output.startTag( NAMESPACE, "qualifier" );
            output.attribute( NAMESPACE, "property", entry.getProperty());
            output.attribute( NAMESPACE, "value", entry.getValue());
            output.endTag( NAMESPACE, "qualifier" );
        }
        output.endTag( NAMESPACE, "qualifiers" );
    }
    
    /* @see com.torvevia.search.commands.Command#parseXmlArgs( XmlPullParser ) */
    public void parseXmlArgs( XmlPullParser input )  throws XmlPullParserException, IOException
	{
        // Starts from the parser's current event, which fromString leaves on the param start tag,
        // then skips forward to each named element in turn.
        int event = input.getEventType();
        
        while( event != XmlPullParser.START_TAG || !"queryString".equals( input.getName() ))
            event = input.next();
        queryString = input.getAttributeValue(NAMESPACE, "value" );
        
        while( event != XmlPullParser.START_TAG || !"format".equals( input.getName() ))
            event = input.next();
        format = input.getAttributeValue(NAMESPACE, "value" );

        while( event != XmlPullParser.START_TAG || !"range".equals( input.getName() ))
            event = input.next();
        // A missing or non-numeric attribute makes parseInt throw NumberFormatException, which
        // propagates to the caller.
        page = Integer.parseInt( input.getAttributeValue(NAMESPACE, "page" ));
        pageSize = Integer.parseInt( input.getAttributeValue(NAMESPACE, "pagesize" ));
        pageFactor = Float.parseFloat( input.getAttributeValue(NAMESPACE, "pagefactor" ));
        maxInstances = Integer.parseInt( input.getAttributeValue(NAMESPACE, "maxinstances" ));
        
        while( event != XmlPullParser.START_TAG || !"categories".equals( input.getName() ))
            event = input.next();
        int nb = Integer.parseInt( input.getAttributeValue(NAMESPACE, "size" ) );
        // The array is sized from the size attribute, replacing the empty default.
        categories = new String[nb];
        for ( int i=0; i<nb; ++i )
        {
            while( event != XmlPullParser.START_TAG || !"category".equals( input.getName() ))
                event = input.next();
            categories[i] = input.getAttributeValue( NAMESPACE, "value" );
            // Advancing past the current category start tag stops the next search from matching
            // the same element again; without it every slot would get the first value.
            event = input.next();
        }                    
        
        while( event != XmlPullParser.START_TAG || !"qualifiers".equals( input.getName() ))
            event = input.next();
        nb = Integer.parseInt( input.getAttributeValue(NAMESPACE, "size" ));
        // Clearing first drops any qualifiers already held, so the list ends up with only the
        // parsed ones.
        qualifiers.clear();
        for ( int i=0; i<nb; ++i )
        {
            while( event != XmlPullParser.START_TAG || !"qualifier".equals( input.getName() ))
                event = input.next();
            String prop = input.getAttributeValue( NAMESPACE, "property" );
            String value = input.getAttributeValue(NAMESPACE, "value");
            qualifiers.add(new SearchRequest.Qualifier(prop, value));                
            // Moves off the qualifier start tag for the same reason as in the category loop.
            event = input.next();
        }
    }
}
