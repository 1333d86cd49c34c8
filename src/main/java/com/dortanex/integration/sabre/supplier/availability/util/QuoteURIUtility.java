/*
 * Builds quote URIs of the form prefix, booking designator code, slash, random UUID, and reads the
 * code back out of such a URI with a regular expression.
 */
package com.dortanex.integration.sabre.supplier.availability.util;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuoteURIUtility {

	public static final String QUOTE_URI_PREFIX = "https://www.zendanix.com/quote/";

	public static String generateQuoteUri(String resBookingDesigCode) {
		return QUOTE_URI_PREFIX + resBookingDesigCode + "/" + UUID.randomUUID().toString();
	}

	public static String getResBookingDesigCodeFromQuoteURI(String quoteURI) {
		Matcher matcher = RESBOOKDESIG_PATTERN.matcher(quoteURI);
		if (matcher.find()) {
			return matcher.group(2);
		}
		return null;

	}

	/**
	 * Group 2 is exactly one word character between the prefix and a slash, so a quote URI built
	 * from a code such as "YB" does not match and yields null.
	 */
	final public static Pattern RESBOOKDESIG_PATTERN = Pattern.compile("(" + QUOTE_URI_PREFIX + ")(\\w{1})(/)");
}
