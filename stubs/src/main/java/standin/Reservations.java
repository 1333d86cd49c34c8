// Stand-in for the Sabre web services (outside server, not available here): the PNRs it stores and
// the requests that create, read, price, ticket and cancel them through a session's work area.
package standin;

import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRS;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRS;
import com.zendanix.services.stl.v01.ApplicationResults;
import com.zendanix.services.stl.v01.ProblemInformation;
import com.zendanix.services.stl.v01.SystemSpecificResults;
import com.zendanix.services.stl_header.v120.CompletionCodes;
import com.zendanix.services.stl_header.v120.MessageCondition;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRQ;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRS;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRQ;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRS;
import com.zendanix.webservices.sabrexml._2011._10.OTACancelRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTACancelRS;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** PNRs by locator. Callers hold the stand-in's lock. */
final class Reservations {

    static final class Name {
        String givenName;
        String surname;
    }

    static final class Segment {
        int rph;
        String airline;
        String flightNumber;
        LocalDateTime departure;
        String origin;
        String destination;
        String bookingClass;
        int party;
        boolean cancelled;
    }

    static final class PriceQuote {
        int rph;
        final List<Segment> segments = new ArrayList<Segment>();
        Fares.Fare fare;
        boolean ticketed;
    }

    static final class Pnr {
        String locator;
        String airlineLocator;
        final List<Name> names = new ArrayList<Name>();
        final List<Segment> segments = new ArrayList<Segment>();
        final List<PriceQuote> quotes = new ArrayList<PriceQuote>();
        final List<String> tickets = new ArrayList<String>();
    }

    private static final DateTimeFormatter QUOTE_TIME = DateTimeFormatter.ofPattern("MM-dd'T'HH:mm");
    private static final DateTimeFormatter DISPLAY_DATE = DateTimeFormatter.ofPattern("ddMMM HHmm", Locale.ENGLISH);

    private final Map<String, Pnr> pnrs = new HashMap<String, Pnr>();
    private final SecureRandom random = new SecureRandom();
    private long ticketSerial;

