// Stand-in for the host SDK's property interface: only the members that this project calls.
package com.dranetor.sdk.properties;

public interface IProperty
{
    Object getValue();
}
