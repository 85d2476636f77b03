package com.torvevia.search.sdk;

import com.torvevia.search.commands.Command;
import com.torvevia.search.commands.CommandFactory;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Command that carries the arguments of an indexing operation to the server.
 * <p>
 */
public class MakeIndexCommand extends Command
{
    /**
     * All instances of the same command should have the same id.
     */
    public static int id = CommandFactory.makeIndex;

    /**
     * Determines whether the call to Make Index should return immediately or wait for
     * the indexing operation to complete.
     */
    public boolean m_asynchronous;

    /**
     * The time stamp at which the crawl should start.
     */
    public Date m_startTS;

    /**
     * The number of documents to be crawled.
     */
    public int m_indexCount;

    /**
     * The ID at which the crawl should start.
     */
    public int m_fromId;

    /**
     * The next time on which a cleanup operation should run.
     */
    public Date m_nextCleanupTS;

    /**
     * The ID from which the next cleanup operation should start.
     */
    public int m_cleanupFromId;

    /**
     * The time interval between cleanup operations.
     */
    public int m_cleanupinterval;

    /**
     * Specifies whether the crawl will start again from the beginning.
     */
    public boolean m_reset;

    /*
     * The highest ID that has been crawled.
     */
    public int m_highestIdCrawled;

    /**
     * The next date on which an optimize operation should run.
     */
    public Date m_nextOptimizeTS;

    /*
     * The ID that was last retried for failed objects
     */
    public int m_lastFailureRetriedId;

    /**
     * Denotes whether crawl is full crawl or partial crawl
     */
    public boolean m_fullCrawl = false;

    /**
     * Space-separated fields with milliseconds. Date(0) formats as "1970 01 01 00 00 00 000".
     */
    private static final String DATE_WIRE_FORMAT = "yyyy MM dd HH mm ss SSS";

    private static final DateFormat s_dateFormat;

