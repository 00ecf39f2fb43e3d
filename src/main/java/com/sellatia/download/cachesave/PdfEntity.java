package com.sellatia.download.cachesave;

/**
 * A lecture PDF of a cached course.
 */
public class PdfEntity {
    public String pdfId;
    public String name;
    public String url;
}
