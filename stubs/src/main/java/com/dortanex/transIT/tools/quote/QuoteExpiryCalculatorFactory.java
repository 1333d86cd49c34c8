// Stand-in for the travel platform's shared utility QuoteExpiryCalculatorFactory (the platform is not available here): the members this plug-in uses.
package com.dortanex.transIT.tools.quote;

/**
 * Hands out the shared QuoteExpiryCalculator; it keeps no state, so one instance serves all
 * callers.
 */
public class QuoteExpiryCalculatorFactory {

    private static final QuoteExpiryCalculatorFactory INSTANCE = new QuoteExpiryCalculatorFactory();

    private final QuoteExpiryCalculator quoteExpiryCalculator = new QuoteExpiryCalculator();

    private QuoteExpiryCalculatorFactory() {
    }

    public static QuoteExpiryCalculatorFactory getInstance() {
        return INSTANCE;
    }

    public QuoteExpiryCalculator getQuoteExpiryCalculator() {
        return quoteExpiryCalculator;
    }
}
