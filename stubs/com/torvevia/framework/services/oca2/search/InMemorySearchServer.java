// Stand-in for the search server: implements the search web service on its own in-memory
// repository and index, computed from the commands it is sent.
package com.torvevia.framework.services.oca2.search;

import com.torvevia.search.SearchServiceException;
import com.torvevia.search.commands.Command;
import com.torvevia.search.commands.CommandFactory;
import com.torvevia.search.oca2.oca2search.SearchPojoService;
import com.torvevia.search.oca2.oca2search.SearchPojoServiceCallbackHandler;
import com.torvevia.search.sdk.ClientCommandFactory;
import com.torvevia.search.sdk.CreateDocumentCommand;
import com.torvevia.search.sdk.ExecuteSearchCommand;
import com.torvevia.search.sdk.MakeIndexCommand;
import com.torvevia.search.sdk.SearchRequest;
import com.torvevia.search.sdk.SearchResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Keeps the documents it is asked to create, indexes their words when asked to crawl, and
 * answers searches from that index.
 */
public class InMemorySearchServer implements SearchPojoService
{
    /** The kind of every document this server creates. */
    private static final String KIND = "Document";

    private final ClientCommandFactory m_factory = new ClientCommandFactory(null);

    /** Document id to Document, in id order. */
    private final TreeMap m_documents = new TreeMap();

    /** Document id to its word counts, in id order; null until the first crawl. */
    private Map m_index = null;

    private int m_nextId = 1;

    private static class Document
    {
        int m_id;
        String m_title;
        String m_universe;
        List m_resultObjects;
        List m_filterObjects;
        List m_filterValues;
        Date m_created = new Date();
    }

    /** A document that matched a search, with its score. */
    private static class Match
    {
        Document m_doc;
        int m_score;
    }

    public synchronized Response pleaseDoIt(Request input) throws RemoteException
    {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        try
        {
            XmlSerializer output = CommandFactory.startResult(buff);
            try
            {
                Command cmd = m_factory.fromString(input.getCommand());
                if (cmd instanceof CreateDocumentCommand)
                {
                    content(output, createDocument((CreateDocumentCommand) cmd));
                } else if (cmd instanceof MakeIndexCommand)
                {
                    makeIndex((MakeIndexCommand) cmd, output);
                } else
                {
                    content(output, search((ExecuteSearchCommand) cmd));
                }
            } catch (Exception e)
            {
                Command.error(output, e);
            }
            CommandFactory.endResult(output);
            return new Response(buff.toString("UTF-8"));
        } catch (IOException e)
        {
            throw new RemoteException("Cannot write the result", e);
        } catch (XmlPullParserException e)
        {
            throw new RemoteException("Cannot write the result", e);
        }
    }

    public void startpleaseDoIt(final Request input,
            final SearchPojoServiceCallbackHandler callBackHandler)
    {
        new Thread()
        {
            public void run()
            {
                try
                {
                    callBackHandler.receiveResultpleaseDoIt(pleaseDoIt(input));
                } catch (RemoteException e)
                {
                    callBackHandler.receiveErrorpleaseDoIt(e);
                }
            }
        }.start();
    }

    private static void content(XmlSerializer output, String text) throws IOException
    {
        output.startTag("", Command.ELEMENT_CONTENT).text(text).endTag("", Command.ELEMENT_CONTENT);
    }

    private String createDocument(CreateDocumentCommand cmd)
    {
        if (cmd.universeCUID == null || cmd.universeCUID.length() == 0)
        {
            throw new SearchServiceException(SearchServiceException.CANT_CREATE_DOC,
                    "A document needs a universe CUID");
        }
        Document doc = new Document();
        doc.m_id = m_nextId++;
        doc.m_title = cmd.title;
        doc.m_universe = cmd.universeCUID;
        doc.m_resultObjects = new ArrayList(cmd.resultObjects);
        doc.m_filterObjects = new ArrayList(cmd.filterObjects);
        doc.m_filterValues = new ArrayList(cmd.filterValues);
        m_documents.put(new Integer(doc.m_id), doc);
        return Integer.toString(doc.m_id);
    }