    /** CreatePassengerNameRecordRQ: a new PNR holding the segments and names sent; it fills the work area. */
    CreatePassengerNameRecordRS create(CreatePassengerNameRecordRQ rq, SabreStandIn.Session session) {
        CreatePassengerNameRecordRS rs = new CreatePassengerNameRecordRS();
        Pnr pnr = new Pnr();
        if (rq.getAirBook() != null && rq.getAirBook().getOriginDestinationInformation() != null) {
            for (CreatePassengerNameRecordRQ.AirBook.OriginDestinationInformation.FlightSegment sent
                    : rq.getAirBook().getOriginDestinationInformation().getFlightSegment()) {
                Segment segment = new Segment();
                segment.rph = pnr.segments.size() + 1;
                segment.airline = sent.getMarketingAirline() == null ? null : sent.getMarketingAirline().getCode();
                if (SabreStandIn.blank(segment.airline) && sent.getOperatingAirline() != null) {
                    segment.airline = sent.getOperatingAirline().getCode();
                }
                segment.flightNumber = sent.getFlightNumber();
                segment.origin = sent.getOriginLocation() == null ? null : sent.getOriginLocation().getLocationCode();
                segment.destination = sent.getDestinationLocation() == null ? null : sent.getDestinationLocation().getLocationCode();
                segment.bookingClass = SabreStandIn.blank(sent.getResBookDesigCode()) ? "Y" : sent.getResBookDesigCode().trim();
                try {
                    segment.departure = LocalDateTime.parse(String.valueOf(sent.getDepartureDateTime()).trim());
                    segment.party = Integer.parseInt(String.valueOf(sent.getNumberInParty()).trim());
                } catch (DateTimeParseException | NumberFormatException e) {
                    rs.setApplicationResults(payloadResults("SEGMENT " + segment.rph + " DEPARTURE " + sent.getDepartureDateTime()
                            + " OR NUMBER IN PARTY " + sent.getNumberInParty() + " NOT VALID"));
                    return rs;
                }
                if (SabreStandIn.blank(segment.airline) || !String.valueOf(segment.flightNumber).trim().matches("\\d{1,4}")
                        || SabreStandIn.blank(segment.origin) || SabreStandIn.blank(segment.destination)) {
                    rs.setApplicationResults(payloadResults("SEGMENT " + segment.rph + " NEEDS AIRLINE, NUMERIC FLIGHT NUMBER, ORIGIN AND DESTINATION"));
                    return rs;
                }
                segment.flightNumber = segment.flightNumber.trim();
                pnr.segments.add(segment);
            }
        }
        if (rq.getTravelItineraryAddInfo() != null && rq.getTravelItineraryAddInfo().getCustomerInfo() != null) {
            for (CreatePassengerNameRecordRQ.TravelItineraryAddInfo.CustomerInfo.PersonName sent
                    : rq.getTravelItineraryAddInfo().getCustomerInfo().getPersonName()) {
                if (!SabreStandIn.blank(sent.getSurname())) {
                    Name name = new Name();
                    name.givenName = sent.getGivenName() == null ? "" : sent.getGivenName().trim();
                    name.surname = sent.getSurname().trim();
                    pnr.names.add(name);
                }
            }
        }
        if (pnr.segments.isEmpty() || pnr.names.isEmpty()) {
            rs.setApplicationResults(payloadResults("A PNR NEEDS AT LEAST ONE FLIGHT SEGMENT AND ONE NAME"));
            return rs;
        }
        pnr.locator = newLocator();
        pnr.airlineLocator = newLocator();
        pnrs.put(pnr.locator, pnr);
        session.workArea = pnr;

        rs.setApplicationResults(payloadResults(null));
        rs.setItineraryRef(new CreatePassengerNameRecordRS.ItineraryRef());
        rs.getItineraryRef().setID(pnr.locator);
        CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo.ReservationItems items =
                new CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo.ReservationItems();
        for (Segment segment : pnr.segments) {
            CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo.ReservationItems.Item item =
                    new CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo.ReservationItems.Item();
            item.setRPH(String.valueOf(segment.rph));
            items.getItem().add(item);
        }
        rs.setTravelItineraryRead(new CreatePassengerNameRecordRS.TravelItineraryRead());
        rs.getTravelItineraryRead().setTravelItinerary(new CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary());
        rs.getTravelItineraryRead().getTravelItinerary().setItineraryInfo(new CreatePassengerNameRecordRS.TravelItineraryRead.TravelItinerary.ItineraryInfo());
        rs.getTravelItineraryRead().getTravelItinerary().getItineraryInfo().setReservationItems(items);
        return rs;
    }

