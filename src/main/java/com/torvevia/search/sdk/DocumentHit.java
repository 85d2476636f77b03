/*
 * Serializable holder for one search hit, whose links, notes and prompts arrays start null until
 * filled.
 */
package com.torvevia.search.sdk;

import java.io.Serializable;

/**
 * 
 * DocumentHit
 *
 */
public class DocumentHit implements Serializable
{
    public int m_id;
    public String m_score;
    public String m_kind;
    public String m_title;
    public String m_desc;
    public String m_keys;
    public HitLink[] m_links = null;
    public Note[] m_notes = null;
    public String[] m_prompts = null;

}
