/*
 * Assembles an AirTicketRQ ticketing request from a price-quote record number, an airline code and
 * a payment card. createAirTicketRequest calls four private builders, each creating one branch of
 * the OptionalQualifiers tree, then joins the branches and sets the response count and version.
 * The card branch turns the card issuer into a two-letter code and cuts the card's validity end
 * date down to a year and month.
 */
package com.dortanex.integration.sabre.supplier.payment.util;

import com.zendanix.webservices.sabrexml._2011._10.AirTicketRQ;
import com.dortanex.transit._2008a.payment.Card;
import com.dortanex.transit._2008a.time.BoundedTimeFrame;
import com.dortanex.transit._2008a.time.DatePoint;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Builds Sabre AirTicketRQ requests from DortaNex booking data. It holds no state, so one
 * instance can serve any number of calls.
 */
public class RequestBuilder {
    public RequestBuilder() {
    }

    /**
     * Arguments are evaluated left to right, so the flight, misc and pricing branches exist before
     * the card is read. A non-numeric record number throws NumberFormatException before the card
     * branch is built. A card failure caught inside createFOP_Qualifiers still yields a request,
     * only without its BasicFOP branch.
     */
    public AirTicketRQ createAirTicketRequest(String recordNumber, String airlineCode, Card creditCard) {
        AirTicketRQ rq = new AirTicketRQ();

        AirTicketRQ.OptionalQualifiers optionalQualifiers = createOptionalQualifiers(
                createFlightQualifiers(airlineCode),
                createMiscQualifiers(),
                createPricingQualifiers(recordNumber),
                createFOP_Qualifiers(creditCard));
        rq.setOptionalQualifiers(optionalQualifiers);
        rq.setNumResponses(BigInteger.ONE);
        rq.setVersion("2.9.0");
        return rq;
    }

    private AirTicketRQ.OptionalQualifiers createOptionalQualifiers(AirTicketRQ.OptionalQualifiers.FlightQualifiers flightQualifiers,
            AirTicketRQ.OptionalQualifiers.MiscQualifiers miscQualifiers,
            AirTicketRQ.OptionalQualifiers.PricingQualifiers pricingQualifiers,
            AirTicketRQ.OptionalQualifiers.FOPQualifiers fOPQualifiers) {

        AirTicketRQ.OptionalQualifiers optionalQualifiers = new AirTicketRQ.OptionalQualifiers();
        optionalQualifiers.setFlightQualifiers(flightQualifiers);
        optionalQualifiers.setMiscQualifiers(miscQualifiers);
        optionalQualifiers.setPricingQualifiers(pricingQualifiers);
        optionalQualifiers.setFOPQualifiers(fOPQualifiers);
        return optionalQualifiers;
    }

    /**
     * The airline code goes to setCode with no check or case change, so an empty or null code
     * reaches the request as given.
     */
    private AirTicketRQ.OptionalQualifiers.FlightQualifiers createFlightQualifiers(String airlinecode) {
        AirTicketRQ.OptionalQualifiers.FlightQualifiers flightQualifiers =
            new AirTicketRQ.OptionalQualifiers.FlightQualifiers();


        AirTicketRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs vendorPrefs =
            new AirTicketRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs();
        AirTicketRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs.Airline airline =
            new AirTicketRQ.OptionalQualifiers.FlightQualifiers.VendorPrefs.Airline();

        airline.setCode(airlinecode);
        vendorPrefs.setAirline(airline);
        flightQualifiers.setVendorPrefs(vendorPrefs);


        return flightQualifiers;
    }

    private AirTicketRQ.OptionalQualifiers.MiscQualifiers createMiscQualifiers() {
        AirTicketRQ.OptionalQualifiers.MiscQualifiers miscQualifiers =
            new AirTicketRQ.OptionalQualifiers.MiscQualifiers();
        AirTicketRQ.OptionalQualifiers.MiscQualifiers.Ticket ticket = new AirTicketRQ.OptionalQualifiers.MiscQualifiers.Ticket();
        ticket.setType("ETR");
        miscQualifiers.setTicket(ticket);
        return miscQualifiers;
    }