    /** TravelItineraryReadRQ: the stored PNR for UniqueID ID, which then fills the work area. */
    TravelItineraryReadRS read(TravelItineraryReadRQ rq, SabreStandIn.Session session) {
        TravelItineraryReadRS rs = new TravelItineraryReadRS();
        String locator = rq.getUniqueID() == null ? null : rq.getUniqueID().getID();
        Pnr pnr = locator == null ? null : pnrs.get(locator.trim().toUpperCase());
        if (pnr == null) {
            rs.setApplicationResults(results("NO PNR FOUND FOR RECORD LOCATOR " + locator));
            return rs;
        }
        session.workArea = pnr;
        rs.setApplicationResults(results(null));
        TravelItineraryReadRS.TravelItinerary itinerary = new TravelItineraryReadRS.TravelItinerary();
        itinerary.setItineraryRef(new TravelItineraryReadRS.TravelItinerary.ItineraryRef());
        itinerary.getItineraryRef().setID(pnr.locator);
        itinerary.setCustomerInfo(new TravelItineraryReadRS.TravelItinerary.CustomerInfo());
        for (Name name : pnr.names) {
            TravelItineraryReadRS.TravelItinerary.CustomerInfo.PersonName personName = new TravelItineraryReadRS.TravelItinerary.CustomerInfo.PersonName();
            personName.setGivenName(name.givenName);
            personName.setSurname(name.surname);
            itinerary.getCustomerInfo().getPersonName().add(personName);
        }
        TravelItineraryReadRS.TravelItinerary.ItineraryInfo info = new TravelItineraryReadRS.TravelItinerary.ItineraryInfo();
        info.setItineraryPricing(new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing());
        for (PriceQuote quote : pnr.quotes) {
            TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary.AirItineraryPricingInfo.PTCFareBreakdown breakdown =
                    new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary.AirItineraryPricingInfo.PTCFareBreakdown();
            for (Segment segment : quote.segments) {
                TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary.AirItineraryPricingInfo.PTCFareBreakdown.FlightSegment flight =
                        new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary.AirItineraryPricingInfo.PTCFareBreakdown.FlightSegment();
                flight.setDepartureDateTime(QUOTE_TIME.format(segment.departure));
                flight.setMarketingAirline(new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary.AirItineraryPricingInfo.PTCFareBreakdown.FlightSegment.MarketingAirline());
                flight.getMarketingAirline().setCode(segment.airline);
                flight.getMarketingAirline().setFlightNumber(segment.flightNumber);
                breakdown.getFlightSegment().add(flight);
            }
            TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary priced =
                    new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary();
            priced.setAirItineraryPricingInfo(new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote.PricedItinerary.AirItineraryPricingInfo());
            priced.getAirItineraryPricingInfo().getPTCFareBreakdown().add(breakdown);
            TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote priceQuote =
                    new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ItineraryPricing.PriceQuote();
            priceQuote.setRPH(String.valueOf(quote.rph));
            priceQuote.getPricedItinerary().add(priced);
            info.getItineraryPricing().getPriceQuote().add(priceQuote);
        }
        info.setReservationItems(new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems());
        for (Segment segment : pnr.segments) {
            if (segment.cancelled) {
                continue;
            }
            TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item.FlightSegment flight =
                    new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item.FlightSegment();
            flight.setFlightNumber(segment.flightNumber);
            flight.setMarketingAirline(new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item.FlightSegment.MarketingAirline());
            flight.getMarketingAirline().setCode(segment.airline);
            flight.setSupplierRef(new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item.FlightSegment.SupplierRef());
            flight.getSupplierRef().setID("DC" + segment.airline + "*" + pnr.airlineLocator);
            TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item item = new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.ReservationItems.Item();
            item.setRPH(String.valueOf(segment.rph));
            item.getFlightSegment().add(flight);
            info.getReservationItems().getItem().add(item);
        }
        for (String ticket : pnr.tickets) {
            TravelItineraryReadRS.TravelItinerary.ItineraryInfo.Ticketing ticketing = new TravelItineraryReadRS.TravelItinerary.ItineraryInfo.Ticketing();
            ticketing.setETicketNumber(ticket);
            info.getTicketing().add(ticketing);
        }
        itinerary.setItineraryInfo(info);
        rs.setTravelItinerary(itinerary);
        return rs;
    }

