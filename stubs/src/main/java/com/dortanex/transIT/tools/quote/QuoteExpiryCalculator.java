// Stand-in for the travel platform's shared utility QuoteExpiryCalculator (the platform is not available here): the members this plug-in uses.
package com.dortanex.transIT.tools.quote;

import com.dortanex.transIT.tools.clock.ClockFactory;
import com.dortanex.transit._2008a.availability.Quote;

import java.util.GregorianCalendar;

/**
 * Tells whether a quote's expiry has passed, by the platform clock. Obtained from
 * QuoteExpiryCalculatorFactory.
 */
public class QuoteExpiryCalculator {

    QuoteExpiryCalculator() {
    }

    /**
     * True when the quote has an expiry and that instant is before the clock's current time. A
     * quote without an expiry never expires. An expiry written without a time zone is read in the
     * default time zone.
     */
    public boolean checkIfQuoteExpired(Quote quote) {
        if (quote == null || quote.getExpiry() == null) {
            return false;
        }
        GregorianCalendar now = ClockFactory.getClock().getNow(GregorianCalendar.class);
        return quote.getExpiry().toGregorianCalendar().getTimeInMillis() < now.getTimeInMillis();
    }
}
