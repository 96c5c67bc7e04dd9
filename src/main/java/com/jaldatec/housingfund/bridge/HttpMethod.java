/*
 * Enumerates request verbs, with None listed alongside Get and Post.
 */
package com.jaldatec.housingfund.bridge;

public enum HttpMethod {
    None,
    Get,
    Post;
}