    /**
     * Crawls the documents above the from-id created at or after the start time, in id order,
     * at most count of them when count > 0.
     */
    private void makeIndex(MakeIndexCommand cmd, XmlSerializer output) throws IOException
    {
        if (cmd.m_reset || m_index == null)
        {
            m_index = new TreeMap();
        }
        List crawled = new ArrayList();
        List failed = new ArrayList();
        List log = new ArrayList();
        boolean incomplete = false;
        Iterator it = m_documents.tailMap(new Integer(cmd.m_fromId + 1)).values().iterator();
        while (it.hasNext())
        {
            Document doc = (Document) it.next();
            if (doc.m_created.before(cmd.m_startTS))
                continue;
            if (cmd.m_indexCount > 0 && crawled.size() == cmd.m_indexCount)
            {
                incomplete = true;
                break;
            }
            crawled.add(doc);
            if (doc.m_resultObjects.isEmpty())
            {
                m_index.remove(new Integer(doc.m_id));
                failed.add(doc);
                log.add("Failed " + doc.m_id + " " + doc.m_title + ": no result objects\n");
                continue;
            }
            Map counts = new HashMap();
            List texts = new ArrayList(doc.m_resultObjects);
            texts.add(doc.m_title);
            texts.addAll(doc.m_filterObjects);
            for (int i = 0; i < doc.m_filterValues.size(); i++)
            {
                Collections.addAll(texts, (String[]) doc.m_filterValues.get(i));
            }
            for (int i = 0; i < texts.size(); i++)
            {
                Iterator words = words((String) texts.get(i)).iterator();
                while (words.hasNext())
                {
                    count(counts, (String) words.next());
                }
            }
            m_index.put(new Integer(doc.m_id), counts);
            log.add("Indexed " + doc.m_id + " " + doc.m_title + "\n");
        }

        Document last = crawled.isEmpty() ? null : (Document) crawled.get(crawled.size() - 1);
        int lastId = last == null ? cmd.m_fromId : last.m_id;
        Date lastTs = last == null ? cmd.m_startTS : last.m_created;
        output.startTag("", MakeIndexCommand.ELEMENT_CRAWLSTATUS);
        output.attribute("", MakeIndexCommand.ATTRIBUTE_LASTID, Integer.toString(lastId));
        output.attribute("", MakeIndexCommand.ATTRIBUTE_LASTTS, MakeIndexCommand.getDateFormat().format(lastTs));
        output.attribute("", MakeIndexCommand.ATTRIBUTE_HIGHESTIDCRAWLED,
                Integer.toString(Math.max(lastId, cmd.m_highestIdCrawled)));
        output.attribute("", MakeIndexCommand.ATTRIBUTE_INCOMPLETE, incomplete ? "1" : "0");
        output.attribute("", MakeIndexCommand.ATTRIBUTE_RETRYINCOMPLETE, "0");
        output.attribute("", MakeIndexCommand.ATTRIBUTE_RETRYSUCCESSES, "0");
        output.attribute("", MakeIndexCommand.ATTRIBUTE_LASTCLEANUPTS,
                MakeIndexCommand.getDateFormat().format(cmd.m_nextCleanupTS));
        output.attribute("", MakeIndexCommand.ATTRIBUTE_NEXTCLEANUPID, Integer.toString(cmd.m_cleanupFromId));
        output.attribute("", MakeIndexCommand.ATTRIBUTE_LASTOPTIMIZETS,
                MakeIndexCommand.getDateFormat().format(cmd.m_nextOptimizeTS));
        output.attribute("", MakeIndexCommand.ATTRIBUTE_LASTFAILURERETRIEDID,
                Integer.toString(cmd.m_lastFailureRetriedId));
        output.attribute("", MakeIndexCommand.ATTRIBUTE_ISFULLCRAWL, cmd.m_fullCrawl ? "1" : "0");
        output.endTag("", MakeIndexCommand.ELEMENT_CRAWLSTATUS);

        output.startTag("", MakeIndexCommand.ELEMENT_FAILEDOBJECTS);
        for (int i = 0; i < failed.size(); i++)
        {
            Document doc = (Document) failed.get(i);
            output.startTag("", MakeIndexCommand.ELEMENT_FAILEDOBJECT);
            output.attribute("", MakeIndexCommand.ATTRIBUTE_ID, Integer.toString(doc.m_id));
            output.attribute("", MakeIndexCommand.ATTRIBUTE_TITLE, doc.m_title);
            output.attribute("", MakeIndexCommand.ATTRIBUTE_ISUNIVERSE, "false");
            output.endTag("", MakeIndexCommand.ELEMENT_FAILEDOBJECT);
        }
        output.endTag("", MakeIndexCommand.ELEMENT_FAILEDOBJECTS);

        output.startTag("", MakeIndexCommand.ELEMENT_CRAWLLOG);
        for (int i = 0; i < log.size(); i++)
        {
            output.startTag("", MakeIndexCommand.ELEMENT_LOGBATCH);
            output.text(URLEncoder.encode((String) log.get(i), "UTF-8"));
            output.endTag("", MakeIndexCommand.ELEMENT_LOGBATCH);
        }
        output.endTag("", MakeIndexCommand.ELEMENT_CRAWLLOG);
    }

