/*
 * Builds a credit card verification request for the fare of an existing itinerary. The validating
 * carrier, total fare amount and currency come from the first priced itinerary of the first price
 * quote in the read response. The issuer code, number and expiry come from the card. The expiry is
 * cut down to year and month before it goes into an XMLGregorianCalendar.
 */
package com.dortanex.integration.sabre.mapping;

import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.webservices.sabrexml._2011._10.CreditVerificationRQ;
import com.dortanex.transit._2008a.payment.Card;
import com.dortanex.transit._2008a.time.BoundedTimeFrame;
import com.dortanex.transit._2008a.time.DatePoint;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class CreditVerificationRQ_Mapper {

    /**
     * The itinerary is read through get(0) chains, so a response without a price quote or priced
     * itinerary throws IndexOutOfBoundsException. Only ParseException and
     * DatatypeConfigurationException are caught.
     */
    public static CreditVerificationRQ creditVerificationRQ_Create(Card tlCard, TravelItineraryReadRS itinRs) {

        CreditVerificationRQ creditVerificationRQ = new CreditVerificationRQ();

        try {
            creditVerificationRQ.setVersion("2.2.0");
            CreditVerificationRQ.Credit credit = new CreditVerificationRQ.Credit();

            CreditVerificationRQ.Credit.CCInfo ccInfo = new CreditVerificationRQ.Credit.CCInfo();

            CreditVerificationRQ.Credit.CCInfo.PaymentCard paymentCard = new CreditVerificationRQ.Credit.CCInfo.PaymentCard();
            paymentCard.setAirlineCode(itinRs.getTravelItinerary().getItineraryInfo().getItineraryPricing().getPriceQuote().get(0).getPricedItinerary().get(0).getValidatingCarrier());
            paymentCard.setCode(mapCreditCardIssuer(tlCard.getIssuer()));

            String format = "yyyy-MM";
            BoundedTimeFrame bounded = tlCard.getValidityPeriod();
            // getComplete is cast without a check, so a time type other than DatePoint throws
            // ClassCastException.
            DatePoint commence = (DatePoint) bounded.getComplete();
            System.out.println("commence: " + commence.getDate().toXMLFormat());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // Formatting to yyyy-MM-dd and parsing back drops the time of day. The year-month
            // round trip below then drops the day, leaving the first of the month.
            String oldDateString = sdf.format(commence.getDate().toGregorianCalendar().getTime());

            System.out.println("oldDateString: " + oldDateString);
            Date oldDate = sdf.parse(oldDateString);

            sdf.applyPattern("yyy-MM");
            String newDateString = sdf.format(oldDate);
            System.out.println("newDateString: " + newDateString);

            Date expireDate = null;
            // define your simple date format  
            DateFormat df = new SimpleDateFormat("yyy-MM");
            // convert a String in df format to a java Date object  
            expireDate = df.parse(newDateString);

            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(expireDate);

            XMLGregorianCalendar calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar();

            calendar.setYear(cal.get(GregorianCalendar.YEAR));
            // Calendar months start at 0 and XML months at 1, so a Calendar MONTH of 0 is written
            // as month 1. No day or time is set, which leaves a year-month value.
            calendar.setMonth(cal.get(GregorianCalendar.MONTH) + 1);

            paymentCard.setExpireDate(calendar);

            // The card number must be digits only. Spaces or dashes make BigInteger throw
            // NumberFormatException, which neither catch block handles.
            paymentCard.setNumber(new BigInteger(tlCard.getNumber()));

            ccInfo.setPaymentCard(paymentCard);

            credit.setCCInfo(ccInfo);

            CreditVerificationRQ.Credit.ItinTotalFare itinTotalFare = new CreditVerificationRQ.Credit.ItinTotalFare();

            CreditVerificationRQ.Credit.ItinTotalFare.TotalFare totalFare = new CreditVerificationRQ.Credit.ItinTotalFare.TotalFare();
            // The list element is cast to the nested ItinTotalFare type to reach its TotalFare.
            // Amount and currency both come from this first entry.
            totalFare.setAmount(((TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare) itinRs.getTravelItinerary().getItineraryInfo().getItineraryPricing().getPriceQuote().get(0).getPricedItinerary().get(0).getAirItineraryPricingInfo().getItinTotalFare().get(0)).getTotalFare().getAmount());
            totalFare.setCurrencyCode(((TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare) itinRs.getTravelItinerary().getItineraryInfo().getItineraryPricing().getPriceQuote().get(0).getPricedItinerary().get(0).getAirItineraryPricingInfo().getItinTotalFare().get(0)).getTotalFare().getCurrencyCode());
            itinTotalFare.setTotalFare(totalFare);

            credit.setItinTotalFare(itinTotalFare);

            creditVerificationRQ.setCredit(credit);

            return creditVerificationRQ;

        } catch (ParseException ex) {
            // After either caught exception, control falls through to return a request with only
            // its version set, because setCredit is reached only at the end of the try.
            Logger.getLogger(CreditVerificationRQ_Mapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (DatatypeConfigurationException ex) {
            Logger.getLogger(CreditVerificationRQ_Mapper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return creditVerificationRQ;
    }

    private static String mapCreditCardIssuer(String tlCreditCardIssuer) {

        String sabreCode = "";

        // Only an exact, case-sensitive match of this issuer URI maps to "VI". Any other issuer
        // leaves the code blank, and a null issuer throws NullPointerException.
        if (tlCreditCardIssuer.equals("http://www.visa.com")) {             // We have to use the codes used by sabre
            sabreCode = "VI";
        }

        return sabreCode;
    }
}