    /**
     * EnhancedAirBookRQ: prices the selected segments (SegmentSelect Number = item RPH; none
     * selected = every active segment) of the work-area PNR with the fare function the search
     * uses, and keeps the price quote on the PNR unless Retain is false.
     */
    EnhancedAirBookRS price(EnhancedAirBookRQ rq, SabreStandIn.Session session) {
        EnhancedAirBookRS rs = new EnhancedAirBookRS();
        Pnr pnr = session.workArea;
        if (pnr == null) {
            rs.setApplicationResults(payloadResults("NO PNR IN THE WORK AREA"));
            return rs;
        }
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation information =
                rq.getOTAAirPriceRQ() == null ? null : rq.getOTAAirPriceRQ().getPriceRequestInformation();
        EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers qualifiers =
                information == null || information.getOptionalQualifiers() == null ? null : information.getOptionalQualifiers().getPricingQualifiers();
        Set<String> selected = new LinkedHashSet<String>();
        int passengers = 0;
        if (qualifiers != null) {
            if (qualifiers.getItineraryOptions() != null) {
                for (EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.ItineraryOptions.SegmentSelect select
                        : qualifiers.getItineraryOptions().getSegmentSelect()) {
                    selected.add(String.valueOf(select.getNumber()).trim());
                }
            }
            for (EnhancedAirBookRQ.OTAAirPriceRQ.PriceRequestInformation.OptionalQualifiers.PricingQualifiers.PassengerType type : qualifiers.getPassengerType()) {
                try {
                    passengers += type.getQuantity() == null ? 1 : Integer.parseInt(type.getQuantity().trim());
                } catch (NumberFormatException e) {
                    rs.setApplicationResults(payloadResults("PASSENGER QUANTITY " + type.getQuantity() + " NOT VALID"));
                    return rs;
                }
            }
        }
        PriceQuote quote = new PriceQuote();
        boolean all = selected.isEmpty();
        for (Segment segment : pnr.segments) {
            if (!segment.cancelled && (all || selected.remove(String.valueOf(segment.rph)))) {
                quote.segments.add(segment);
            }
        }
        if (!selected.isEmpty() || quote.segments.isEmpty()) {
            rs.setApplicationResults(payloadResults("SEGMENT " + (selected.isEmpty() ? "" : String.join(",", selected) + " ")
                    + "NOT AN ACTIVE SEGMENT OF PNR " + pnr.locator));
            return rs;
        }
        for (Segment segment : quote.segments) {
            Fares.Fare fare = Fares.fare(segment.origin, segment.destination, segment.flightNumber, segment.bookingClass,
                    passengers == 0 ? 1 : passengers);
            quote.fare = quote.fare == null ? fare : quote.fare.add(fare);
        }
        if (information == null || !Boolean.FALSE.equals(information.isRetain())) {
            quote.rph = pnr.quotes.size() + 1;
            pnr.quotes.add(quote);
        }

        EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare total =
                new EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare();
        total.setBaseFare(new EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare.BaseFare());
        total.getBaseFare().setAmount(quote.fare.base.toPlainString());
        total.setTaxes(new EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare.Taxes());
        for (Map.Entry<String, BigDecimal> tax : quote.fare.taxes.entrySet()) {
            EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare.Taxes.Tax t =
                    new EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare.Taxes.Tax();
            t.setTicketingTaxCode(tax.getKey());
            t.setAmount(tax.getValue().toPlainString());
            total.getTaxes().getTax().add(t);
        }
        total.setTotalFare(new EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo.ItinTotalFare.TotalFare());
        total.getTotalFare().setAmount(quote.fare.total().toPlainString());
        EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo pricing =
                new EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary.AirItineraryPricingInfo();
        pricing.setItinTotalFare(total);
        EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary priced = new EnhancedAirBookRS.OTAAirPriceRS.PriceQuote.PricedItinerary();
        priced.getAirItineraryPricingInfo().add(pricing);
        rs.setOTAAirPriceRS(new EnhancedAirBookRS.OTAAirPriceRS());
        rs.getOTAAirPriceRS().setPriceQuote(new EnhancedAirBookRS.OTAAirPriceRS.PriceQuote());
        rs.getOTAAirPriceRS().getPriceQuote().setPricedItinerary(priced);
        rs.setApplicationResults(payloadResults(null));
        return rs;
    }

