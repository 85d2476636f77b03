package com.torvevia.search.sdk;

import java.io.Serializable;

/**
 * A note holding an id, text, title, importance and an excerpt.
 * <p>
 * 
 */
public class Note implements Serializable
{
    public String id;

    public String text;

    public String title;

    /**
     * Unlike the fields above, importance and head are package-private.
     */
    String importance;

    String head;

    /**
     * Public constructor; The objects are serializeable to enable client/server
     * interaction.
     * 
     * @param id A string representing the id of the note
     * @param text The full text of the note
     * @param title The title of the note
     * @param importance Indicates whether the note is important or not
     * @param head An excerpt of the note
     */
    public Note(final String id, final String text, final String title,
            final String importance, final String head)
    {
        // Stores the arguments unchanged, with no checks, so nulls are kept.
        this.id = id;
        this.text = text;
        this.title = title;
        this.importance = importance;
        this.head = head;
    }
}
