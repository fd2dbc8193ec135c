package com.obvedex.winner.api;

public class ApiList {
    /**
     * Every request in ApiFunction except getChecke is sent to this endpoint.
     */
    public static final String api="https://service.sample.example/public/index.php";
}
