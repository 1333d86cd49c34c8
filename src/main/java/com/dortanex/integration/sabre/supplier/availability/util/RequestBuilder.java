/*
 * Turns a requested Flight and a credential into an OTAAirLowFareSearchRQ fare search for a single
 * origin and destination. createOTAAirLowFareSearchRQ fills a fresh request step by step: fixed
 * point-of-sale data, then the departure date-time and airport codes from the flight. It then adds
 * search preferences with the cabin chosen by createCabinPref, one adult traveler and fixed
 * transaction extensions, and sets the version last. The credential's URI picks extra content: a
 * URI containing "public" adds excluded vendors. One containing "private" pulls vendor and price
 * data from CredentialBuilder.buildVendorPrefs and reads it through Jackson and org.json. A URI
 * containing both words takes both paths.
 */
package com.dortanex.integration.sabre.supplier.availability.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.api.sacs.contract.bargainfindermax.AirSearchPrefsType;
import com.zendanix.api.sacs.contract.bargainfindermax.AirTripType;
import com.zendanix.api.sacs.contract.bargainfindermax.CabinPrefType;
import com.zendanix.api.sacs.contract.bargainfindermax.CabinType;
import com.zendanix.api.sacs.contract.bargainfindermax.CompanyNamePrefType;
import com.zendanix.api.sacs.contract.bargainfindermax.CompanyNameType;
import com.zendanix.api.sacs.contract.bargainfindermax.ExchangeOriginDestinationInformationType;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRQ;
import com.zendanix.api.sacs.contract.bargainfindermax.OriginDestinationInformationType;
import com.zendanix.api.sacs.contract.bargainfindermax.POSType;
import com.zendanix.api.sacs.contract.bargainfindermax.PassengerTypeQuantityType;
import com.zendanix.api.sacs.contract.bargainfindermax.PreferLevelType;
import com.zendanix.api.sacs.contract.bargainfindermax.PriceRequestInformationType;
import com.zendanix.api.sacs.contract.bargainfindermax.SourceType;
import com.zendanix.api.sacs.contract.bargainfindermax.TransactionType;
import com.zendanix.api.sacs.contract.bargainfindermax.TravelerInfoSummaryType;
import com.zendanix.api.sacs.contract.bargainfindermax.TravelerInformationType;
import com.zendanix.api.sacs.contract.bargainfindermax.UniqueIDType;
import com.dortanex.integration.sabre.supplier.credential.CredentialBuilder;
import com.dortanex.integration.sabre.supplier.credential.CredentialResponse;
import com.dortanex.transit._2008a.flight.Airport;
import com.dortanex.transit._2008a.flight.Flight;
import com.dortanex.transit._2008a.flight.IndustrySeatClass;
import com.dortanex.transit._2008a.flight.SeatConfiguration;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.transit._2008a.time.BoundedTimeFrame;
import com.dortanex.transit._2008a.time.DateTimePoint;

