/*
 * Holds app-wide network settings as public static, non-final strings that any code can reassign
 * at runtime: a sender id, a base address, a port and two test-user labels.
 */
package com.obvedex.winner.utility;

public class WebAPI {
    public static String SEND_ID = "YOUR_SENDER_ID";
    public static String URL = "https://api.example/winnerwideworld/public/index.php";
    public static String PORT = "80";
    public static String TEST_USER_BLOCK ="testUserBlock";
    public static String TEST_USER_UN_BLOCK ="testUserUnBlock";
}
