/*
 * Checks that SearchResult turns search result XML into DocumentHit and DocumentCategory arrays.
 * Hit attributes go to fields, with the id parsed to an int and the score kept as text. The link,
 * note and prompt children of each hit become arrays in document order. Each category becomes
 * parallel arrays, so entry i of m_values pairs with entry i of m_counts.
 */
package com.torvevia.search.sdk;

import static org.junit.Assert.*;

import org.junit.Test;

public class SearchResultTest
{
    @Test
    public void readsHitsWithLinksAndPromptsAndCategories() throws Exception
    {
        SearchResult result = new SearchResult("<searchresult>"
                + "<hit id=\"3\" score=\"5\" kind=\"Document\" title=\"Sales\" desc=\"Revenue\" keys=\"sales\">"
                + "<link type=\"Document\" id=\"3\" name=\"Sales\" page=\"1\"/>"
                + "<link type=\"Document\" id=\"3\" name=\"Sales\" page=\"2\"/>"
                + "<note id=\"n1\" text=\"Check frost\" title=\"Frost\" importance=\"high\" head=\"Check\"/>"
                + "<note id=\"n2\" text=\"Late stock\" title=\"Stock\" importance=\"low\" head=\"Late\"/>"
                + "<prompt name=\"Year\"/><prompt name=\"Country\"/></hit>"
                + "<hit id=\"1\" score=\"2\" kind=\"Document\" title=\"Margin\" desc=\"\" keys=\"sales\"></hit>"
                + "<category name=\"universe\" key=\"SI_UNIVERSE\">"
                + "<value value=\"UNIV-1\" count=\"1\"/><value value=\"UNIV-2\" count=\"1\"/></category>"
                + "<category name=\"kind\" key=\"SI_KIND\"><value value=\"Document\" count=\"2\"/></category>"
                + "</searchresult>");

        DocumentHit[] hits = result.getHits();
        assertEquals(2, hits.length);
        assertEquals(3, hits[0].m_id);
        assertEquals("5", hits[0].m_score);
        assertEquals("Document", hits[0].m_kind);
        assertEquals("Sales", hits[0].m_title);
        assertEquals("Revenue", hits[0].m_desc);
        assertEquals("sales", hits[0].m_keys);
        // Two links with the same report id stay two entries; only the page tells them apart.
        assertEquals(2, hits[0].m_links.length);
        assertEquals("3", hits[0].m_links[1].getReportId());
        assertEquals("2", hits[0].m_links[1].getPage());
        assertEquals(2, hits[0].m_notes.length);
        assertEquals("n2", hits[0].m_notes[1].id);
        assertEquals("Late stock", hits[0].m_notes[1].text);
        assertEquals("Stock", hits[0].m_notes[1].title);
        assertEquals("low", hits[0].m_notes[1].importance);
        assertEquals("Late", hits[0].m_notes[1].head);
        assertArrayEquals(new String[] { "Year", "Country" }, hits[0].m_prompts);
        // A hit without children gets empty arrays rather than null, so callers can loop over them
        // without a null check.
        assertEquals(1, hits[1].m_id);
        assertEquals(0, hits[1].m_links.length);
        assertEquals(0, hits[1].m_notes.length);
        assertEquals(0, hits[1].m_prompts.length);

        // Categories keep their XML order, and their counts are parsed to ints.
        DocumentCategory[] categories = result.getCategories();
        assertEquals(2, categories.length);
        assertEquals("universe", categories[0].m_name);
        assertEquals("SI_UNIVERSE", categories[0].m_key);
        assertArrayEquals(new String[] { "UNIV-1", "UNIV-2" }, categories[0].m_values);
        assertArrayEquals(new int[] { 1, 1 }, categories[0].m_counts);
        assertArrayEquals(new String[] { "Document" }, categories[1].m_values);
        assertArrayEquals(new int[] { 2 }, categories[1].m_counts);
    }
}
