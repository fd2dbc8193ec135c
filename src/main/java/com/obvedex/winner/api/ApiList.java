/*
 * Holds the service endpoint, plus a helper that swaps a URL's scheme and host for the
 * winner.server property's value.
 */
package com.obvedex.winner.api;

public class ApiList {
    public static final String api="https://service.sample.example/public/index.php";

    public static String url(String u) {
        String s = System.getProperty("winner.server");
        if (s == null || s.isEmpty() || u == null) return u;
        int i = u.indexOf("://"), j = i < 0 ? -1 : u.indexOf('/', i + 3);
        // With no "://", u is returned unchanged.
        return i < 0 ? u : s.replaceAll("/+$", "") + (j < 0 ? "" : u.substring(j));
    }
}
