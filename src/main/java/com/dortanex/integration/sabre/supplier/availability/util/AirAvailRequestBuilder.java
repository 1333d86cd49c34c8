/*
 * Turns a requested Flight into an OTAAirAvailRQ availability request for one flight segment.
 * createOTAAirAvailRQ builds a fresh request on every call. A fixed list of preferred airlines
 * goes into the optional qualifiers. The departure day and the origin and destination airport
 * codes come from the flight, the booking code is fixed, and the message version is set last.
 * Nothing from one call is kept for the next, so one builder can be reused.
 */
package com.dortanex.integration.sabre.supplier.availability.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.api.sacs.contract.bargainfindermax.CabinPrefType;
import com.zendanix.api.sacs.contract.bargainfindermax.CabinType;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRQ;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.flight.IndustrySeatClass;
import com.dortanex.transit._2008a.flight.SeatConfiguration;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.transit._2008a.time.BoundedTimeFrame;
import com.dortanex.transit._2008a.time.DateTimePoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AirAvailRequestBuilder {

	ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Expects the flight's time frame to be a BoundedTimeFrame whose commence is a DateTimePoint,
	 * and its from and to to be Airport instances; any other type makes the casts below throw
	 * ClassCastException before a request is returned.
	 */
	public OTAAirAvailRQ createOTAAirAvailRQ(Flight requested, CredentialInfo credentialInfo) {
		OTAAirAvailRQ airAvailRQ = new OTAAirAvailRQ();

		//-- Preferred airlines
		OTAAirAvailRQ.OptionalQualifiers optionalQualifiers = new OTAAirAvailRQ.OptionalQualifiers();
		OTAAirAvailRQ.OptionalQualifiers.FlightQualifiers flightQualifiers = new OTAAirAvailRQ.OptionalQualifiers.FlightQualifiers();
		OTAAirAvailRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs vendorPrefs = new OTAAirAvailRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs();
		// With Exclude set to false, the airline list below is sent as a preference list rather
		// than as an exclusion list.
		vendorPrefs.setExclude(Boolean.FALSE);

		List<OTAAirAvailRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs.Airline> airlines = new ArrayList<>();
		// The same three codes are sent on every call, in this order, whatever the flight or
		// credential; each code becomes one Airline entry.
		String[] vendorPrefsArray = {"SA","BA","MN"};
		for (int i=0;i<vendorPrefsArray.length;i++){
			String currentVendorPref = vendorPrefsArray[i];
			OTAAirAvailRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs.Airline airline = new OTAAirAvailRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs.Airline();
			airline.setCode(currentVendorPref);
			airlines.add(airline);
		}

		// The codes are added to the list that getAirline returns, and the nested qualifier
		// objects are then attached from the inside out: vendor preferences into flight
		// qualifiers, into optional qualifiers, into the request.
		vendorPrefs.getAirline().addAll(airlines);
		flightQualifiers.setVendorPrefs(vendorPrefs);
		optionalQualifiers.setFlightQualifiers(flightQualifiers);
		airAvailRQ.setOptionalQualifiers(optionalQualifiers);

		//-- Flight Information
		OTAAirAvailRQ.OriginDestinationInformation originDestinationInformation = new OTAAirAvailRQ.OriginDestinationInformation();
		OTAAirAvailRQ.OriginDestinationInformation.FlightSegment flightSegment = new OTAAirAvailRQ.OriginDestinationInformation.FlightSegment();
		BoundedTimeFrame timeFrame = (BoundedTimeFrame) requested.getTimeFrame();
		DateTimePoint commence = (DateTimePoint) timeFrame.getCommence();
		// Only the calendar day is sent, with no time of day. It is formatted in the commence's own
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(commence.getDateTime().toGregorianCalendar().getTimeZone());
		String depDate = sdf.format(commence.getDateTime().toGregorianCalendar().getTime());
		flightSegment.setDepartureDateTime(depDate);
		// The booking designator is always Y, whatever seat class the flight carries.
		flightSegment.setResBookDesigCode("Y");

		OTAAirAvailRQ.OriginDestinationInformation.FlightSegment.DestinationLocation destinationLocation = new OTAAirAvailRQ.OriginDestinationInformation.FlightSegment.DestinationLocation();
		// Both locations take the airports' IATA codes, destination first and then origin; the
		// order of these two steps does not change the result.
		destinationLocation.setLocationCode(((Airport) requested.getTo()).getIataCode());
		flightSegment.setDestinationLocation(destinationLocation);
		OTAAirAvailRQ.OriginDestinationInformation.FlightSegment.OriginLocation originLocation = new OTAAirAvailRQ.OriginDestinationInformation.FlightSegment.OriginLocation();
		originLocation.setLocationCode(((Airport) requested.getFrom()).getIataCode());
		flightSegment.setOriginLocation(originLocation);

		originDestinationInformation.setFlightSegment(flightSegment);
		airAvailRQ.setOriginDestinationInformation(originDestinationInformation);
		// The message version is a fixed literal, set after all other parts are in place.
		airAvailRQ.setVersion("2.4.0");
		return airAvailRQ;
	}

	private CabinPrefType createCabinPref(Flight flight) {
		if(flight.getSeat().size() > 0){
			SeatConfiguration seat = flight.getSeat().get(0);
			if(null != seat.getClazz() && null != seat.getClazz().getIndustryClass()){
				CabinPrefType cabinPref = new CabinPrefType();
				if(seat.getClazz().getIndustryClass().equals(IndustrySeatClass.ECONOMY)){
					cabinPref.setCabin(CabinType.Y);
				} else if(seat.getClazz().getIndustryClass().equals(IndustrySeatClass.BUSINESS)){
					cabinPref.setCabin(CabinType.C);
				} else if(seat.getClazz().getIndustryClass().equals(IndustrySeatClass.FIRST)){
					cabinPref.setCabin(CabinType.F);
				}
				return cabinPref;
			}
		}
		return null;
	}
}
