/*
 * Drives the search SDK end to end against an in-process server. Three documents are created
 * through SearchService, then indexed in two batches, the second starting from the first batch's
 * last id. They are searched with paging, then again with a title qualifier and a category
 * drill-down. A raw search command is then sent through the server's callback entry point, and
 * main waits on a latch until either callback fires. Last, it tries a blank query, then loads the
 * plug-in factory by class name, builds the "desktop" plug-in, sets and reads back its settings,
 * and catches PluginNotFound for "admin".
 */
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.torvevia.framework.services.oca2.search.InMemorySearchServer;
import com.torvevia.framework.services.oca2.search.Request;
import com.torvevia.framework.services.oca2.search.Response;
import com.torvevia.sdk.plugin.desktop.searchapp.ISearchApp;
import com.torvevia.search.oca2.oca2search.SearchPojoServiceCallbackHandler;
import com.torvevia.search.sdk.ClientCommandFactory;
import com.torvevia.search.sdk.CreateDocumentRequest;
import com.torvevia.search.sdk.DocumentCategory;
import com.torvevia.search.sdk.DocumentHit;
import com.torvevia.search.sdk.ExecuteSearchCommand;
import com.torvevia.search.sdk.IndexRequest;
import com.torvevia.search.sdk.IndexResult;
import com.torvevia.search.sdk.SearchRequest;
import com.torvevia.search.sdk.SearchResult;
import com.torvevia.search.sdk.SearchService;
import com.torvevia.search.commands.CommandFactory;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Example: creates, indexes and searches documents through SearchService on the search server
 * stand-in, then loads the search application plug-in as the host's plug-in manager would.
 */
public class SearchExample
{
    public static void main(String[] args) throws Exception
    {
        InMemorySearchServer server = new InMemorySearchServer();
        // The same server object serves as the SearchPojoService behind every synchronous call and
        // as the target of the callback call further down, so all traffic goes to one server.
        SearchService service = new SearchService(server, "example-token");

        // Each document gets auto-run, its result object names and exactly one filter whose values
        // all belong to the named filter object; two documents use universe UNIV-SALES and one
        // UNIV-HR, which the drill-down below selects between.
        create(service, "Sales by region", "UNIV-SALES", new String[] { "Revenue", "Region" },
                "Year", new String[] { "2025", "2026" });
        create(service, "Sales margin", "UNIV-SALES", new String[] { "Margin", "Revenue" },
                "Country", new String[] { "France" });
        create(service, "Staff sales bonus", "UNIV-HR", new String[] { "Employee", "Sales bonus" },
                "Department", new String[] { "Sales" });

        IndexRequest indexRequest = new IndexRequest();
        // SearchService.index copies reset and count onto the MakeIndexCommand fields m_reset and
        // m_indexCount; the returned last id becomes the starting point of the next batch.
        indexRequest.setReset(true);
        indexRequest.setCount(2);
        IndexResult first = service.index(indexRequest);
        print("index (count 2)", first);
        // A fresh request is used so the reset flag and count of the first batch are not sent
        // again; only fromId is set, to the first batch's last id.
        indexRequest = new IndexRequest();
        indexRequest.setFromId(first.getLastId());
        print("index (from id " + first.getLastId() + ")", service.index(indexRequest));

        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setQuery("sales");
        searchRequest.setPageSize(2);
        print("search 'sales', page size 2", service.search(searchRequest));
        // The same request object is reused, so this second search keeps query "sales" and page
        // size 2 and adds the title qualifier and the category list on top.
        searchRequest.addQualifier("title", "sales");
        searchRequest.setCategories(new String[] { "UNIV-SALES" });
        print("search 'sales', title contains 'sales', drill-down on UNIV-SALES",
                service.search(searchRequest));

        // The command is built directly rather than through SearchService, so the reply is printed
        // as the raw result text without parserResult or SearchResult parsing.
        ExecuteSearchCommand cmd = (ExecuteSearchCommand) new ClientCommandFactory("example-token")
                .createCommand(CommandFactory.executeSearch);
        cmd.queryString = "revenue";
        cmd.format = "";
        // Both handlers count the latch down, so await returns whether the call succeeds or fails;
        // a count of 1 means the first callback releases main.
        final CountDownLatch done = new CountDownLatch(1);
        server.startpleaseDoIt(new Request(cmd.toString()), new SearchPojoServiceCallbackHandler()
        {
            public void receiveResultpleaseDoIt(Response result)
            {
                System.out.println("callback received:\n" + result.getResult());
                done.countDown();
            }

            public void receiveErrorpleaseDoIt(Exception e)
            {
                System.out.println("callback error: " + e);
                done.countDown();
            }
        });
        done.await();

        try
        {
            searchRequest = new SearchRequest();
            // A whitespace-only query; any SDKException it raises is caught and its message
            // printed, so the example goes on to the plug-in part.
            searchRequest.setQuery("  ");
            service.search(searchRequest);
        } catch (SDKException e)
        {
            System.out.println("blank query refused: " + e.getMessage());
        }

        // the host's part: the plug-in manager loads the factory by class name
        IPluginFactory factory = (IPluginFactory) Class.forName(
                "com.torvevia.sdk.plugin.desktop.searchapp.internal.SearchAppFactory").newInstance();
        System.out.println("\nplug-in: " + factory.getLocalizedName(Locale.ENGLISH) + " - "
                + factory.getLocalizedDescription(Locale.ENGLISH));
        // "desktop" is the classification this factory builds an ISearchApp for; the cast assumes
        // makePlugin returns that type.
        ISearchApp app = (ISearchApp) factory.makePlugin("desktop");
        // These setters replace the defaults checked in SearchAppFactoryTest: -1 concurrent
        // documents, empty index location and language, and full indexing on.
        app.setMaxNumberOfConcurrentDocument(4);
        app.setLocationOfIndex("/var/search/index");
        app.setIndexLanguage("en");
        app.setIsFullIndexing(false);
        System.out.println("settings: max concurrent documents " + app.getMaxNumberOfConcurrentDocument()
                + ", index location " + app.getLocationOfIndex() + ", index language "
                + app.getIndexLanguage() + ", full indexing " + app.getIsFullIndexing());
        try
        {
            // "admin" is not a classification the factory builds, so makePlugin throws
            // SDKException.PluginNotFound, whose message ends with ".SearchApp.admin".
            factory.makePlugin("admin");
        } catch (SDKException.PluginNotFound e)
        {
            System.out.println("makePlugin(\"admin\"): " + e.getMessage());
        }
    }

