/*
 * Data holder for one law search result. SearchAdapter shows its title as a row heading and its
 * content as body text, both parsed as HTML, and either may be null.
 */
package com.sellatia.search.http.law;

/**
 * A law article found by a search: the law's title id and title, and the article text.
 */
public class Law {
    private int id;
    /**
     * titleId is a String while id is an int, and the class keeps the two apart.
     */
    private String titleId;
    private String title;
    private String content;
    private String searchType;
    /**
     * contentOrder and searchType are held as raw strings with no parsing.
     */
    private String contentOrder;

    public String getContentOrder() {
        return contentOrder;
    }

    public void setContentOrder(String contentOrder) {
        this.contentOrder = contentOrder;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
