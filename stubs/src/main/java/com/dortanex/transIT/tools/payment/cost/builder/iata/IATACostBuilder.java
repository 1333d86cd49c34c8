// Stand-in for the travel platform's shared utility IATACostBuilder (the platform is not available here): the members this plug-in uses.
package com.dortanex.transIT.tools.payment.cost.builder.iata;

import com.dortanex.transit._2008a.payment.Cost;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Builds the cost of an air fare from its fare and tax amounts.
 */
public class IATACostBuilder {

    /**
     * An IATA ticket tax code is two letters or digits, e.g. "YQ" or "ZA".
     */
    private static final Pattern TAX_CODE = Pattern.compile("[A-Z0-9]{2}");

    private IATACostBuilder() {
    }

    /**
     * The cost in the given currency. Its amount is the total fare when one is given, otherwise the
     * base fare plus every tax, otherwise null. Every tax must be keyed by a two-character IATA tax
     * code; keys that are not (null, blank, or longer, such as a lumped "TOTALTAX") cannot be placed
     * on a ticket, and all of them are reported together. The supplier and visited countries are
     * the fare's context and do not change the amount.
     */
    public static Cost buildCost(String supplierCountry, Set<String> visitedCountries, String currency,
            BigDecimal totalFare, BigDecimal baseFare, Map<String, BigDecimal> taxes)
            throws UnsupportedTaxCodesException {
        List<String> unsupported = new ArrayList<String>();
        BigDecimal taxTotal = BigDecimal.ZERO;
        if (taxes != null) {
            for (Map.Entry<String, BigDecimal> tax : taxes.entrySet()) {
                if (tax.getKey() == null || !TAX_CODE.matcher(tax.getKey()).matches()) {
                    unsupported.add(tax.getKey());
                } else if (tax.getValue() != null) {
                    taxTotal = taxTotal.add(tax.getValue());
                }
            }
        }
        if (!unsupported.isEmpty()) {
            throw new UnsupportedTaxCodesException(unsupported);
        }

        Cost cost = new Cost();
        cost.setCurrency(currency);
        if (totalFare != null) {
            cost.setAmount(totalFare);
        } else if (baseFare != null) {
            cost.setAmount(baseFare.add(taxTotal));
        }
        return cost;
    }
}
