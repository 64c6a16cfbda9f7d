package com.ibm.vse.healthcheck.analysis;

/**
 * Thrown when a rule cannot be evaluated or a host cannot be analysed, e.g. a value that cannot
 * be mapped from the data pool or a host without a machine group.
 */
public class AnalysisException extends RuntimeException
{
    /**
     * @param message what went wrong
     */
    public AnalysisException(String message)
    {
        super(message);
    }

    /**
     * @param message what went wrong
     * @param cause the exception that caused it
     */
    public AnalysisException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
