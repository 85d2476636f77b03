package com.torvevia.search.commands;

import com.torvevia.foundation.exception.IException;
import com.dranetor.sdk.exception.SDKException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/** Root class for all factory classes. Implements basic factory behavior as well as basic commands.
 *  Developer is supposed to create derived factory class for each commands set it is supposed to
 *  support. 
 */
public abstract class CommandFactory 
{
    //command ids
	final static public int makeIndex       = 0;
	/**
	 * Each id must equal the getId of the command built for it; the commands take their id from here.
	 */
	final static public int executeSearch   = 1;
	final static public int createDocument  = 2;
	
    private final static String XMLPULL_PROPS = "http://xmlpull.org/v1/doc/properties.html#serializer-indentation";

    private static final String UTF_8 = "UTF-8";
    private static final String NAMESPACE = "";
    private static final String Result = "result";
    private static final String Exception = "exception";
    private static final String Content = "content";
    
    /* Should be implemented by factory. It should implement dispathing of the command id to the command. */
	public abstract Command createCommand( int id );

	/* Call to to get common XmlSerializer which is then used to write the result xml. */
    public static XmlSerializer startResult( ByteArrayOutputStream buff ) throws IOException, XmlPullParserException
    {
        // Leaves the document open inside result; the caller must pass the same serializer to
        // endResult, or the tag stays unclosed and the buffer unflushed.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlSerializer output = factory.newSerializer();
        output.setOutput( buff, UTF_8 );
		output.setProperty( XMLPULL_PROPS, " " ); // for readable xml
        output.startDocument( UTF_8, Boolean.TRUE );
        output.startTag( NAMESPACE, Result );
        return output;
    }
	    
    /* This method is called to end writing the result xml. */
    public static void endResult( XmlSerializer output ) throws IOException
    {
        output.endTag( NAMESPACE, Result );
        output.endDocument();
        output.flush();
    }
    
    /* This method is called to to create the xml containing the exception information. 
     */
    public static void exceptionResult( ByteArrayOutputStream buff ) throws IOException, XmlPullParserException
    {
        // Writes an empty result element carrying exception="-1", which parserResult throws as a
        // server failure.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlSerializer output = factory.newSerializer();
        output.setOutput( buff, UTF_8 );
        output.setProperty( XMLPULL_PROPS, " " ); // for readable xml
		output.startDocument( UTF_8, Boolean.TRUE );
        output.startTag( NAMESPACE, Result );
        output.attribute( NAMESPACE, Exception, "-1" );
        output.endTag( NAMESPACE, Result );
		output.endDocument();
		output.flush();
    }
    
    /* Composes xml structure containg the result content
     */
    private static String generateResult(String res,Throwable t)
    {
        String ret = null;
    	// res is dereferenced here even when t is set, so it must not be null. The size is only a
    	// starting hint: a 500-character res starts at 600 bytes.
    	ByteArrayOutputStream buff = new ByteArrayOutputStream(res.length()+100);
    	try
    	{
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    	XmlSerializer output = factory.newSerializer();
	    	output.setOutput( buff, UTF_8 );
			output.setProperty( XMLPULL_PROPS, " " ); // for readable xml
			output.startDocument( UTF_8, Boolean.TRUE );
	    	output.startTag( NAMESPACE, Result );
	    	//handle error here and return exception
	    	if (t != null)
	    	{
	    		// Only the marker attribute is written; nothing from t itself goes into the XML.
	    		output.attribute(NAMESPACE, Exception, "-1");
	    	}
	    	else
	    	{
	        	output.startTag( NAMESPACE, Content );
	        	output.text( res );
	        	output.endTag( NAMESPACE, Content );
	    	}
	        output.endTag( NAMESPACE, Result );
	        output.endDocument();
	        output.flush();
            // Stays null if any serializer step failed.
            ret = buff.toString( UTF_8 );
    	} catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /** This method parses incoming xml structure generated inside client infrastructure. If it finds
    * some exception form server it throws it as an SDKException.
    */
    public static String parserResult(String xmlResult) throws SDKException
    {
        // Returned as "" when no content element is found.
        String  result = "";
        String  error = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlResult));
            int event;
            do 
            {
                event = parser.next();
                if (event == XmlPullParser.START_TAG) 
                {
                    String name = parser.getName();
                    if( name.equals(Result) && parser.getAttributeValue(NAMESPACE, Exception) != null )
                    {
                        error = parser.getAttributeValue(NAMESPACE, Exception);
                    }
                    else if( name.equals(Content) )
                    {
                        // Takes the text of the single event right after the start tag. A later
                        // content element overwrites an earlier one.
                        parser.next();
                        result = parser.getText();
                    }
                    else if( name.equals( Command.ELEMENT_ERROR ) )
                    {
                        parser.next();
                        error = parser.getText();
                    }
                }
            } while (event != XmlPullParser.END_DOCUMENT);
        } catch (Exception e) {
            // Any parse failure is serialized as an SDKException and goes to deserialize below.
            error =  new SDKException.ExceptionWrapper(e).serialize();
        }
           
        // An error element or the exception marker wins over any content that was also read.
        if( error != null )
        {
			// we have SDKException deserialized from string, let's throw another - wrapper exception
	    	// to indicate that it happened on the server side
			throw new SDKException.SDKServerExceptionWrapper(IException.Factory.deserialize(error)); 
        }
        return result;
    }
    
    /** Parses command from incoming message. 
     */ 
    public Command fromString(String inputString) 
    {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // event starts as START_TAG so the first loop test checks the current position before
            // advancing.
            parser.setInput(new StringReader(inputString));

            // first, find cmd
            int event = XmlPullParser.START_TAG;
            while (event != XmlPullParser.START_TAG || !Command.Cmd.equals( parser.getName() ) ) 
                event = parser.next();            

            // A missing or non-numeric id throws NumberFormatException, which is not caught here.
            int id = Integer.parseInt( parser.getAttributeValue(NAMESPACE, Command.Id) );
            String ltoken = parser.getAttributeValue(NAMESPACE, Command.LogonToken);
            
            // createCommand must return a non-null command for every id that can arrive here.
            Command cmd = createCommand( id ); // factory for command creation
            // Replaces any token the factory set with the one from the message; this is null when
            // the attribute is absent.
            cmd.ltoken = ltoken; //set login token
            
            // now, find param
            while (event != XmlPullParser.START_TAG || !Command.Param.equals( parser.getName() ) ) 
                event = parser.next();
            
            cmd.parseXmlArgs( parser );

            // step until param closing tag
            event = parser.getEventType();
            while (event != XmlPullParser.END_TAG || !Command.Param.equals( parser.getName() ) ) 
                event = parser.next();
            
            // jump over cmd closing tag
            while (event != XmlPullParser.END_TAG || !Command.Cmd.equals( parser.getName() ) ) 
                event = parser.next();
            
            return cmd;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null for any checked parse failure.
        return null;
    }
}
