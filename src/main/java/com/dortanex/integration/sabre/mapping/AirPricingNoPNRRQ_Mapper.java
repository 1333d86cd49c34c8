/*
 * Turns one option from an air availability response into a no-PNR pricing request for a single
 * "ADT" passenger, priced in "ZAR". Only the first flight segment of the option, and that
 * segment's first booking class, are copied: booking code, departure date, flight number, origin
 * and destination codes, and marketing airline. When the credential URI contains "private", the
 * caller's account codes and a private-fare flag are added to the price request information.
 */
package com.dortanex.integration.sabre.mapping;

import com.zendanix.webservices.sabrexml._2003._07.AirPricingNoPNRRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRS;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;

import java.util.List;

public class AirPricingNoPNRRQ_Mapper {

    /**
     * departureDateYear must be the year with its trailing hyphen, as in "yyyy-", because it is
     * joined directly to the segment's "MM-dd". The option needs at least one segment with at
     * least one booking class, or get(0) throws IndexOutOfBoundsException.
     */
    public static AirPricingNoPNRRQ createAirPricingNoPNRRQ(
            List<String> accountCodeList,
            OTAAirAvailRS.OriginDestinationOptions.OriginDestinationOption originDestinationOption,
            CredentialInfo credentialInfo, String departureDateYear) {
        
        AirPricingNoPNRRQ airPricingNoPNRRQ = new AirPricingNoPNRRQ();
        AirPricingNoPNRRQ.AirItinerary m_AirItinerary
                = new AirPricingNoPNRRQ.AirItinerary();

        AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions moriginDestinationOptions
                = new AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions();

        AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions.OriginDestinationOption mOriginDestinationOption
                = new AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions.OriginDestinationOption();

        AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions.OriginDestinationOption.FlightSegment mFlightSegment
                = new AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions.OriginDestinationOption.FlightSegment();
        // On the date line below, substring(0, 5) keeps "MM-dd" and drops the time, so a departure
        // string shorter than five characters throws StringIndexOutOfBoundsException.
        mFlightSegment.setResBookDesigCode(originDestinationOption.getFlightSegment().get(0).getBookingClassAvail().get(0).getResBookDesigCode());
        // The segment's date carries no year ("MM-ddTHH:mm"); the requested year ("yyyy-") is put before it.
        mFlightSegment.setDepartureDate(departureDateYear + originDestinationOption.getFlightSegment().get(0).getDepartureDateTime().substring(0, 5));
        // The text flight number becomes the request's short field: "0123" becomes 123. A
        // non-numeric value, or one above 32767, throws NumberFormatException out of the mapper.
        short flightNumberShort = Short.parseShort(originDestinationOption.getFlightSegment().get(0).getFlightNumber());
        mFlightSegment.setFlightNumber(flightNumberShort);
        AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions.OriginDestinationOption.FlightSegment.ArrivalAirport marrivalAirport
                = new AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions.OriginDestinationOption.FlightSegment.ArrivalAirport();
        marrivalAirport.setLocationCode(originDestinationOption.getFlightSegment().get(0).getDestinationLocation().getLocationCode());
        mFlightSegment.setArrivalAirport(marrivalAirport);
        AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions.OriginDestinationOption.FlightSegment.DepartureAirport mdepartureAirport
                = new AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions.OriginDestinationOption.FlightSegment.DepartureAirport();
        mdepartureAirport.setLocationCode(originDestinationOption.getFlightSegment().get(0).getOriginLocation().getLocationCode());

        mFlightSegment.setDepartureAirport(mdepartureAirport);
        
        AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions.OriginDestinationOption.FlightSegment.MarketingAirline mMarketingAirline = new AirPricingNoPNRRQ.AirItinerary.OriginDestinationOptions.OriginDestinationOption.FlightSegment.MarketingAirline();
        mMarketingAirline.setCode(originDestinationOption.getFlightSegment().get(0).getMarketingAirline().getCode());
        
        mFlightSegment.setMarketingAirline(mMarketingAirline);

        mOriginDestinationOption.setFlightSegment(mFlightSegment);

        // Exactly one option holding this one segment is added; any further segments of the source
        // option are not priced.
        moriginDestinationOptions.getOriginDestinationOption().add(mOriginDestinationOption);
        
        m_AirItinerary.setOriginDestinationOptions(moriginDestinationOptions);
        airPricingNoPNRRQ.setAirItinerary(m_AirItinerary);
        
        AirPricingNoPNRRQ.PriceRequestInformation mPriceRequestInformation = new AirPricingNoPNRRQ.PriceRequestInformation();
        mPriceRequestInformation.setCurrencyCode("ZAR");

        AirPricingNoPNRRQ.PriceRequestInformation.PassengerTypes mPPassengerTypes = new AirPricingNoPNRRQ.PriceRequestInformation.PassengerTypes();

        AirPricingNoPNRRQ.PriceRequestInformation.PassengerTypes.PassengerType mPassengerType = new AirPricingNoPNRRQ.PriceRequestInformation.PassengerTypes.PassengerType();
        mPassengerType.setCode("ADT");
        
        mPPassengerTypes.getPassengerType().add(mPassengerType);
        mPriceRequestInformation.setPassengerTypes(mPPassengerTypes);
        
        // The branch is chosen by a substring test, so a URI containing "private" anywhere
        // qualifies. accountCodeList is read only on this branch and is otherwise ignored.
        if (credentialInfo.getUri().contains("private")) {
            // Accounts are added in list order, one per code, and duplicates stay as separate
            // entries. An empty list still produces the private-fare flag, with no accounts.
            for (int item = 0; item < accountCodeList.size(); item++) {
                AirPricingNoPNRRQ.PriceRequestInformation.Account account = new AirPricingNoPNRRQ.PriceRequestInformation.Account();
                String accountCode = accountCodeList.get(item);
                account.setCode(accountCode);
                mPriceRequestInformation.getAccount().add(account);
            }
            
            AirPricingNoPNRRQ.PriceRequestInformation.PrivateFare privateFare = new AirPricingNoPNRRQ.PriceRequestInformation.PrivateFare();
            privateFare.setInd(Boolean.TRUE);
            
            mPriceRequestInformation.setPrivateFare(privateFare);
            
            
        }
        
        
        airPricingNoPNRRQ.setPriceRequestInformation(mPriceRequestInformation);

        return airPricingNoPNRRQ;
    }
}
