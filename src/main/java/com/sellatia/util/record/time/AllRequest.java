/*
 * Request body for the batch time upload: one Card per card, with whole minutes, plus the app
 * type.
 */
package com.sellatia.util.record.time;

import java.util.List;

public class AllRequest {
    public List<Card> cardArray;
    public int mockType;

    public static class Card {
        public int cardId;
        public int courseId;
        public int ruserId;
        public int totalTime;
        public int learnTime;

        public int useTime;

    }
}
