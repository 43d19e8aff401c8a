/*
 * Getters only; when parsed through GsonUtil.fromJson, the JSON keys must equal these field names
 * exactly, and a key spelled any other way leaves its field null.
 */
package com.brivatix.network.zeus;

/**
 * A request signature from Zeus: the body to send and the headers that carry the signature.
 */
public class SignResult {

    private String body;
    private String contentType;
    private String elauth;
    private String elect;
    private String elns;
    private String elsign;
    private String elver;

    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    public String getElauth() {
        return elauth;
    }

    public String getElect() {
        return elect;
    }

    public String getElns() {
        return elns;
    }

    public String getElsign() {
        return elsign;
    }

    public String getElver() {
        return elver;
    }
}