    /**
     * Builds FOPQualifiers, BasicFOP, CCInfo and PaymentCard, and links each level to its parent
     * only after the card fields are set. A null card, null issuer, null validity period or
     * non-numeric card number is not caught and reaches the caller.
     */
    private AirTicketRQ.OptionalQualifiers.FOPQualifiers createFOP_Qualifiers(Card creditCard) {
        AirTicketRQ.OptionalQualifiers.FOPQualifiers fopQualifiers =
            new AirTicketRQ.OptionalQualifiers.FOPQualifiers();
        AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP basicFOP =
            new AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP();
        AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP.CCInfo ccInfo =
            new AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP.CCInfo();
        AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP.CCInfo.PaymentCard paymentCard =
            new AirTicketRQ.OptionalQualifiers.FOPQualifiers.BasicFOP.CCInfo.PaymentCard();

        try {
            // An issuer outside the mapping gives an empty code rather than an error.
            paymentCard.setCode(mapCreditCardIssuer(creditCard.getIssuer()));

            String format = "yyyy-MM";
            BoundedTimeFrame timeFrame = creditCard.getValidityPeriod();
            // A value that is not a DatePoint fails at run time with ClassCastException.
            DatePoint complete = (DatePoint) timeFrame.getComplete();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // The expiry is normalised in steps. The end date is formatted to day precision in the
            // default time zone and parsed back, then reformatted to year and month and parsed
            // again. The result is midnight on the first day of that month, and only its year and
            // month are used below.
            String oldDateString = simpleDateFormat.format(complete.getDate().toGregorianCalendar().getTime());
            Date d = simpleDateFormat.parse(oldDateString);

            // When formatting, a year field of three letters prints the full year, because only a
            // two-letter field truncates.
            simpleDateFormat.applyPattern("yyy-MM");
            String newDateString = simpleDateFormat.format(d);

            Date expireDate = null;
            DateFormat yearMonthFormat = new SimpleDateFormat("yyy-MM");
            expireDate = yearMonthFormat.parse(newDateString);

            GregorianCalendar cal = new GregorianCalendar();

            cal.setTime(expireDate);

            // A new XMLGregorianCalendar has every field undefined, so setting only year and month
            // gives a value with no day, time or zone.
            XMLGregorianCalendar calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar();
            calendar.setYear(cal.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based while the XML month runs 1 to 12, so September, read as
            // 8, is stored as 9.
            calendar.setMonth(cal.get(Calendar.MONTH) + 1);

            paymentCard.setExpireDate(calendar);
            // Spaces or dashes in the card number throw NumberFormatException, which this method
            // does not catch.
            paymentCard.setNumber(new BigInteger(creditCard.getNumber()));
            ccInfo.setPaymentCard(paymentCard);
            basicFOP.setCCInfo(ccInfo);
            fopQualifiers.setBasicFOP(basicFOP);

        } catch (DatatypeConfigurationException ex) {
            // The exception is logged without a message and fopQualifiers is returned empty,
            // because BasicFOP is attached only as the last step of the try block.
            Logger.getLogger(RequestBuilder.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParseException ex) {
            Logger.getLogger(RequestBuilder.class.getName()).log(Level.SEVERE, null, ex);
        }
        return fopQualifiers;
    }

    /**
     * Wraps the number in one Record inside one PriceQuote. The string must parse as a base-10
     * integer, or NumberFormatException reaches createAirTicketRequest.
     */
    private AirTicketRQ.OptionalQualifiers.PricingQualifiers createPricingQualifiers(String recordNumber) {
        AirTicketRQ.OptionalQualifiers.PricingQualifiers pricingQualifiers =
            new AirTicketRQ.OptionalQualifiers.PricingQualifiers();
        AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote priceQuote =
            new AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote();

        AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote.Record record =
            new AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote.Record();
        record.setNumber(new BigInteger(recordNumber));
        priceQuote.getRecord().add(record);
        pricingQualifiers.getPriceQuote().add(priceQuote);

        return pricingQualifiers;
    }

    /**
     * Compares the whole issuer string exactly and case-sensitively against four fixed
     * identifiers. A match returns a two-letter code and anything else returns an empty string. A
     * null issuer throws NullPointerException at the first equals call.
     */
    private String mapCreditCardIssuer(String tlCreditCardIssuer) {
        String sabreCode = "";

        if (tlCreditCardIssuer.equals("http://www.visa.com")) {

            sabreCode = "VI";

        } else if (tlCreditCardIssuer.equals("http://www.mastercard.com")) {
            sabreCode = "CA";
        } else if (tlCreditCardIssuer.equals("http://www.americanexpress.com")) {
            sabreCode = "AX";
        } else if (tlCreditCardIssuer.equals("http://www.dinersclub.com")) {
            sabreCode = "DC";
        }

        return sabreCode;

    }
}
