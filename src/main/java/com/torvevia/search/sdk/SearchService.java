/*
 * Implements ISearchService by turning each request object into the matching command from a
 * ClientCommandFactory bound to one logon token. Each method copies the request's fields onto that
 * command and sends its string form to the SearchPojoService through send. index wraps the raw
 * reply in IndexResult. createDocument and search first pass the reply through
 * CommandFactory.parserResult, which returns the content element or throws the server's error as
 * SDKException. A RemoteException from the service becomes an unchecked SearchServiceException
 * with SERVICE_NOT_READY.
 */
package com.torvevia.search.sdk;

import com.torvevia.framework.services.oca2.search.Request;
import com.torvevia.search.SearchServiceException;
import com.torvevia.search.commands.Command;
import com.torvevia.search.commands.CommandFactory;
import com.torvevia.search.oca2.oca2search.SearchPojoService;
import com.torvevia.search.resources.Resources;
import com.dranetor.sdk.exception.SDKException;

import java.rmi.RemoteException;

/**
 * SearchService sends each request as a command to the search web service.
 *
 */
public class SearchService implements ISearchService
{
    private SearchPojoService m_service;

    /**
     * Created once in the constructor, so every command this service sends carries the same logon
     * token.
     */
    private ClientCommandFactory m_factory;

    /**
     * @param service The search web service to talk to
     * @param logonToken The logon token every command carries
     */
    public SearchService( SearchPojoService service, String logonToken )
    {
        m_service = service;
        m_factory = new ClientCommandFactory( logonToken );
    }

    /* @see com.torvevia.search.sdk.ISearchService#index(IndexRequest) */
    public IndexResult index( IndexRequest indexRequest ) throws SDKException
    {
        // The cast relies on the factory returning a MakeIndexCommand for the makeIndex id; the
        // fields below map one to one from the request.
        MakeIndexCommand cmd = (MakeIndexCommand) m_factory.createCommand( CommandFactory.makeIndex );
        cmd.m_reset = indexRequest.isReset();
        cmd.m_asynchronous = indexRequest.isAsync();
        cmd.m_startTS = indexRequest.getStartTS();
        cmd.m_indexCount = indexRequest.getCount();
        cmd.m_fromId = indexRequest.getFromId();
        cmd.m_nextCleanupTS = indexRequest.getNextCleanupTs();
        cmd.m_cleanupFromId = indexRequest.getCleanFromId();
        cmd.m_highestIdCrawled = indexRequest.getHighestIDCrawled();
        cmd.m_nextOptimizeTS = indexRequest.getNextOptimizeTs();
        cmd.m_lastFailureRetriedId = indexRequest.getLastFailureRetriedId();
        cmd.m_fullCrawl = indexRequest.isFullCrawl();
        // The reply goes to IndexResult as received, without parserResult.
        return new IndexResult( send( cmd ) );
    }

    /* @see com.torvevia.search.sdk.ISearchService#createDocument(CreateDocumentRequest) */
    public String createDocument( CreateDocumentRequest createDocumentRequest ) throws SDKException
    {
        CreateDocumentCommand cmd = (CreateDocumentCommand) m_factory.createCommand( CommandFactory.createDocument );
        cmd.universeCUID = createDocumentRequest.getUniverseCUID();
        cmd.title = createDocumentRequest.getTitle();
        cmd.autoRun = createDocumentRequest.getAutoRun();
        cmd.autoDrill = createDocumentRequest.getAutoDrill();
        // addAll copies element references, so the filter value arrays are shared with the request
        // rather than copied.
        cmd.resultObjects.addAll( createDocumentRequest.m_resultObjects );
        cmd.filterObjects.addAll( createDocumentRequest.m_filterObjects );
        cmd.filterValues.addAll( createDocumentRequest.m_filterValuesObjects );
        return CommandFactory.parserResult( send( cmd ) );
    }

    /* @see com.torvevia.search.sdk.ISearchService#search(SearchRequest) */
    public SearchResult search( SearchRequest searchRequest ) throws SDKException
    {
        ExecuteSearchCommand cmd = (ExecuteSearchCommand) m_factory.createCommand( CommandFactory.executeSearch );
        cmd.queryString = searchRequest.getQuery();
        cmd.page = searchRequest.getPageNo();
        cmd.pageSize = searchRequest.getPageSize();
        cmd.pageFactor = searchRequest.getPageFactor();
        cmd.format = searchRequest.getFormat();
        cmd.categories = searchRequest.getCategories();
        cmd.maxInstances = searchRequest.getMaxInstances();
        // Qualifiers are appended in the request's order, and that order survives the round trip
        // through toString and fromString.
        cmd.qualifiers.addAll( searchRequest.qualifiers() );
        return new SearchResult( CommandFactory.parserResult( send( cmd ) ) );
    }

    /* Sends the command and returns the result xml. */
    private String send( Command cmd )
    {
        try
        {
            // cmd.toString() is the serialized command that the factory's fromString reads back.
            return m_service.pleaseDoIt( new Request( cmd.toString() ) ).getResult();
        } catch ( RemoteException e )
        {
            // The RemoteException itself is not passed on; the caller gets only the
            // SERVICE_NOT_READY code and the message looked up under the "serviceNotReady" key.
            throw new SearchServiceException( SearchServiceException.SERVICE_NOT_READY,
                    Resources.getString( "serviceNotReady" ) );
        }
    }
}
