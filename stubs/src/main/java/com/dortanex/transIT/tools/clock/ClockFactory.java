// Stand-in for the travel platform's clock (the platform is not available here): the system clock.
package com.dortanex.transIT.tools.clock;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Hands out the platform clock, here the system clock.
 */
public class ClockFactory {

    private static final Clock clock = new Clock();

    public static Clock getClock() {
        return clock;
    }

    public static class Clock {

        /**
         * The current time as the requested calendar type.
         */
        public <T> T getNow(Class<T> type) {
            if (type.isAssignableFrom(GregorianCalendar.class)) {
                return type.cast(GregorianCalendar.getInstance());
            }
            throw new IllegalArgumentException("Unsupported time type " + type.getName());
        }
    }
}
