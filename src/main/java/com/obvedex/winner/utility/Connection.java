/*
 * The timeline Connection under this package's name, adding only the URL constructor.
 */
package com.obvedex.winner.utility;

public class Connection extends com.obvedex.winner.timeline.utility.Connection {
    public Connection(String url) {
        super(url);
    }
}