    /**
     * The indexed documents that hold every query word and pass the qualifiers and drill-down
     * categories, best score first, cut to the page; the categories count all matches.
     */
    private String search(ExecuteSearchCommand cmd) throws IOException, XmlPullParserException
    {
        if (m_index == null)
        {
            throw new SearchServiceException(SearchServiceException.NO_INDEX,
                    "The repository has not been indexed");
        }
        List query = words(cmd.queryString);
        if (query.isEmpty())
        {
            throw new SearchServiceException(SearchServiceException.INVALID_SEARCH, "The query is blank");
        }
        List matches = new ArrayList();
        Map universes = new TreeMap();
        Map kinds = new TreeMap();
        Iterator it = m_index.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            Map counts = (Map) entry.getValue();
            Match match = new Match();
            match.m_doc = (Document) m_documents.get(entry.getKey());
            for (int i = 0; i < query.size() && match != null; i++)
            {
                Integer n = (Integer) counts.get(query.get(i));
                if (n == null)
                    match = null;
                else
                    match.m_score += n.intValue();
            }
            if (match == null || !qualifies(match.m_doc, cmd))
                continue;
            matches.add(match);
            count(universes, match.m_doc.m_universe);
            count(kinds, KIND);
        }
        Collections.sort(matches, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return ((Match) b).m_score - ((Match) a).m_score;
            }
        });
        if (cmd.pageSize > 0)
        {
            int from = Math.min(cmd.page * cmd.pageSize, matches.size());
            matches = matches.subList(from, Math.min(from + cmd.pageSize, matches.size()));
        }

        StringWriter content = new StringWriter();
        XmlSerializer output = XmlPullParserFactory.newInstance().newSerializer();
        output.setOutput(content);
        output.startTag("", "searchresult");
        for (int i = 0; i < matches.size(); i++)
        {
            Match match = (Match) matches.get(i);
            Document doc = match.m_doc;
            output.startTag("", SearchResult.ELEMENT_HIT);
            output.attribute("", SearchResult.ATTRIBUTE_ID, Integer.toString(doc.m_id));
            output.attribute("", SearchResult.ATTRIBUTE_SCORE, Integer.toString(match.m_score));
            output.attribute("", SearchResult.ATTRIBUTE_KIND, KIND);
            output.attribute("", SearchResult.ATTRIBUTE_TITLE, doc.m_title);
            output.attribute("", SearchResult.ATTRIBUTE_DESC, join(doc.m_resultObjects, ", "));
            output.attribute("", SearchResult.ATTRIBUTE_KEYS, join(query, " "));
            output.startTag("", SearchResult.ELEMENT_LINK);
            output.attribute("", SearchResult.ATTRIBUTE_TYPE, KIND);
            output.attribute("", SearchResult.ATTRIBUTE_ID, Integer.toString(doc.m_id));
            output.attribute("", SearchResult.ATTRIBUTE_NAME, doc.m_title);
            output.attribute("", SearchResult.ATTRIBUTE_PAGE, "1");
            output.endTag("", SearchResult.ELEMENT_LINK);
            for (int j = 0; j < doc.m_filterObjects.size(); j++)
            {
                output.startTag("", SearchResult.ELEMENT_PROMPT);
                output.attribute("", SearchResult.ATTRIBUTE_NAME, (String) doc.m_filterObjects.get(j));
                output.endTag("", SearchResult.ELEMENT_PROMPT);
            }
            output.endTag("", SearchResult.ELEMENT_HIT);
        }
        category(output, "universe", universes);
        category(output, "kind", kinds);
        output.endTag("", "searchresult");
        output.flush();
        return content.toString();
    }

    /** Each qualifier's property must contain its value; each drill-down value must be the document's. */
    private static boolean qualifies(Document doc, ExecuteSearchCommand cmd)
    {
        Iterator it = cmd.qualifiers.iterator();
        while (it.hasNext())
        {
            SearchRequest.Qualifier qualifier = (SearchRequest.Qualifier) it.next();
            String property = qualifier.getProperty();
            String value = "title".equals(property) ? doc.m_title
                    : "universe".equals(property) ? doc.m_universe
                    : "kind".equals(property) ? KIND : null;
            if (value == null || !value.toLowerCase(Locale.ENGLISH).contains(
                    qualifier.getValue().toLowerCase(Locale.ENGLISH)))
                return false;
        }
        for (int i = 0; i < cmd.categories.length; i++)
        {
            if (!cmd.categories[i].equals(doc.m_universe) && !cmd.categories[i].equals(KIND))
                return false;
        }
        return true;
    }

    private static void count(Map values, String value)
    {
        Integer n = (Integer) values.get(value);
        values.put(value, new Integer(n == null ? 1 : n.intValue() + 1));
    }

    private static void category(XmlSerializer output, String name, Map values) throws IOException
    {
        output.startTag("", SearchResult.ELEMENT_CATEGORY);
        output.attribute("", SearchResult.ATTRIBUTE_NAME, name);
        output.attribute("", SearchResult.ATTRIBUTE_KEY, "SI_" + name.toUpperCase(Locale.ENGLISH));
        Iterator it = values.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            output.startTag("", SearchResult.ELEMENT_VALUE);
            output.attribute("", SearchResult.ATTRIBUTE_VALUE, (String) entry.getKey());
            output.attribute("", SearchResult.ATTRIBUTE_COUNT, entry.getValue().toString());
            output.endTag("", SearchResult.ELEMENT_VALUE);
        }
        output.endTag("", SearchResult.ELEMENT_CATEGORY);
    }

    /** The lower-case words of the text, in order; none for null. */
    private static List words(String text)
    {
        List words = new ArrayList();
        String[] parts = text == null ? new String[0]
                : text.toLowerCase(Locale.ENGLISH).split("[^\\p{L}\\p{N}]+");
        for (int i = 0; i < parts.length; i++)
        {
            if (parts[i].length() > 0)
                words.add(parts[i]);
        }
        return words;
    }

    private static String join(List parts, String separator)
    {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < parts.size(); i++)
        {
            joined.append(i == 0 ? "" : separator).append(parts.get(i));
        }
        return joined.toString();
    }
}
