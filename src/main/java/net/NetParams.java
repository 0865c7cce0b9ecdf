/*
 * Holds the HTTP methods NetConnection accepts; Post is the only one.
 */
package net;

public class NetParams {

    public enum HttpMethod {
        Post
    }
}
