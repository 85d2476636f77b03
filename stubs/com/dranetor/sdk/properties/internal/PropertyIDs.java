// Stand-in for the host SDK's property ids: only the ones that this project uses.
package com.dranetor.sdk.properties.internal;

public class PropertyIDs
{
    public static final Integer SI_MAX_NUM_CURRENTDOC = new Integer(1);
    public static final Integer SI_LOCATION_OF_INDEX = new Integer(2);
    public static final Integer SI_INDEX_LANGUAGE = new Integer(3);
    public static final Integer SI_IS_FULL_INDEXING = new Integer(4);
}
