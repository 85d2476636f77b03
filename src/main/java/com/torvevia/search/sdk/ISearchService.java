/*
 * Declares the service's three operations, indexing, document creation returning a string, and
 * searching, each failing with SDKException.
 */
package com.torvevia.search.sdk;

import com.dranetor.sdk.exception.SDKException;

/**
 * ISearchService
 *
 */
public interface ISearchService
{
     IndexResult index(IndexRequest indexRequest) throws SDKException;

     String createDocument(CreateDocumentRequest createDocumentRequest) throws SDKException;

     SearchResult search(SearchRequest searchRequest) throws SDKException;
}