    /**
     * AirTicketRQ: one ticket per passenger of the work-area PNR for the price quote records
     * named (none named = every quote not yet ticketed); 13 digits, airline prefix plus serial.
     */
    AirTicketRS ticket(AirTicketRQ rq, SabreStandIn.Session session) {
        AirTicketRS rs = new AirTicketRS();
        Pnr pnr = session.workArea;
        if (pnr == null) {
            rs.setApplicationResults(results("NO PNR IN THE WORK AREA"));
            return rs;
        }
        List<PriceQuote> quotes = new ArrayList<PriceQuote>();
        AirTicketRQ.OptionalQualifiers.PricingQualifiers pricing =
                rq.getOptionalQualifiers() == null ? null : rq.getOptionalQualifiers().getPricingQualifiers();
        if (pricing != null) {
            for (AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote named : pricing.getPriceQuote()) {
                for (AirTicketRQ.OptionalQualifiers.PricingQualifiers.PriceQuote.Record record : named.getRecord()) {
                    PriceQuote quote = record.getNumber() == null ? null : quote(pnr, record.getNumber());
                    if (quote == null) {
                        rs.setApplicationResults(results("PRICE QUOTE RECORD " + record.getNumber() + " NOT FOUND IN PNR " + pnr.locator));
                        return rs;
                    }
                    if (quote.ticketed) {
                        rs.setApplicationResults(results("DUPLICATE TICKETS FOUND FOR PRICE QUOTE RECORD " + quote.rph));
                        return rs;
                    }
                    quotes.add(quote);
                }
            }
        }
        if (quotes.isEmpty()) {
            for (PriceQuote quote : pnr.quotes) {
                if (!quote.ticketed) {
                    quotes.add(quote);
                }
            }
        }
        if (quotes.isEmpty()) {
            rs.setApplicationResults(results("NO PRICE QUOTE TO TICKET IN PNR " + pnr.locator));
            return rs;
        }
        for (PriceQuote quote : quotes) {
            quote.ticketed = true;
            for (Name name : pnr.names) {
                String number = airlinePrefix(quote.segments.get(0).airline) + String.format("%010d", ++ticketSerial);
                String initial = name.givenName.isEmpty() ? "" : name.givenName.substring(0, 1);
                pnr.tickets.add("TE " + number + "-A " + name.surname.toUpperCase() + "/" + initial.toUpperCase());
            }
        }
        rs.setApplicationResults(results(null));
        return rs;
    }

    /** OTA_CancelRQ: Type "entire" cancels every segment of the work-area PNR, a Number one segment. */
    OTACancelRS cancel(OTACancelRQ rq, SabreStandIn.Session session) {
        OTACancelRS rs = new OTACancelRS();
        Pnr pnr = session.workArea;
        if (pnr == null) {
            rs.setApplicationResults(results("NO PNR IN THE WORK AREA"));
            return rs;
        }
        List<Segment> cancel = new ArrayList<Segment>();
        for (OTACancelRQ.Segment requested : rq.getSegment()) {
            for (Segment segment : pnr.segments) {
                boolean named = requested.getNumber() != null && requested.getNumber().intValue() == segment.rph;
                if (!segment.cancelled && ("entire".equalsIgnoreCase(requested.getType()) || named)) {
                    cancel.add(segment);
                }
            }
        }
        if (cancel.isEmpty()) {
            rs.setApplicationResults(results("NO ACTIVE SEGMENT TO CANCEL IN PNR " + pnr.locator));
            return rs;
        }
        for (Segment segment : cancel) {
            segment.cancelled = true;
        }
        rs.setApplicationResults(results(null));
        return rs;
    }

    /** SabreCommandLLSRQ: a one-line host response computed from the command and the work area. */
    SabreCommandLLSRS command(SabreCommandLLSRQ rq, SabreStandIn.Session session) {
        String command = rq.getRequest() == null || rq.getRequest().getHostCommand() == null ? "" : rq.getRequest().getHostCommand().trim().toUpperCase();
        Pnr pnr = session.workArea;
        String response;
        if (command.equals("I")) {
            session.workArea = null;
            response = pnr == null ? "IGNORED - WORK AREA WAS EMPTY" : "IGNORED - " + pnr.locator + " RELEASED FROM THE WORK AREA";
        } else if (command.equals("IR")) {
            response = pnr == null ? "IGNORED - NOTHING TO REDISPLAY" : "IGNORED AND REDISPLAYED " + display(pnr);
        } else if (command.equals("E") || command.equals("ET")) {
            session.workArea = null;
            response = pnr == null ? "NO TRANSACTION TO END" : "END OF TRANSACTION - " + pnr.locator + " STORED";
        } else if (command.equals("ER")) {
            response = pnr == null ? "NO TRANSACTION TO END" : "END OF TRANSACTION - REDISPLAY " + display(pnr);
        } else if (command.equals("*R")) {
            response = pnr == null ? "NO PNR IN THE WORK AREA" : display(pnr);
        } else if (command.matches("\\*[A-Z]{6}")) {
            Pnr found = pnrs.get(command.substring(1));
            session.workArea = found == null ? pnr : found;
            response = found == null ? "NO PNR FOUND FOR RECORD LOCATOR " + command.substring(1) : display(found);
        } else {
            response = "ENTRY NOT UNDERSTOOD - " + (command.isEmpty() ? "EMPTY COMMAND" : command);
        }
        SabreCommandLLSRS rs = new SabreCommandLLSRS();
        rs.setResponse(response);
        return rs;
    }