    static
    {
        // A fixed English locale and GMT make both ends write and read the same text, whatever the
        // default locale or time zone is.
        s_dateFormat = new SimpleDateFormat(DATE_WIRE_FORMAT, Locale.ENGLISH);
        s_dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    // Protected constructor; sets the default argument values.
    protected MakeIndexCommand()
    {
        // Every construction resets the shared static id for all instances.
        id = CommandFactory.makeIndex;

        m_asynchronous = false;
        // Unset dates default to the epoch, so they serialize as "1970 01 01 00 00 00 000" instead
        // of being left out.
        m_startTS = new Date(0);
        m_indexCount = 0;
        m_reset = false;
        m_fromId = 0;
        m_nextCleanupTS = new Date(0);
        m_cleanupFromId = 0;
        m_cleanupinterval = 0;
        m_highestIdCrawled = 0;
        m_nextOptimizeTS = new Date(0);
        m_lastFailureRetriedId = 0;
        m_fullCrawl = false;
    }

    public static String ELEMENT_ASYNCHRONOUS = "asynchronous";

    public static String ELEMENT_TIMERANGE = "timerange";

    public static final String ELEMENT_RESET = "reset";

    public static String ATTRIBUTE_START = "start";

    public static String ATTRIBUTE_COUNT = "count";

    public static String ATTRIBUTE_FROMID = "fromid";

    public static String ATTRIBUTE_LASTTS = "lastts";

    public static String ATTRIBUTE_LASTCLEANUPTS = "lastcleanupts";

    public static String ATTRIBUTE_NEXTCLEANUPID = "nextcleanupid";

    public static String ATTRIBUTE_HIGHESTIDCRAWLED = "highestidcrawled";

    public static String ATTRIBUTE_ISUNIVERSE = "isuniverse";

    public static String ATTRIBUTE_ISFULLCRAWL = "isfullcrawl";

    public static final String ELEMENT_CRAWLSTATUS = "crawlstatus";

    public static final String ATTRIBUTE_LASTID = "lastid";

    public static final String ATTRIBUTE_INCOMPLETE = "incomplete";

    public static final String ATTRIBUTE_RETRYINCOMPLETE = "retryincomplete";

    public static final String ATTRIBUTE_RETRYSUCCESSES = "retrysuccesses";

    public static final String ATTRIBUTE_LASTOPTIMIZETS = "lastoptimizets";

    public static final String ATTRIBUTE_LASTFAILURERETRIEDID = "lastretriedfailureid";

    public static final String ELEMENT_FAILEDOBJECTS = "failedobjects";

    public static final String ELEMENT_FAILEDOBJECT = "failedobject";

    public static final String ATTRIBUTE_ID = "id";

    public static final String ATTRIBUTE_TITLE = "title";

    public static final String ATTRIBUTE_PATH = "path";

    public static final String ELEMENT_CRAWLLOG = "crawllog";

    public static final String ELEMENT_LOGBATCH = "logbatch";

    /**
     * Traverses the properties in this command object, and uses these properties to
     * create a serialized xml string that is sent to the server. The server will
     * use the serialized xml to parse the arguments and perform the desired
     * operation.
     * 
     * @param serializer The xml serializer for writing the output xml
     * @throws IOException if writing to the serializer fails
     */
    @Override
    public void argsToXml(final XmlSerializer serializer) throws IOException
    {
        // Flags are sent as empty elements. Their presence means true, matching parseXmlArgs.
        if (m_asynchronous)
        {
            serializer.startTag("", ELEMENT_ASYNCHRONOUS);
            serializer.endTag("", ELEMENT_ASYNCHRONOUS);
        }

        if (m_reset)
        {
            serializer.startTag("", ELEMENT_RESET);
            serializer.endTag("", ELEMENT_RESET);
        }

        // All attributes must be written between startTag and endTag. The attribute names are
        // shared with the response, so lastcleanupts and lastoptimizets here carry the next
        // cleanup and optimize times.
        serializer.startTag("", ELEMENT_TIMERANGE);

        String timeStr = getDateFormat().format(m_startTS);
        serializer.attribute("", ATTRIBUTE_START, timeStr);

        serializer.attribute("", ATTRIBUTE_COUNT, Integer.toString(m_indexCount));
        serializer.attribute("", ATTRIBUTE_FROMID, Integer.toString(m_fromId));
        serializer.attribute("", ATTRIBUTE_HIGHESTIDCRAWLED, Integer
                .toString(m_highestIdCrawled));
        String cleantimeStr = getDateFormat().format(m_nextCleanupTS);
        serializer.attribute("", ATTRIBUTE_LASTCLEANUPTS, cleantimeStr);
        serializer.attribute("", ATTRIBUTE_NEXTCLEANUPID, Integer
                .toString(m_cleanupFromId));

        String optimizetimeStr = getDateFormat().format(m_nextOptimizeTS);
        serializer.attribute("", ATTRIBUTE_LASTOPTIMIZETS, optimizetimeStr);
        serializer.attribute("", ATTRIBUTE_LASTFAILURERETRIEDID, Integer
                .toString(m_lastFailureRetriedId));
        // Written as "true" or "false" and read back with Boolean.parseBoolean.
        serializer.attribute("", ATTRIBUTE_ISFULLCRAWL, Boolean
                .toString(m_fullCrawl));

        serializer.endTag("", ELEMENT_TIMERANGE);
    }

    /**
     * Parses the incoming xml to fill this command object with the parsed
     * values. This method is expected to be called while the parser is on the
     * start tag of the arguments element; it reads until the matching end tag.
     * 
     * @param parser An XML pull parser
     * @throws XmlPullParserException when XML parsing fails
     * @throws java.io.IOException when reading the input fails
     * @throws ParseException if a date string is invalid
     */
    @Override
    public void parseXmlArgs(final XmlPullParser parser)
            throws XmlPullParserException,
            java.io.IOException, ParseException
    {
        // Remembers the enclosing element so that end tags of inner elements such as asynchronous
        // or reset do not end the loop.
        String outer = parser.getName();

        String name;
        int event;
        do
        {
            event = parser.next();
            if (event == XmlPullParser.START_TAG)
            {
                name = parser.getName();
                if (ELEMENT_ASYNCHRONOUS.equals(name))
                {
                    m_asynchronous = true;
                } else if (ELEMENT_RESET.equals(name))
                {
                    m_reset = true;
                } else if (ELEMENT_TIMERANGE.equals(name))
                {
                    // Every timerange attribute except isfullcrawl must be present and well
                    // formed. An invalid date raises ParseException, and a malformed number raises
                    // NumberFormatException.
                    String timeStr = parser.getAttributeValue("", ATTRIBUTE_START);
                    m_startTS = getDateFormat().parse(timeStr);

                    m_indexCount = Integer.parseInt(parser.getAttributeValue("",
                            ATTRIBUTE_COUNT));
                    m_fromId = Integer.parseInt(parser
                            .getAttributeValue("", ATTRIBUTE_FROMID));

                    String cleanTimeStr = parser.getAttributeValue("",
                            ATTRIBUTE_LASTCLEANUPTS);
                    m_nextCleanupTS = getDateFormat().parse(cleanTimeStr);
                    m_cleanupFromId = Integer.parseInt(parser.getAttributeValue("",
                            ATTRIBUTE_NEXTCLEANUPID));
                    m_highestIdCrawled = Integer.parseInt(parser.getAttributeValue("",
                            ATTRIBUTE_HIGHESTIDCRAWLED));

                    String optimizeTimeStr = parser.getAttributeValue("",
                            ATTRIBUTE_LASTOPTIMIZETS);
                    m_nextOptimizeTS = getDateFormat().parse(optimizeTimeStr);
                    m_lastFailureRetriedId = Integer.parseInt(parser.getAttributeValue(
                            "", ATTRIBUTE_LASTFAILURERETRIEDID));
                    // A missing attribute, or any value other than "true" in any case, gives
                    // false.
                    m_fullCrawl = Boolean.parseBoolean(parser.getAttributeValue("",
                            ATTRIBUTE_ISFULLCRAWL));
                }
            }
        } while (event != XmlPullParser.END_TAG || !outer.equals(parser.getName()));
    }

    /**
     * Basic getter method for protocol id.
     */

    @Override
    protected int getId()
    {
        // The same value for every instance, because id is static.
        return id;
    }

    /**
     * @return Returns a copy of the s_dateFormat.
     */
    public static DateFormat getDateFormat()
    {
        // A copy of the shared formatter for each caller, since a SimpleDateFormat is not safe to
        // share between threads; IndexResult also uses it to parse response dates.
        return (DateFormat) s_dateFormat.clone();
    }
}
