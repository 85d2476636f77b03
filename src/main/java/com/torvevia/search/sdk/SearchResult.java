/*
 * Turns the XML content of a search answer into arrays of DocumentHit and DocumentCategory. The
 * constructor runs one pull-parsing pass and wraps parser and IO failures in
 * SDKException.ExceptionWrapper. Hits and categories are stored as soon as their start tag is
 * seen. Their child links, notes, prompts, values and counts collect in scratch lists, which are
 * copied onto the current hit or category at its end tag. The getters return new arrays built from
 * the stored lists in document order.
 */
package com.torvevia.search.sdk;

import com.dranetor.sdk.exception.SDKException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class represents the result of a search operation: the documents found and the
 * categories they fall into, in the order the server sent them.
 */
public class SearchResult
{
    public static final String ELEMENT_HIT = "hit";

    public static final String ELEMENT_LINK = "link";

    public static final String ELEMENT_NOTE = "note";

    public static final String ELEMENT_PROMPT = "prompt";

    public static final String ELEMENT_CATEGORY = "category";

    public static final String ELEMENT_VALUE = "value";

    public static final String ATTRIBUTE_ID = "id";

    public static final String ATTRIBUTE_SCORE = "score";

    public static final String ATTRIBUTE_KIND = "kind";

    public static final String ATTRIBUTE_TITLE = "title";

    public static final String ATTRIBUTE_DESC = "desc";

    public static final String ATTRIBUTE_TEXT = "text";

    public static final String ATTRIBUTE_IMPORTANCE = "importance";

    public static final String ATTRIBUTE_HEAD = "head";

    public static final String ATTRIBUTE_KEYS = "keys";

    public static final String ATTRIBUTE_TYPE = "type";

    public static final String ATTRIBUTE_NAME = "name";

    public static final String ATTRIBUTE_PAGE = "page";

    public static final String ATTRIBUTE_KEY = "key";

    public static final String ATTRIBUTE_VALUE = "value";

    public static final String ATTRIBUTE_COUNT = "count";

    /**
     * Filled in start-tag order, so getHits returns hits in the order they appear in the content.
     */
    private List /* <DocumentHit> */m_hits = new ArrayList();

    private List /* <DocumentCategory> */m_categories = new ArrayList();

    /**
     * Parses the content of the search answer.
     * 
     * @param contentXML The content xml of the search answer
     * @throws SDKException when the content is not well formed
     */
    public SearchResult(final String contentXML) throws SDKException
    {
        // Only XmlPullParserException and IOException are wrapped; a NumberFormatException from a
        // bad id or count leaves the constructor unwrapped.
        try
        {
            parseXML(contentXML);
        } catch (XmlPullParserException e)
        {
            throw new SDKException.ExceptionWrapper(e);
        } catch (IOException e)
        {
            throw new SDKException.ExceptionWrapper(e);
        }
    }

    /**
     * Hits carry their link, note and prompt elements, categories their value elements; both are
     * completed at their end tag.
     */
    private void parseXML(final String contentXML) throws XmlPullParserException, IOException
    {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(contentXML));

