/*
 * Holds the single command name parsed from the push's JSON.
 */
package com.nf.google;

/**
 * The JSON a "GooglePlayCore_customMethod" push of type "" carries: the command's name.
 */
public class EventPayload {
    public String methodName;
}
