/*
 * Checks the wire format of client commands built by a ClientCommandFactory bound to "token-1".
 * Each command is serialized with toString, parsed back with fromString on the same factory, and
 * compared field by field. One test runs the make-index round trip from four threads at once to
 * catch lost or mixed date values. The last test builds result envelopes with
 * CommandFactory.startResult and endResult and checks that parserResult returns the content text,
 * or throws SDKException for an error or exception result.
 */
package com.torvevia.search.sdk;

import static org.junit.Assert.*;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.search.commands.Command;
import com.torvevia.search.commands.CommandFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.xmlpull.v1.XmlSerializer;

/**
 * Each command survives toString then fromString; results are read back by parserResult.
 */
public class CommandProtocolTest
{
    /**
     * One factory shared by all tests and by every thread of the concurrent test.
     */
    private final ClientCommandFactory m_factory = new ClientCommandFactory("token-1");

    private Command roundTrip(Command cmd)
    {
        // Every round trip also asserts that the same command class and the logon token come back.
        Command back = m_factory.fromString(cmd.toString());
        assertSame(cmd.getClass(), back.getClass());
        assertEquals("token-1", back.ltoken);
        return back;
    }

    @Test
    public void makeIndexKeepsEveryField()
    {
        MakeIndexCommand cmd = (MakeIndexCommand) m_factory.createCommand(CommandFactory.makeIndex);
        cmd.m_asynchronous = true;
        cmd.m_reset = true;
        // Each date field gets a distinct millisecond value with non-zero milliseconds, so a
        // format that dropped or truncated milliseconds would fail the equality checks.
        cmd.m_startTS = new Date(1700000000123L);
        cmd.m_indexCount = 7;
        cmd.m_fromId = 12;
        cmd.m_nextCleanupTS = new Date(1700000100456L);
        cmd.m_cleanupFromId = 3;
        cmd.m_highestIdCrawled = 40;
        cmd.m_nextOptimizeTS = new Date(1700000200789L);
        cmd.m_lastFailureRetriedId = 9;
        cmd.m_fullCrawl = true;

        MakeIndexCommand back = (MakeIndexCommand) roundTrip(cmd);
        assertTrue(back.m_asynchronous);
        assertTrue(back.m_reset);
        assertEquals(cmd.m_startTS, back.m_startTS);
        assertEquals(7, back.m_indexCount);
        assertEquals(12, back.m_fromId);
        assertEquals(cmd.m_nextCleanupTS, back.m_nextCleanupTS);
        assertEquals(3, back.m_cleanupFromId);
        assertEquals(40, back.m_highestIdCrawled);
        assertEquals(cmd.m_nextOptimizeTS, back.m_nextOptimizeTS);
        assertEquals(9, back.m_lastFailureRetriedId);
        assertTrue(back.m_fullCrawl);
    }