    /**
     * Copies the arguments onto a CreateDocumentRequest and prints the string
     * SearchService.createDocument returns, which is the content CommandFactory.parserResult
     * extracts from the reply; failures propagate as SDKException.
     */
    private static void create(SearchService service, String title, String cuid, String[] resultObjects,
            String filterObject, String[] filterValues) throws SDKException
    {
        CreateDocumentRequest request = new CreateDocumentRequest();
        request.setTitle(title);
        request.setUniverseCUID(cuid);
        request.setAutoRun(true);
        // Names are added in array order, and CreateDocumentCommand writes them to XML in that
        // same order.
        for (int i = 0; i < resultObjects.length; i++)
        {
            request.addResultObjectName(resultObjects[i]);
        }
        // One filter object with all its values as a single String[]; for example "Year" with
        // {"2025", "2026"} becomes one filter of size 2.
        request.addFilter(filterObject, filterValues);
        System.out.println("created document " + service.createDocument(request) + ": " + title);
    }

    /**
     * Reports the batch cursor values, the incomplete flag and the number of failed objects,
     * followed by the crawl log with surrounding whitespace trimmed.
     */
    private static void print(String what, IndexResult result)
    {
        System.out.println("\n" + what + ": last id " + result.getLastId() + ", highest id "
                + result.getHighestIdCrawled() + ", incomplete " + result.isIncomplete()
                + ", failed objects " + result.getFailedObjects().size() + "\n" + result.getCrawlLog().trim());
    }

    /**
     * Prints every hit with its links, then every category with its value=count pairs; m_values
     * and m_counts are parallel arrays of the same length, both filled at the category's end tag
     * in SearchResult.
     */
    private static void print(String what, SearchResult result)
    {
        System.out.println("\n" + what + ":");
        DocumentHit[] hits = result.getHits();
        for (int i = 0; i < hits.length; i++)
        {
            System.out.println("  hit " + hits[i].m_id + " score " + hits[i].m_score + " kind "
                    + hits[i].m_kind + " title '" + hits[i].m_title + "' desc '" + hits[i].m_desc
                    + "' keys '" + hits[i].m_keys + "' prompts " + Arrays.asList(hits[i].m_prompts));
            for (int j = 0; j < hits[i].m_links.length; j++)
            {
                System.out.println("    link " + hits[i].m_links[j].getType() + " "
                        + hits[i].m_links[j].getReportId() + " '" + hits[i].m_links[j].getReportName()
                        + "' page " + hits[i].m_links[j].getPage());
            }
        }
        DocumentCategory[] categories = result.getCategories();
        for (int i = 0; i < categories.length; i++)
        {
            System.out.print("  category " + categories[i].m_name + " (" + categories[i].m_key + "):");
            for (int j = 0; j < categories[i].m_values.length; j++)
            {
                System.out.print(" " + categories[i].m_values[j] + "=" + categories[i].m_counts[j]);
            }
            System.out.println();
        }
    }
}
