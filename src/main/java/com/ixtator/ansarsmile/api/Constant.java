package com.ixtator.ansarsmile.api;

/**
 * Server addresses. The root comes from the system property "ansarsmile.api.base" (the local
 * backend sets it when it starts) and falls back to this machine's loopback address.
 */
public class Constant {

    /**
     * Server root without a trailing slash. Read once, when this class is first used.
     */
    public static final String API_BASE = System.getProperty("ansarsmile.api.base", "http://127.0.0.1:8080");

    /**
     * Path segment under which images and PDFs are served: API_BASE + "/" + API_BASE_TEST + "/" + path.
     */
    public static final String API_BASE_TEST = "uploads";

    /**
     * Base URL of the REST calls, which Retrofit needs to end with a slash.
     */
    public static final String API_URL = API_BASE + "/api/";
}
