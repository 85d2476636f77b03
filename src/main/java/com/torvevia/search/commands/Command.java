package com.torvevia.search.commands;

import com.dranetor.sdk.exception.SDKException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Root class of all command. Implements basic behavior.
 * 
 */
public abstract class Command 
{

    public final static String NAMESPACE = "";
    //element names
    public final static String Cmd = "cmd";
    public final static String Id = "id";
    public final static String Name = "name";
    public final static String Param = "param";
    public final static String LogonToken = "ltoken";

	public final static String ELEMENT_ERROR	= "error";
	public final static String ELEMENT_CONTENT	= "content";
	public final static String ATTRIBUTE_ERRORID = "errorid";

	
    /**
     * Written as the ltoken attribute by toXML; a null token leaves the attribute out.
     */
    public String ltoken;
    
    /**
     * The fully qualified class name goes into the name attribute, but fromString never reads it
     * back; commands are recreated from the id alone.
     */
    private String getName()
    {
        return getClass().getName();
    }

    /** Returns unique command id - it is used for command creation in CommandFactory. */
    protected abstract int getId();
    
    /** Called from within toXml - this method is overriden by child classes to write additional args. */
    protected abstract void argsToXml( XmlSerializer output ) throws IOException;
    
    /** Called from within CommandFactory.fromString - this method is overriden by child classes to parse additional args. */
    protected abstract void parseXmlArgs( XmlPullParser input ) throws XmlPullParserException, IOException, ParseException;
    
    /** Called on server side and should be overriden by child classes. */
    public void execute( XmlSerializer output )  throws IOException
    {
        
    }
    
    /** Converts the command into XML. Called to deliver command to the server. */
    public void toXML( XmlSerializer output ) throws IOException
    {
        try {
            output.startTag( NAMESPACE, Cmd );
            // fromString reads this back with Integer.parseInt and passes it to createCommand, so
            // getId must match the factory's id for this class.
            output.attribute( NAMESPACE, Id, "" + getId() );
            output.attribute( NAMESPACE, Name, getName() );
            if ( ltoken != null )
                output.attribute( NAMESPACE, LogonToken, ltoken );
            // fromString moves the parser to this param start tag before calling parseXmlArgs, so
            // argsToXml must write only the children of param.
            output.startTag( NAMESPACE, Param );
            argsToXml( output );
            output.endTag( NAMESPACE, Param );
            output.endTag( NAMESPACE, Cmd );
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** Used to take printable string version of the xml command. */
    public String toString()
    {
        String encoding = "UTF-8";
        String ret = null;
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer output = factory.newSerializer();
            output.setOutput( buff, encoding );
			output.setProperty( "http://xmlpull.org/v1/doc/properties.html#serializer-indentation", " " ); // for readable xml
            output.startDocument( encoding, Boolean.TRUE );
            toXML( output );
            output.endDocument();
            output.flush();
            ret = buff.toString( encoding );
        } catch ( XmlPullParserException e ) {
            e.printStackTrace();
        } catch ( IllegalArgumentException e ) {
            e.printStackTrace();
        } catch ( IllegalStateException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
        // Null when any serializer step failed.
        return ret;
    }

	/** Writes passed serialized exception object into passed XmlSerializer using "error" tag. 
	 *  Component that parses xml reply from server expects to see this syntax if an exception happend 
	 *  on the server side. 
	 */
	public static void error(XmlSerializer output, Throwable e)  throws IOException
	{
		// Anything that is not already an SDKException is wrapped, so serialize() always gives
		// text that parserResult can deserialize.
		SDKException retException = null;
		if ( e instanceof SDKException )
		{
			retException = (SDKException) e;
		}
		else
		{
			//wrap whatever exception was thrown in proper SDKException
			retException = new SDKException.ExceptionWrapper(e);
		}
		// serialize this exception - capture exception text for <error> tag
		String serializedStr = retException.serialize();
		// The whole serialized exception becomes the text of one error element, which parserResult
		// reads back.
		output.startTag(NAMESPACE, ELEMENT_ERROR).text(serializedStr).endTag(NAMESPACE, ELEMENT_ERROR);
	}

}
