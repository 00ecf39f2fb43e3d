package com.sellatia.mock.http;

import java.io.Serializable;

/**
 * The analysis of a mock game: its picture and the page it opens.
 */
public class MockAnalyze implements Serializable {

    private MockGameDto mockGameDto;

    public MockGameDto getMockGameDto() {
        return mockGameDto;
    }

    public static class MockGameDto implements Serializable {
        private String analysisImgUrl;
        private String analysisUrl;

        public String getAnalysisImgUrl() {
            return analysisImgUrl;
        }

        public String getAnalysisUrl() {
            return analysisUrl;
        }
    }
}
