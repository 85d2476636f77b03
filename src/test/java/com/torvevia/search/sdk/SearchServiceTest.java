/*
 * Runs whole jobs through SearchService against InMemorySearchServer: creating documents, crawling
 * them into the index, and searching with qualifiers, drill-down categories and paging. JUnit
 * builds a new test object, and so new fields, for each test method. Each test therefore starts
 * from an empty server, and document ids start at 1 every time. A search needs an index, so each
 * search test creates documents and runs index first. The last two tests go around the normal
 * path: one drives the asynchronous server call directly, and the other swaps in a service whose
 * call throws.
 */
package com.torvevia.search.sdk;

import static org.junit.Assert.*;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.framework.services.oca2.search.InMemorySearchServer;
import com.torvevia.framework.services.oca2.search.Request;
import com.torvevia.framework.services.oca2.search.Response;
import com.torvevia.search.SearchServiceException;
import com.torvevia.search.commands.CommandFactory;
import com.torvevia.search.oca2.oca2search.SearchPojoService;
import com.torvevia.search.oca2.oca2search.SearchPojoServiceCallbackHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The jobs through SearchService, on the search server stand-in.
 */
public class SearchServiceTest
{
    private final InMemorySearchServer m_server = new InMemorySearchServer();

    private final SearchService m_service = new SearchService(m_server, "token");

    /**
     * Every document gets one filter with the single value 2026. With a null resultObject the
     * document has no result objects, and the crawl then reports it as failed instead of indexing
     * it.
     */
    private String create(String title, String cuid, String resultObject, String filter) throws SDKException
    {
        CreateDocumentRequest request = new CreateDocumentRequest();
        request.setTitle(title);
        request.setUniverseCUID(cuid);
        if (resultObject != null)
            request.addResultObjectName(resultObject);
        request.addFilter(filter, new String[] { "2026" });
        return m_service.createDocument(request);
    }

    private void createThreeAndIndex() throws SDKException
    {
        // Counts for the word sales: the first and third documents hold it once, and the second
        // holds it twice in its title, so a sales query ranks document 2 first with score 2. The
        // reset makes the crawl start from an empty index.
        create("Sales by region", "UNIV-SALES", "Revenue", "Year");
        create("Sales sales margin", "UNIV-SALES", "Margin", "Country");
        create("Staff sales bonus", "UNIV-HR", "Employee", "Department");
        IndexRequest request = new IndexRequest();
        request.setReset(true);
        m_service.index(request);
    }

    private SearchRequest query(String query)
    {
        SearchRequest request = new SearchRequest();
        request.setQuery(query);
        return request;
    }

    @Test
    public void createDocumentAnswersItsIdOrRefusesAnEmptyUniverse() throws SDKException
    {
        // Ids are handed out as strings in creation order, starting from 1.
        assertEquals("1", create("Sales", "UNIV-1", "Revenue", "Year"));
        assertEquals("2", create("Margin", "UNIV-1", "Margin", "Year"));
        try
        {
            create("No universe", "", "Revenue", "Year");
            fail();
        } catch (SDKException e)
        {
            // The server's refusal reaches the caller as an SDKException that carries the server's
            // message.
            assertTrue(e.getMessage(), e.getMessage().contains("universe CUID"));
        }
    }

    @Test
    public void countLimitedCrawlIsContinuedFromItsLastId() throws SDKException
    {
        create("Sales", "UNIV-1", "Revenue", "Year");
        create("Broken", "UNIV-1", null, "Year");
        create("Margin", "UNIV-1", "Margin", "Year");

        IndexRequest request = new IndexRequest();
        // With a count of 2 the crawl stops after Sales and Broken, so it is incomplete and its
        // last id is 2. The cleanup, failure-retry and full-crawl settings come back unchanged in
        // the crawl status.
        request.setCount(2);
        request.setNextCleanupTs(new Date(5000));
        request.setCleanupFromId(4);
        request.setLastFailureRetriedId(6);
        request.setIsFullCrawl(true);
        IndexResult first = m_service.index(request);
        assertTrue(first.isIncomplete());
        assertEquals(2, first.getLastId());
        assertEquals(1, first.getFailedObjects().size());
        assertEquals("Broken", ((IndexResult.FailedObject) first.getFailedObjects().get(0)).getTitle());
        assertTrue(first.getCrawlLog(), first.getCrawlLog().contains("Indexed 1 Sales"));
        assertEquals(new Date(5000), first.getLastCleanupTs());
        assertEquals(4, first.getNextCleanupId());
        assertEquals(6, first.getLastFailureRetriedID());
        assertTrue(first.isFullCrawl());

        request = new IndexRequest();
        // Continuing from last id 2 crawls only document 3. The highest id crawled becomes the
        // larger of 3 and the value passed in.
        request.setFromId(first.getLastId());
        request.setHighestIDCrawled(first.getHighestIdCrawled());
        IndexResult second = m_service.index(request);
        assertFalse(second.isIncomplete());
        assertEquals(3, second.getLastId());
        assertEquals(3, second.getHighestIdCrawled());
        assertEquals("Indexed 3 Margin\n", second.getCrawlLog());
        // Only document 3 matches margin: document 1 lacks the word, and Broken was never indexed.
        assertEquals(1, m_service.search(query("margin")).getHits().length);
    }