    @Test
    public void makeIndexDatesSurviveConcurrentCommands() throws Exception
    {
        // Four threads add to this list concurrently, hence the synchronized wrapper.
        final List failures = Collections.synchronizedList(new ArrayList());
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++)
        {
            // Threads start 86400123 ms apart and each iteration adds 1001 ms, so every date
            // differs in both seconds and milliseconds; for example, thread 1 at i = 2 uses base +
            // 2002.
            final long base = 1700000000000L + t * 86400123L;
            threads[t] = new Thread()
            {
                public void run()
                {
                    // 300 round trips per thread, 1200 in total.
                    for (int i = 0; i < 300; i++)
                    {
                        MakeIndexCommand cmd = (MakeIndexCommand) m_factory.createCommand(CommandFactory.makeIndex);
                        cmd.m_startTS = new Date(base + i * 1001L);
                        try
                        {
                            MakeIndexCommand back = (MakeIndexCommand) m_factory.fromString(cmd.toString());
                            // Failures are recorded rather than asserted, because an assertion or
                            // exception inside a worker thread would not fail the JUnit test.
                            if (back == null || !cmd.m_startTS.equals(back.m_startTS))
                                failures.add(cmd.m_startTS);
                        } catch (RuntimeException e)
                        {
                            // A RuntimeException from parsing is recorded as a failure too, for
                            // the same reason.
                            failures.add(e);
                        }
                    }
                }
            };
            threads[t].start();
        }
        // All threads are joined before the count is checked, so every failure is included.
        for (int t = 0; t < threads.length; t++)
            threads[t].join();
        assertEquals(0, failures.size());
    }

    @Test
    public void executeSearchKeepsCategoriesAndQualifiers()
    {
        ExecuteSearchCommand cmd = (ExecuteSearchCommand) m_factory.createCommand(CommandFactory.executeSearch);
        // The query contains <, >, & and double quotes, so it checks that XML escaping survives
        // the round trip.
        cmd.queryString = "sales <2026> & \"margin\"";
        cmd.format = "html";
        cmd.page = 2;
        cmd.pageSize = 25;
        // 0.5 is exact in binary floating point, which lets the comparison below use a delta of 0.
        cmd.pageFactor = 0.5f;
        cmd.maxInstances = 3;
        cmd.categories = new String[] { "UNIV-1", "Document" };
        SearchRequest request = new SearchRequest();
        request.addQualifier("title", "sales");
        request.addQualifier("kind", "doc");
        // Qualifiers are built through SearchRequest.addQualifier, as SearchService does, then
        // copied in order.
        cmd.qualifiers.addAll(request.qualifiers());

        ExecuteSearchCommand back = (ExecuteSearchCommand) roundTrip(cmd);
        assertEquals(cmd.queryString, back.queryString);
        assertEquals("html", back.format);
        assertEquals(2, back.page);
        assertEquals(25, back.pageSize);
        assertEquals(0.5f, back.pageFactor, 0f);
        assertEquals(3, back.maxInstances);
        assertArrayEquals(cmd.categories, back.categories);
        // Walking the iterator checks both the order and that exactly two qualifiers came back.
        Iterator it = back.qualifiers.iterator();
        SearchRequest.Qualifier q = (SearchRequest.Qualifier) it.next();
        assertEquals("title", q.getProperty());
        assertEquals("sales", q.getValue());
        q = (SearchRequest.Qualifier) it.next();
        assertEquals("kind", q.getProperty());
        assertEquals("doc", q.getValue());
        assertFalse(it.hasNext());
    }

    @Test
    public void createDocumentKeepsFiltersWithTheirValues()
    {
        CreateDocumentCommand cmd = (CreateDocumentCommand) m_factory.createCommand(CommandFactory.createDocument);
        cmd.universeCUID = "UNIV-1";
        cmd.title = "Sales";
        // autoRun is left at its default false and autoDrill set true, so the two flags cannot be
        // swapped unnoticed.
        cmd.autoDrill = true;
        cmd.resultObjects.add("Revenue");
        cmd.resultObjects.add("Region");
        cmd.filterObjects.add("Year");
        cmd.filterValues.add(new String[] { "2025", "2026" });
        // An empty filter between two non-empty ones checks that a zero-size filter is not read
        // twice and does not shift Country's values.
        cmd.filterObjects.add("Empty");
        cmd.filterValues.add(new String[0]);
        cmd.filterObjects.add("Country");
        cmd.filterValues.add(new String[] { "France" });

        CreateDocumentCommand back = (CreateDocumentCommand) roundTrip(cmd);
        assertEquals("UNIV-1", back.universeCUID);
        assertEquals("Sales", back.title);
        assertFalse(back.autoRun);
        assertTrue(back.autoDrill);
        assertEquals(cmd.resultObjects, back.resultObjects);
        assertEquals(cmd.filterObjects, back.filterObjects);
        assertEquals(3, back.filterValues.size());
        for (int i = 0; i < 3; i++)
            assertArrayEquals((String[]) cmd.filterValues.get(i), (String[]) back.filterValues.get(i));
    }

    @Test
    public void parserResultGivesContentOrThrowsTheServerError() throws Exception
    {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        XmlSerializer output = CommandFactory.startResult(buff);
        // The serializer escapes the text, and parserResult must return it unescaped as
        // "<a>42</a>".
        output.startTag("", Command.ELEMENT_CONTENT).text("<a>42</a>").endTag("", Command.ELEMENT_CONTENT);
        CommandFactory.endResult(output);
        assertEquals("<a>42</a>", CommandFactory.parserResult(buff.toString("UTF-8")));

        buff = new ByteArrayOutputStream();
        output = CommandFactory.startResult(buff);
        // Command.error writes the exception into the envelope; parserResult must throw an
        // SDKException whose message contains "index is locked".
        Command.error(output, new IllegalStateException("index is locked"));
        CommandFactory.endResult(output);
        try
        {
            CommandFactory.parserResult(buff.toString("UTF-8"));
            fail();
        } catch (SDKException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("index is locked"));
        }

        buff = new ByteArrayOutputStream();
        // Only the exception type is checked here, so the catch below is left empty.
        CommandFactory.exceptionResult(buff);
        try
        {
            CommandFactory.parserResult(buff.toString("UTF-8"));
            fail();
        } catch (SDKException e)
        {
        }
    }
}
