/*
 * Reply envelope: success flag, message and typed records. With no setters, only whatever parses
 * the body fills the fields.
 */
package com.zenvetro.vaasmobi.core;

import java.util.List;

/**
 * The backend's answer: {success, message, data:[...]}.
 */
public class RestResult<T> {
    private boolean success;
    private String message;
    private List<T> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