import java.math.BigInteger;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBuilder {

    /**
     * Used only on the private-credential path, to turn parts of the CredentialResponse into JSON
     * text that org.json then reads by field name.
     */
    ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Needs a non-null credential with a non-null URI, a BoundedTimeFrame whose commence is a
     * DateTimePoint, and Airport origin and destination; otherwise the casts or the contains
     * checks throw before a request is returned.
     */
    public OTAAirLowFareSearchRQ createOTAAirLowFareSearchRQ(Flight requested, CredentialInfo credentialInfo) {
        OTAAirLowFareSearchRQ rq = new OTAAirLowFareSearchRQ();

        //-- Access and authorization
        POSType pos = new POSType();
        SourceType srcType = new SourceType();
        // The pseudo city code, requestor ID type and ID, and company code are literals, identical
        // on every call; none of them comes from the credential.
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

        //-- Flight Information
        BoundedTimeFrame timeFrame = (BoundedTimeFrame) requested.getTimeFrame();
        DateTimePoint commence = (DateTimePoint) timeFrame.getCommence();
        OTAAirLowFareSearchRQ.OriginDestinationInformation odi = new OTAAirLowFareSearchRQ.OriginDestinationInformation();

        // Date and time are formatted separately and joined with "T", giving a local time such as
        // "yyyy-MM-ddT09:30:00" with no zone offset. Both parts use the requested time's own zone.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        sdf1.setTimeZone(commence.getDateTime().toGregorianCalendar().getTimeZone());
        sdf2.setTimeZone(sdf1.getTimeZone());

        String depDate1 = sdf1.format(commence.getDateTime().toGregorianCalendar().getTime());
        String depDate2 = sdf2.format(commence.getDateTime().toGregorianCalendar().getTime());
        String fullDate = depDate1 + "T" + depDate2;

        odi.setDepartureDateTime(fullDate);

        //-- Flight Information/Flight Departure Position Info
        OriginDestinationInformationType.OriginLocation ol = new OriginDestinationInformationType.OriginLocation();

        ol.setLocationCode(((Airport) requested.getFrom()).getIataCode());
        odi.setOriginLocation(ol);

        //-- Flight Information/Flight Destination Position Info
        OriginDestinationInformationType.DestinationLocation dl = new OriginDestinationInformationType.DestinationLocation();
        dl.setLocationCode(((Airport) requested.getTo()).getIataCode());
        odi.setDestinationLocation(dl);

        OTAAirLowFareSearchRQ.OriginDestinationInformation.TPAExtensions odiTpa = new OTAAirLowFareSearchRQ.OriginDestinationInformation.TPAExtensions();
        ExchangeOriginDestinationInformationType.SegmentType segType = new ExchangeOriginDestinationInformationType.SegmentType();
        segType.setCode("O");
        odiTpa.setSegmentType(segType);
        // Only this one entry is ever added, so the request describes a single origin and
        // destination.
        rq.getOriginDestinationInformation().add(odi);

        //-- Additional Qualifiers
        AirSearchPrefsType travelPreferences = new AirSearchPrefsType();
        // Every search is limited to zero stops and asks for a valid interline ticket.
        travelPreferences.setMaxStopsQuantity(0);
        travelPreferences.setValidInterlineTicket(true);

        CabinPrefType cabinPref = new CabinPrefType();

        cabinPref.setPreferLevel(PreferLevelType.PREFERRED);

        // The cabin comes from the first seat's class. See createCabinPref for the mapping and
        // its null cases.
        travelPreferences.getCabinPref().add(createCabinPref(requested));
        // Trip type ONE_WAY and the online indicator go into this extensions object, which is
        // attached to the travel preferences only inside the "public" branch; for any other URI
        // neither value reaches the request.
        AirSearchPrefsType.TPAExtensions airSearchPrefsTypeTPAExtensions = new AirSearchPrefsType.TPAExtensions();
        AirSearchPrefsType.TPAExtensions.OnlineIndicator onlineIndicator = new AirSearchPrefsType.TPAExtensions.OnlineIndicator();
        onlineIndicator.setInd(Boolean.TRUE);
        AirSearchPrefsType.TPAExtensions.TripType tripType = new AirSearchPrefsType.TPAExtensions.TripType();
        tripType.setValue(AirTripType.ONE_WAY);

        airSearchPrefsTypeTPAExtensions.setTripType(tripType);
        airSearchPrefsTypeTPAExtensions.setOnlineIndicator(onlineIndicator);

        //if for public fares need to exclude vendor codes FA, H1 and 5Z
        if(credentialInfo.getUri().contains("public")){
            // Reached when the URI contains "public" anywhere, by a case-sensitive substring test;
            // the three excluded codes are added in the order FA, 5Z, H1.
            AirSearchPrefsType.TPAExtensions.ExcludeVendorPref excludeVendorPrefFA = new AirSearchPrefsType.TPAExtensions.ExcludeVendorPref();
            AirSearchPrefsType.TPAExtensions.ExcludeVendorPref excludeVendorPref5Z = new AirSearchPrefsType.TPAExtensions.ExcludeVendorPref();
            AirSearchPrefsType.TPAExtensions.ExcludeVendorPref excludeVendorPrefH1 = new AirSearchPrefsType.TPAExtensions.ExcludeVendorPref();

            excludeVendorPrefFA.setCode("FA");
            excludeVendorPref5Z.setCode("5Z");
            excludeVendorPrefH1.setCode("H1");

            airSearchPrefsTypeTPAExtensions.getExcludeVendorPref().add(excludeVendorPrefFA);
            airSearchPrefsTypeTPAExtensions.getExcludeVendorPref().add(excludeVendorPref5Z);
            airSearchPrefsTypeTPAExtensions.getExcludeVendorPref().add(excludeVendorPrefH1);
            travelPreferences.setTPAExtensions(airSearchPrefsTypeTPAExtensions);
        }
        // The preferences are set on the request before the private branch runs; that branch keeps
        // adding vendor preferences to this same object and then sets it on the request again.
        rq.setTravelPreferences(travelPreferences);
        //-- Traveler Information
        TravelerInfoSummaryType tiSummaryType = new TravelerInfoSummaryType();
        // One seat and a single passenger of type ADT with quantity 1 are requested on every call,
        // independent of the flight's seat list.
        tiSummaryType.getSeatsRequested().add(new BigInteger("1"));
        TravelerInformationType airTravelerAvail = new TravelerInformationType();
        PassengerTypeQuantityType passengerTypeQuantity = new PassengerTypeQuantityType();
        passengerTypeQuantity.setCode("ADT");
        passengerTypeQuantity.setQuantity(1);

        airTravelerAvail.getPassengerTypeQuantity().add(passengerTypeQuantity);
        tiSummaryType.getAirTravelerAvail().add(airTravelerAvail);

        //vendor prefs
        CredentialResponse credentialResponse = new CredentialResponse();
        // credentialResponse starts out empty and is replaced only in this branch, which runs when
        // the URI contains "private"; outside the branch the response is never read.
        if(credentialInfo.getUri().contains("private")) {

            credentialResponse = CredentialBuilder.buildVendorPrefs(credentialInfo);

            JSONObject jsonObject = null;
            JSONObject accountJsonObject = null;

            PriceRequestInformationType.TPAExtensions tpaExtensionsPrice = new PriceRequestInformationType.TPAExtensions();
            PriceRequestInformationType.TPAExtensions.PrivateFare privateFare = new PriceRequestInformationType.TPAExtensions.PrivateFare();
            PriceRequestInformationType.AccountCode account = new PriceRequestInformationType.AccountCode();

            try {
                // Each part of the credential response is written to JSON text with Jackson and
                // parsed again with org.json, so the keys read below are the property names
                // Jackson produces for those objects. A JsonProcessingException is only printed,
                // and the method carries on.
                jsonObject = new JSONObject(objectMapper.writeValueAsString(credentialResponse.getTravelPreferences()));
                accountJsonObject = new JSONObject(objectMapper.writeValueAsString(credentialResponse.getPriceRequestInformationType()));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            // getJSONArray throws a JSONException if the key is missing or is not an array. Every
            // vendor code in the array, in order and including duplicates, becomes its own
            // preference at level ONLY; an array holding SA and BA gives two ONLY entries.
            JSONArray jsonArrayVendorPref = jsonObject.getJSONArray("vendorPref");
            for (int i = 0; i < jsonArrayVendorPref.length(); i++) {
                String supplierCode = jsonArrayVendorPref.getJSONObject(i).getString("code");
                CompanyNamePrefType vendorPref = new CompanyNamePrefType();
                vendorPref.setCode(supplierCode);
                vendorPref.setPreferLevel(PreferLevelType.ONLY);
                travelPreferences.getVendorPref().add(vendorPref);
            }
            JSONArray jsonArrayAccount = accountJsonObject.getJSONArray("negotiatedFareCodeOrAccountCode");
            for (int i = 0; i < jsonArrayAccount.length(); i++) {
                String code = jsonArrayAccount.getJSONObject(i).getString("code");
                account.setCode(code);
            }

            // The private fare indicator is placed in a new extensions object on the credential
            // response's price request information, and that same price request information then
            // becomes the traveler summary's.
            privateFare.setInd(true);
            tpaExtensionsPrice.setPrivateFare(privateFare);
            credentialResponse.getPriceRequestInformationType().setTPAExtensions(tpaExtensionsPrice);
            tiSummaryType.setPriceRequestInformation(credentialResponse.getPriceRequestInformationType());
            rq.setTravelPreferences(travelPreferences);
            rq.setTravelerInfoSummary(tiSummaryType);
        }

        // Set on every path; on the private path this repeats the earlier assignment with the same
        // summary object.
        rq.setTravelerInfoSummary(tiSummaryType);

        OTAAirLowFareSearchRQ.TPAExtensions tpaExtensions = new OTAAirLowFareSearchRQ.TPAExtensions();
        TransactionType intelliSell = new TransactionType();
        TransactionType.RequestType reqType = new TransactionType.RequestType();
        // The IntelliSell request type and the multi-ticket display policy are fixed literals, the
        // same for every credential and flight.
        reqType.setName("50ITINS");
        intelliSell.setRequestType(reqType);
        tpaExtensions.setIntelliSellTransaction(intelliSell);

        OTAAirLowFareSearchRQ.TPAExtensions.MultiTicket multiTicket = new OTAAirLowFareSearchRQ.TPAExtensions.MultiTicket();
        multiTicket.setDisplayPolicy("SOW");
        tpaExtensions.setMultiTicket(multiTicket);

        rq.setTPAExtensions(tpaExtensions);
        rq.setVersion("1.9.7");

        return rq;
    }

    /**
     * Reads only the first seat configuration: ECONOMY gives cabin Y, BUSINESS gives C and FIRST
     * gives F, so seats listed as BUSINESS then ECONOMY give C. Any other industry class returns a
     * preference with no cabin set. An empty seat list, or a first seat with no class or no
     * industry class, returns null, and the caller adds that null to the cabin preference list as
     * is.
     */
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