    @Test
    public void searchFindsRanksNarrowsAndPages() throws Exception
    {
        createThreeAndIndex();
        SearchResult all = m_service.search(query("SALES"));
        DocumentHit[] hits = all.getHits();
        assertEquals(3, hits.length);
        assertEquals(2, hits[0].m_id);
        assertEquals("2", hits[0].m_score);
        // The description joins the result object names, and each prompt comes from a filter
        // object, here Country for document 2.
        assertEquals("Margin", hits[0].m_desc);
        assertEquals("2", hits[0].m_links[0].getReportId());
        assertArrayEquals(new String[] { "Country" }, hits[0].m_prompts);
        DocumentCategory universes = all.getCategories()[0];
        // Universe values come sorted by name, each with its number of matching documents.
        assertArrayEquals(new String[] { "UNIV-HR", "UNIV-SALES" }, universes.m_values);
        assertArrayEquals(new int[] { 1, 2 }, universes.m_counts);

        SearchRequest request = query("sales");
        request.addQualifier("title", "region");
        // The request is serialized and read back with its qualifier. Without the qualifier all
        // three documents would match and document 2 would rank first, so a first hit of 1 shows
        // the qualifier survived.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(request);
        out.close();
        request = (SearchRequest) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(1, m_service.search(request).getHits()[0].m_id);
        request = query("sales");
        // A drill-down on UNIV-HR keeps only document 3, the one document in that universe.
        request.setCategories(new String[] { "UNIV-HR" });
        assertEquals(3, m_service.search(request).getHits()[0].m_id);

        request = query("sales");
        // Pages count from 0, so page 1 of size 2 starts at match 2 and leaves one of the three.
        // The kind category still counts all three matches, not only the page.
        request.setPageSize(2);
        request.setPageNo(1);
        SearchResult page = m_service.search(request);
        assertEquals(1, page.getHits().length);
        assertEquals(3, page.getCategories()[1].m_counts[0]);
        // Every query word must be present, and payroll is in no document, so nothing matches.
        assertEquals(0, m_service.search(query("sales payroll")).getHits().length);
    }

    @Test
    public void blankQueryAndSearchBeforeIndexAreRefused() throws SDKException
    {
        create("Sales", "UNIV-1", "Revenue", "Year");
        try
        {
            m_service.search(query("sales"));
            fail();
        } catch (SDKException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("not been indexed"));
        }
        // A default request crawls every document, so the next failure can only come from the
        // query, which holds no words.
        m_service.index(new IndexRequest());
        try
        {
            m_service.search(query("  "));
            fail();
        } catch (SDKException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("blank"));
        }
    }

    @Test
    public void callbackReceivesTheAnswer() throws Exception
    {
        // A capacity of 1 is enough for the single answer. poll waits up to 10 seconds for the
        // callback thread; on a timeout it returns null, and the test then fails on getResult.
        final BlockingQueue answers = new ArrayBlockingQueue(1);
        CreateDocumentCommand cmd = (CreateDocumentCommand) new ClientCommandFactory("token")
                .createCommand(CommandFactory.createDocument);
        // Only the universe is set, the one field the server checks before handing out id 1.
        cmd.universeCUID = "UNIV-1";
        m_server.startpleaseDoIt(new Request(cmd.toString()), new SearchPojoServiceCallbackHandler()
        {
            public void receiveResultpleaseDoIt(Response result)
            {
                answers.add(result);
            }

            public void receiveErrorpleaseDoIt(Exception e)
            {
                answers.add(e);
            }
        });
        Response response = (Response) answers.poll(10, TimeUnit.SECONDS);
        // parserResult takes the content text out of the result envelope, here the new id.
        assertEquals("1", CommandFactory.parserResult(response.getResult()));
    }

    @Test
    public void unreachableServiceIsNotReady() throws SDKException
    {
        // A service whose synchronous call throws RemoteException. search must turn this into a
        // SearchServiceException with the not-ready id and its fixed message.
        SearchService service = new SearchService(new SearchPojoService()
        {
            public Response pleaseDoIt(Request input) throws RemoteException
            {
                throw new RemoteException("connection refused");
            }

            public void startpleaseDoIt(Request input, SearchPojoServiceCallbackHandler handler)
            {
            }
        }, "token");
        try
        {
            service.search(query("sales"));
            fail();
        } catch (SearchServiceException e)
        {
            assertEquals(SearchServiceException.SERVICE_NOT_READY, e.getId());
            assertEquals("The search service cannot be reached.", e.getMessage());
        }
    }
}