    private static String display(Pnr pnr) {
        StringBuilder text = new StringBuilder(pnr.locator);
        for (int i = 0; i < pnr.names.size(); i++) {
            text.append(' ').append(i + 1).append(".1").append(pnr.names.get(i).surname.toUpperCase())
                    .append('/').append(pnr.names.get(i).givenName.toUpperCase());
        }
        for (Segment s : pnr.segments) {
            text.append(' ').append(s.rph).append(' ').append(s.airline).append(' ').append(s.flightNumber)
                    .append(s.bookingClass).append(' ').append(DISPLAY_DATE.format(s.departure).toUpperCase()).append(' ')
                    .append(s.origin).append(s.destination).append(s.cancelled ? " XX" : " HK").append(s.party);
        }
        for (PriceQuote q : pnr.quotes) {
            text.append(" PQ").append(q.rph).append(" ZAR").append(q.fare.total().toPlainString()).append(q.ticketed ? " TICKETED" : "");
        }
        return text.toString();
    }

    private static PriceQuote quote(Pnr pnr, BigInteger number) {
        for (PriceQuote quote : pnr.quotes) {
            if (quote.rph == number.intValue()) {
                return quote;
            }
        }
        return null;
    }

    /** Three digits derived from the airline code, standing for the airline's ticketing prefix. */
    private static String airlinePrefix(String airline) {
        // Real ticket numbers begin with the three-digit accounting code assigned to the airline,
        // but this stub computes the prefix from the letters of the airline code, so it matches no
        // real airline's prefix: "SA" gives 28 × 36 + 10 = 1018, which becomes "018".
        int n = 0;
        for (char c : String.valueOf(airline).toUpperCase().toCharArray()) {
            n = n * 36 + Character.digit(c, 36);
        }
        return String.format("%03d", Math.floorMod(n, 1000));
    }

    private String newLocator() {
        String locator;
        do {
            StringBuilder letters = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                letters.append((char) ('A' + random.nextInt(26)));
            }
            locator = letters.toString();
        } while (pnrs.containsKey(locator));
        return locator;
    }

    /** STL v01 results: Complete, or NotProcessed with one error message. */
    static ApplicationResults results(String error) {
        ApplicationResults results = new ApplicationResults();
        results.setStatus(error == null ? CompletionCodes.COMPLETE : CompletionCodes.NOT_PROCESSED);
        if (error != null) {
            MessageCondition message = new MessageCondition();
            message.setValue(error);
            SystemSpecificResults specific = new SystemSpecificResults();
            specific.getMessage().add(message);
            ProblemInformation problem = new ProblemInformation();
            problem.getSystemSpecificResults().add(specific);
            results.getError().add(problem);
        }
        return results;
    }

    /** STL payload v02_01 results: Complete, or NotProcessed with one error message. */
    static com.zendanix.services.stl_payload.v02_01.ApplicationResults payloadResults(String error) {
        com.zendanix.services.stl_payload.v02_01.ApplicationResults results = new com.zendanix.services.stl_payload.v02_01.ApplicationResults();
        results.setStatus(error == null ? com.zendanix.services.stl_messagecommon.v02_01.CompletionCodes.COMPLETE
                : com.zendanix.services.stl_messagecommon.v02_01.CompletionCodes.NOT_PROCESSED);
        if (error != null) {
            com.zendanix.services.stl_messagecommon.v02_01.MessageCondition message = new com.zendanix.services.stl_messagecommon.v02_01.MessageCondition();
            message.setValue(error);
            com.zendanix.services.stl_payload.v02_01.SystemSpecificResults specific = new com.zendanix.services.stl_payload.v02_01.SystemSpecificResults();
            specific.getMessage().add(message);
            com.zendanix.services.stl_payload.v02_01.ProblemInformation problem = new com.zendanix.services.stl_payload.v02_01.ProblemInformation();
            problem.getSystemSpecificResults().add(specific);
            results.getError().add(problem);
        }
        return results;
    }
}
