// Stand-in for the router SDK: the app titles of the old Taiwan palace games.
package com.haowanyou.router.model;

public class Game {
    public static final String XFZ = "xfz";
    public static final String GTJ = "gtj";
    public static final String JMFY = "jmfy";
    public static final String XFQZ = "xfqz";
}
