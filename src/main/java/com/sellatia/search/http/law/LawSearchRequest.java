/*
 * Data holder for a search request, with public fields set once by the constructor.
 */
package com.sellatia.search.http.law;

/**
 * Body of searchLawItem.
 */
public class LawSearchRequest {
    public int ruserId;
    public String content;

    public LawSearchRequest(int ruserId, String content) {
        this.ruserId = ruserId;
        this.content = content;
    }
}
