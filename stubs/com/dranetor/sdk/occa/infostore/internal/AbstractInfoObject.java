// Stand-in for the host SDK's info object base class: only the members that this project calls.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.IProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the object's properties by property id.
 */
public abstract class AbstractInfoObject implements IInfoObject
{
    private final Properties m_properties = new Properties();

    /** Sets the property, replacing any earlier value. */
    protected void setProperty(final Integer id, final Object value)
    {
        m_properties.m_map.put(id, new IProperty()
        {
            public Object getValue()
            {
                return value;
            }
        });
    }

    public Properties properties()
    {
        return m_properties;
    }

    public static class Properties
    {
        private final Map m_map = new HashMap();

        /** Null when the property was never set. */
        public IProperty getProperty(Integer id)
        {
            return (IProperty) m_map.get(id);
        }
    }
}