        DocumentHit hit = null;
        DocumentCategory category = null;
        // These scratch lists are shared by all hits and categories and cleared at each hit or
        // category start tag, so children of one element are not attached to the next.
        List links = new ArrayList();
        List notes = new ArrayList();
        List prompts = new ArrayList();
        List values = new ArrayList();
        List counts = new ArrayList();
        int event;
        do
        {
            // next() runs before the first check, so the START_DOCUMENT event is never examined;
            // for text events getName is null and none of the name comparisons match.
            event = parser.next();
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG)
            {
                if (ELEMENT_HIT.equals(name))
                {
                    hit = new DocumentHit();
                    // The id must be an integer string; a missing or non-numeric id throws
                    // NumberFormatException.
                    hit.m_id = Integer.parseInt(parser.getAttributeValue("", ATTRIBUTE_ID));
                    hit.m_score = parser.getAttributeValue("", ATTRIBUTE_SCORE);
                    hit.m_kind = parser.getAttributeValue("", ATTRIBUTE_KIND);
                    hit.m_title = parser.getAttributeValue("", ATTRIBUTE_TITLE);
                    hit.m_desc = parser.getAttributeValue("", ATTRIBUTE_DESC);
                    hit.m_keys = parser.getAttributeValue("", ATTRIBUTE_KEYS);
                    links.clear();
                    notes.clear();
                    prompts.clear();
                    // The hit is stored before its children are read; its link, note and prompt
                    // arrays stay unset until the matching end tag.
                    m_hits.add(hit);
                } else if (ELEMENT_LINK.equals(name))
                {
                    // A link belongs to the most recent hit; links outside any hit are cleared at
                    // the next hit start tag or, after the last hit, never attached.
                    links.add(new HitLink(parser.getAttributeValue("", ATTRIBUTE_TYPE),
                            parser.getAttributeValue("", ATTRIBUTE_ID),
                            parser.getAttributeValue("", ATTRIBUTE_NAME),
                            parser.getAttributeValue("", ATTRIBUTE_PAGE)));
                } else if (ELEMENT_NOTE.equals(name))
                {
                    notes.add(new Note(parser.getAttributeValue("", ATTRIBUTE_ID),
                            parser.getAttributeValue("", ATTRIBUTE_TEXT),
                            parser.getAttributeValue("", ATTRIBUTE_TITLE),
                            parser.getAttributeValue("", ATTRIBUTE_IMPORTANCE),
                            parser.getAttributeValue("", ATTRIBUTE_HEAD)));
                } else if (ELEMENT_PROMPT.equals(name))
                {
                    prompts.add(parser.getAttributeValue("", ATTRIBUTE_NAME));
                } else if (ELEMENT_CATEGORY.equals(name))
                {
                    category = new DocumentCategory();
                    category.m_name = parser.getAttributeValue("", ATTRIBUTE_NAME);
                    category.m_key = parser.getAttributeValue("", ATTRIBUTE_KEY);
                    values.clear();
                    counts.clear();
                    m_categories.add(category);
                } else if (ELEMENT_VALUE.equals(name))
                {
                    // Value and count are added together, keeping the two lists parallel; counts
                    // stay strings until the category's end tag.
                    values.add(parser.getAttributeValue("", ATTRIBUTE_VALUE));
                    counts.add(parser.getAttributeValue("", ATTRIBUTE_COUNT));
                }
            } else if (event == XmlPullParser.END_TAG && ELEMENT_HIT.equals(name))
            {
                // toArray copies into new arrays, so clearing the scratch lists at the next hit
                // leaves this hit's arrays intact.
                hit.m_links = (HitLink[]) links.toArray(new HitLink[links.size()]);
                hit.m_notes = (Note[]) notes.toArray(new Note[notes.size()]);
                hit.m_prompts = (String[]) prompts.toArray(new String[prompts.size()]);
            } else if (event == XmlPullParser.END_TAG && ELEMENT_CATEGORY.equals(name))
            {
                category.m_values = (String[]) values.toArray(new String[values.size()]);
                // Each count string becomes an int, for example "3" becomes 3; a non-numeric count
                // throws NumberFormatException here.
                category.m_counts = new int[counts.size()];
                for (int i = 0; i < counts.size(); i++)
                {
                    category.m_counts[i] = Integer.parseInt((String) counts.get(i));
                }
            }
        } while (event != XmlPullParser.END_DOCUMENT);
    }

    /**
     * @return The documents found, best first as the server ranked them.
     */
    public DocumentHit[] getHits()
    {
        // A new array on each call, so changing it does not change the stored list, though the
        // DocumentHit objects themselves are shared.
        return (DocumentHit[]) m_hits.toArray(new DocumentHit[m_hits.size()]);
    }

    /**
     * @return The categories of the documents found, with their values and counts.
     */
    public DocumentCategory[] getCategories()
    {
        return (DocumentCategory[]) m_categories.toArray(new DocumentCategory[m_categories.size()]);
    }
}
