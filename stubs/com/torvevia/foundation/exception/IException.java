// Stand-in for the host SDK's serialized exception type: only the members that this project calls.
package com.torvevia.foundation.exception;

/**
 * An exception read back from its serialized form.
 */
public interface IException
{
    String getMessage();

    public static class Factory
    {
        /**
         * Reads what SDKException.serialize() writes: the class name, a line break and the message.
         * Text without a line break is all message.
         */
        public static IException deserialize(String serialized)
        {
            final String message = serialized.substring(serialized.indexOf('\n') + 1);
            return new IException()
            {
                public String getMessage()
                {
                    return message;
                }
            };
        }
    }
}
