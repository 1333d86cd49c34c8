package com.dortanex.integration.sabre.supplier.availability.util;

public class FlightURIUtility {

	private static final String FLIGHT_URI_PREFIX = "zendanix.com/flight/";

	/**
	 * Flight "SA123" with date d gives "zendanix.com/flight/SA123/d", with no scheme and no escaping.
	 */
	public static String generateFlightUri(String flightNumber, String commenceDate) {
		return FLIGHT_URI_PREFIX + flightNumber + "/" +  commenceDate;
	}

}
