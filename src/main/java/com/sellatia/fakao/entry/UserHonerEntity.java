/*
 * Serializable bundle of a Badge, an Honor and a GameShow, each a getter-only nested bean; each of
 * the three is null until filled.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class UserHonerEntity implements Serializable {
    private Badge badge;
    private Honor honor;
    private GameShow gameShow;

    public Badge getBadge() {
        return badge;
    }

    public Honor getHonor() {
        return honor;
    }

    public GameShow getGameShow() {
        return gameShow;
    }

    public static class Badge implements Serializable {
        /**
         * Boxed Integer, so the id can be null; unboxing it into an int when it is null throws
         * NullPointerException.
         */
        private Integer id;

        public Integer getId() {
            return id;
        }
    }

    public static class Honor implements Serializable {
        /**
         * Same as Badge.id: a null Integer must be checked before unboxing.
         */
        private Integer id;

        public Integer getId() {
            return id;
        }
    }

    public static class GameShow implements Serializable {
        /**
         * showBeginDay and showEndDay are longs kept with a mockType int; nothing here checks that
         * begin comes before end.
         */
        private long showBeginDay;
        private long showEndDay;
        private int mockType;

        public long getShowBeginDay() {
            return showBeginDay;
        }

        public long getShowEndDay() {
            return showEndDay;
        }

        public int getMockType() {
            return mockType;
        }
    }
}
