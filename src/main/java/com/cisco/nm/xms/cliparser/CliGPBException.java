package com.cisco.nm.xms.cliparser;

/**
 * Exception thrown by the grammar builder, the config parser and the
 * cli builder.
 */
public class CliGPBException extends Exception
{
    static final long serialVersionUID = 1000L;

    public CliGPBException(String message)
    {
	super(message);
    }

    public CliGPBException(String message, Throwable cause)
    {
	super(message, cause);
    }
}
