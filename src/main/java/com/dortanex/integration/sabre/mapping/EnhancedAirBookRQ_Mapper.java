/*
 * Builds an enhanced air-book request that only prices the booking. The request has one price
 * request with one segment selector, a fixed currency code, one passenger of a fixed type and, for
 * private rates, an account code. The quote is read only for its rate source; every other value is
 * fixed or is the segment number passed in. The nested request parts are built bottom-up, and each
 * part is attached to its parent before the root is returned, so every call produces a new object
 * tree.
 */
package com.dortanex.integration.sabre.mapping;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.dortanex.transit._2008a.availability.Quote;

public class EnhancedAirBookRQ_Mapper {

    /**
     * The quote, its rate source and its rate type must be non-null, or the private-rate check
     * throws a NullPointerException. segmentSelectNumber is passed through as text without any
     * check.
     */
    public static EnhancedAirBookRQ createEnhancedAirBookRQ(Quote quote, String segmentSelectNumber) {
        ObjectMapper mapper            = new ObjectMapper();
        EnhancedAirBookRQ enhancedAirBookRQ = new EnhancedAirBookRQ();
        enhancedAirBookRQ.setVersion("3.6.0");
        EnhancedAirBookRQ.OTAAirPriceRQ otaAirPriceRQ = new EnhancedAirBookRQ.OTAAirPriceRQ();
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation PriceRequestInformation = new EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation();
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers OptionalQualifiers = new EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers();
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers PricingQualifiers = new EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers();
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions ItineraryOptions = new EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions();
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions.SegmentSelect SegmentSelect = new EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions.SegmentSelect();
        // Only one selector is added, so pricing covers just the segment number given. Pricing
        // several segments would need one SegmentSelect entry per segment in this list.
        SegmentSelect.setNumber(segmentSelectNumber);
        ItineraryOptions.getSegmentSelect().add(SegmentSelect);
        PricingQualifiers.setItineraryOptions(ItineraryOptions);
        PricingQualifiers.setCurrencyCode("ZAR");
        // FareOptions and Account are created here for every call, but they are attached to the
        // pricing qualifiers only on the private-rate path below. A quote with any other rate type
        // sends neither of them.
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.FareOptions FareOptions = new EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.FareOptions();
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.PassengerType PassengerType = new EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.PassengerType();
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.Account Account = new EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.Account();

        // The rate type is matched case-insensitively by its value string, so "private" or
        // "Private" also takes this path.
        if(quote.getRateSource().getRateType().value().equalsIgnoreCase("PRIVATE")) {
            String accountCode = quote.getRateSource().getRateCode();
            Account.getCode().add(accountCode);

            PricingQualifiers.setAccount(Account);
            // For a private rate the account code is always sent. The private-fare flag is added
            // only when the rate owner differs from one fixed owner URI. The owner must be
            // non-null, or equals throws. Example: if the owner equals that URI, Account is
            // attached and FareOptions is left out.
            if(!quote.getRateSource().getRateOwner().equals("http://www.unitrans.com")) {
                FareOptions.setPrivate(true);
                PricingQualifiers.setFareOptions(FareOptions);
            }
        }

        PassengerType.setCode("ADT");
        PassengerType.setQuantity("1");
        PricingQualifiers.getPassengerType().add(PassengerType);
        OptionalQualifiers.setPricingQualifiers(PricingQualifiers);
        PriceRequestInformation.setOptionalQualifiers(OptionalQualifiers);
        PriceRequestInformation.setRetain(Boolean.TRUE);

        otaAirPriceRQ.setPriceRequestInformation(PriceRequestInformation);
        enhancedAirBookRQ.setOTAAirPriceRQ(otaAirPriceRQ);


        // Both the pre- and post-processing blocks are sent with explicit false ignore flags
        // rather than being left unset.
        EnhancedAirBookRQ.PostProcessing postProcessing = new EnhancedAirBookRQ.PostProcessing();
        postProcessing.setIgnoreAfter(false);
        enhancedAirBookRQ.setPostProcessing(postProcessing);

        EnhancedAirBookRQ.PreProcessing preProcessing = new EnhancedAirBookRQ.PreProcessing();
        preProcessing.setIgnoreBefore(false);
        enhancedAirBookRQ.setPreProcessing(preProcessing);

        return enhancedAirBookRQ;
    }
}
