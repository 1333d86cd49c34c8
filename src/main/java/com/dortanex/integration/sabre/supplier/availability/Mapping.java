/*
 * Turns a supplier quote request into low-fare search requests, one per required service, and each
 * service must be a Flight. The list method walks the services in order and hands each flight to
 * the per-flight method. That method fills a new request from scratch: a fixed point-of-sale
 * identity, a single one-way leg from the flight's start time and airports, an economy cabin
 * preference, one adult seat and a fixed transaction request type. Both methods are static and
 * share no state, so calls can run in any order.
 */
package com.dortanex.integration.sabre.supplier.availability;

import com.zendanix.api.sacs.contract.bargainfindermax.AirSearchPrefsType;
import com.zendanix.api.sacs.contract.bargainfindermax.CabinPrefType;
import com.zendanix.api.sacs.contract.bargainfindermax.CabinType;
import com.zendanix.api.sacs.contract.bargainfindermax.CompanyNameType;
import com.zendanix.api.sacs.contract.bargainfindermax.ExchangeOriginDestinationInformationType;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRQ;
import com.zendanix.api.sacs.contract.bargainfindermax.OriginDestinationInformationType;
import com.zendanix.api.sacs.contract.bargainfindermax.POSType;
import com.zendanix.api.sacs.contract.bargainfindermax.PassengerTypeQuantityType;
import com.zendanix.api.sacs.contract.bargainfindermax.PreferLevelType;
import com.zendanix.api.sacs.contract.bargainfindermax.SourceType;
import com.zendanix.api.sacs.contract.bargainfindermax.TransactionType;
import com.zendanix.api.sacs.contract.bargainfindermax.TravelerInfoSummaryType;
import com.zendanix.api.sacs.contract.bargainfindermax.TravelerInformationType;
import com.zendanix.api.sacs.contract.bargainfindermax.UniqueIDType;
import com.dortanex.transit._2008a.Service;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.suppliers.SupplierQuoteRequest;
import com.dortanex.transit._2008a.time.BoundedTimeFrame;
import com.dortanex.transit._2008a.time.DateTimePoint;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Mapping
{


	/*****************************************
	 * * BARGAIN FINDER MAX  *     *
	 ****************************************/


	public static  List<Object> mapToSabreBookingRequest(SupplierQuoteRequest quoteRequest)
	{

		//map the service request
		List<Service> services = quoteRequest.getQuoteRequest().getTravel().getRequired().getService();



		//And mapping that to the sabreParams.

		List<Object> sabreAvailabilityRequests = new ArrayList<Object>();

		//for each service... do a request.
		for (Service s:services){

			// Any service that is not a Flight aborts the whole mapping with an exception, so
			// callers get a request for every service or none at all; an empty service list gives
			// an empty list.
			if (s instanceof Flight)
			{
				Flight tempFlight = (Flight) s;

				OTAAirLowFareSearchRQ sabreRequest= mapQuoteRequestToSabreFlightAvailabilityRequest(tempFlight);



				sabreAvailabilityRequests.add(sabreRequest);
			}
			else

			{
				throw new RuntimeException("Only Flights currently supported by this adapter");
			}

		}


		return sabreAvailabilityRequests;

	}

	/**
	 * Expects the time frame to be a BoundedTimeFrame whose start is a DateTimePoint, and both
	 * endpoints to be Airport objects; any other type fails with a ClassCastException. Only the
	 * start of the time frame is read.
	 */
	public static OTAAirLowFareSearchRQ mapQuoteRequestToSabreFlightAvailabilityRequest(Flight requested){

		OTAAirLowFareSearchRQ rq = new OTAAirLowFareSearchRQ();


		POSType pos = new POSType();
		SourceType srcType = new SourceType();

	   	// The pseudo city code, requestor ID and type, and company code are fixed literals, the
	   	// same for every request whatever the flight.
	   	srcType.setPseudoCityCode("XXXX");


		UniqueIDType uidType = new UniqueIDType();
		uidType.setType("1");
		uidType.setID("1");
		CompanyNameType compNameType = new CompanyNameType();
		compNameType.setCode("TN");
		uidType.setCompanyName(compNameType);

		srcType.setRequestorID(uidType);

		pos.getSource().add(srcType);

		rq.setPOS(pos);



		//Assumes Bounded Flights!

		BoundedTimeFrame timeFrame = (BoundedTimeFrame)requested.getTimeFrame();
		DateTimePoint commence = (DateTimePoint)timeFrame.getCommence();

		OTAAirLowFareSearchRQ.OriginDestinationInformation odi = new OTAAirLowFareSearchRQ.OriginDestinationInformation();

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
		// Both formatters use the start value's own time zone rather than the JVM default, so the
		// caller's wall-clock time is kept: a start of 09:30 at offset +02:00 is written as
		// 09:30:00, not shifted.
		sdf1.setTimeZone(commence.getDateTime().toGregorianCalendar().getTimeZone());
		sdf2.setTimeZone(sdf1.getTimeZone());

		String depDate1 = sdf1.format(commence.getDateTime().toGregorianCalendar().getTime());
		String depDate2 = sdf2.format(commence.getDateTime().toGregorianCalendar().getTime());

		// Joins the parts with a literal T into yyyy-MM-ddTHH:mm:ss; the zone offset and any
		// fraction of a second are dropped.
		String fullDate = depDate1+"T"+depDate2;

		odi.setDepartureDateTime(fullDate);

		OriginDestinationInformationType.OriginLocation ol = new OriginDestinationInformationType.OriginLocation();
		ol.setLocationCode(((Airport)requested.getFrom()).getIataCode());

		odi.setOriginLocation(ol);

		OriginDestinationInformationType.DestinationLocation dl = new OriginDestinationInformationType.DestinationLocation();
		dl.setLocationCode(((Airport)requested.getTo()).getIataCode());

		odi.setDestinationLocation(dl);

		OTAAirLowFareSearchRQ.OriginDestinationInformation.TPAExtensions odiTpa = new OTAAirLowFareSearchRQ.OriginDestinationInformation.TPAExtensions();
		ExchangeOriginDestinationInformationType.SegmentType segType = new ExchangeOriginDestinationInformationType.SegmentType();
		segType.setCode("O");
		odiTpa.setSegmentType(segType);

		odi.setTPAExtensions(odiTpa);

		// Only this one leg is added, so each request searches a single direction.
		rq.getOriginDestinationInformation().add(odi);

		//economy cabin preferred, interline tickets only

		AirSearchPrefsType travelPreferences = new AirSearchPrefsType();
		travelPreferences.setValidInterlineTicket(true);
		CabinPrefType cabinPref = new CabinPrefType();
		cabinPref.setCabin(CabinType.Y);
		cabinPref.setPreferLevel(PreferLevelType.PREFERRED);
		travelPreferences.getCabinPref().add(cabinPref);
		rq.setTravelPreferences(travelPreferences);





		TravelerInfoSummaryType tiSummaryType = new TravelerInfoSummaryType();

		// Requests one seat, matching the single ADT passenger below; changing the passenger count
		// means changing both values together.
		BigInteger bi = new BigInteger("1");
		tiSummaryType.getSeatsRequested().add(bi);

		TravelerInformationType airTravelerAvail = new TravelerInformationType();
		PassengerTypeQuantityType passengerTypeQuantity = new PassengerTypeQuantityType();
		passengerTypeQuantity.setCode("ADT");
		passengerTypeQuantity.setQuantity(1);
		airTravelerAvail.getPassengerTypeQuantity().add(passengerTypeQuantity);
		tiSummaryType.getAirTravelerAvail().add(airTravelerAvail);


		rq.setTravelerInfoSummary(tiSummaryType);

		OTAAirLowFareSearchRQ.TPAExtensions tpa = new OTAAirLowFareSearchRQ.TPAExtensions();
		TransactionType intelliSell = new TransactionType();
		TransactionType.RequestType reqType = new TransactionType.RequestType();
		// The request type name is a fixed value set inside the IntelliSell transaction, which is
		// the only top-level extension on the request.
		reqType.setName("50ITINS");
		intelliSell.setRequestType(reqType);
		tpa.setIntelliSellTransaction(intelliSell);


		rq.setTPAExtensions(tpa);

		// The version string is the same for every request built here.
		rq.setVersion("1.9.2");






		return rq;

	}

}
