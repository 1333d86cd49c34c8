// Stand-in for the Sabre web services (outside server, not available here): Bargain Finder Max
// answers and the one fare function that both the search and EnhancedAirBook price with.
package standin;

import com.zendanix.api.sacs.contract.bargainfindermax.AirItineraryPricingInfoType;
import com.zendanix.api.sacs.contract.bargainfindermax.AirItineraryType;
import com.zendanix.api.sacs.contract.bargainfindermax.AirTaxType;
import com.zendanix.api.sacs.contract.bargainfindermax.BookFlightSegmentType;
import com.zendanix.api.sacs.contract.bargainfindermax.CabinPrefType;
import com.zendanix.api.sacs.contract.bargainfindermax.CompanyNamePrefType;
import com.zendanix.api.sacs.contract.bargainfindermax.CompanyNameType;
import com.zendanix.api.sacs.contract.bargainfindermax.ErrorType;
import com.zendanix.api.sacs.contract.bargainfindermax.ErrorsType;
import com.zendanix.api.sacs.contract.bargainfindermax.FareType;
import com.zendanix.api.sacs.contract.bargainfindermax.LocationType;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRQ;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRS;
import com.zendanix.api.sacs.contract.bargainfindermax.OriginDestinationOptionType;
import com.zendanix.api.sacs.contract.bargainfindermax.PassengerTypeQuantityType;
import com.zendanix.api.sacs.contract.bargainfindermax.PricedItineraryType;
import com.zendanix.api.sacs.contract.bargainfindermax.TravelerInformationType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain low-fare search: three nonstop itineraries on the requested route, the first leaving at
 * the requested time and the others later, with flight numbers, durations and fares derived from
 * the route so that two routes give different answers.
 */
final class Fares {

    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final String DEFAULT_AIRLINE = "SA";
    private static final int ITINERARIES = 3;

    private Fares() {
    }

    /** A priced fare for all passengers: base plus taxes by ticketing tax code. */
    static final class Fare {
        BigDecimal base = BigDecimal.ZERO.setScale(2);
        final Map<String, BigDecimal> taxes = new LinkedHashMap<String, BigDecimal>();

        BigDecimal total() {
            BigDecimal total = base;
            for (BigDecimal tax : taxes.values()) {
                total = total.add(tax);
            }
            return total;
        }

        Fare add(Fare other) {
            Fare sum = new Fare();
            sum.base = base.add(other.base);
            sum.taxes.putAll(taxes);
            for (Map.Entry<String, BigDecimal> tax : other.taxes.entrySet()) {
                sum.taxes.merge(tax.getKey(), tax.getValue(), BigDecimal::add);
            }
            return sum;
        }
    }

    /**
     * The fare of one flight: a route amount plus a step per flight number, scaled by the cabin of
     * the booking class; taxes "ZA" (by route) and "YQ" (8% of the base). Whole rands, times the
     * number of passengers.
     */
    static Fare fare(String origin, String destination, String flightNumber, String bookingClass, int passengers) {
        int route = routeHash(origin, destination);
        int number = numeric(flightNumber);
        // A real low-fare search prices from filed fares. Here the amount comes from the route
        // hash and flight number instead. Base = 600 + routeHash % 2400 + (number % 9) × 15, times
        // 4 for first class or 2.5 for business, then rounded to whole units. For example, economy
        // flight 103 on a route whose hash % 2400 is 500 costs 600 + 500 + 4 × 15 = 1160 per
        // person. The same route and flight always give the same fare.
        BigDecimal cabinFactor = "F".equals(cabinOf(bookingClass)) ? new BigDecimal("4")
                : "C".equals(cabinOf(bookingClass)) ? new BigDecimal("2.5") : BigDecimal.ONE;
        BigDecimal base = BigDecimal.valueOf(600 + route % 2400 + (number % 9) * 15L)
                .multiply(cabinFactor).setScale(0, RoundingMode.HALF_UP);
        BigDecimal persons = BigDecimal.valueOf(Math.max(1, passengers));
        Fare fare = new Fare();
        fare.base = base.multiply(persons).setScale(2);
        fare.taxes.put("ZA", BigDecimal.valueOf(40 + (route / 11) % 8 * 10L).multiply(persons).setScale(2));
        fare.taxes.put("YQ", base.multiply(new BigDecimal("0.08")).setScale(0, RoundingMode.HALF_UP).multiply(persons).setScale(2));
        return fare;
    }

    /** Cabin of a booking class: F, A, P first; C, J, D, I, Z business; anything else economy. */
    static String cabinOf(String bookingClass) {
        String c = bookingClass == null ? "" : bookingClass.trim().toUpperCase();
        if (c.matches("[FAP]")) {
            return "F";
        }
        return c.matches("[CJDIZ]") ? "C" : "Y";
    }

    static int routeHash(String origin, String destination) {
        int h = 17;
        for (char c : (String.valueOf(origin) + "-" + destination).toUpperCase().toCharArray()) {
            h = h * 31 + c;
        }
        return h & 0x7fffffff;
    }

    static int numeric(String flightNumber) {
        String digits = flightNumber == null ? "" : flightNumber.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.length() > 6 ? digits.substring(digits.length() - 6) : digits);
    }

    /** Bargain Finder Max: itineraries for the first origin and destination of the request. */
    static OTAAirLowFareSearchRS search(OTAAirLowFareSearchRQ rq) {
        if (rq.getOriginDestinationInformation().isEmpty()) {
            return error("NO ORIGIN AND DESTINATION IN THE REQUEST");
        }
        // Only the first origin and destination is read. Any further legs of a return or
        // multi-city request are ignored, whereas the real search answers every leg.
        OTAAirLowFareSearchRQ.OriginDestinationInformation odi = rq.getOriginDestinationInformation().get(0);
        String origin = odi.getOriginLocation() == null ? null : odi.getOriginLocation().getLocationCode();
        String destination = odi.getDestinationLocation() == null ? null : odi.getDestinationLocation().getLocationCode();
        if (SabreStandIn.blank(origin) || SabreStandIn.blank(destination)) {
            return error("ORIGIN OR DESTINATION LOCATION CODE MISSING");
        }
        origin = origin.trim().toUpperCase();
        destination = destination.trim().toUpperCase();
        if (origin.equals(destination)) {
            return error("ORIGIN AND DESTINATION ARE THE SAME: " + origin);
        }
        LocalDateTime departure;
        try {
            String when = odi.getDepartureDateTime() == null ? "" : odi.getDepartureDateTime().trim();
            // Flights leave on whole minutes.
            departure = (when.length() == 10 ? LocalDate.parse(when).atStartOfDay() : LocalDateTime.parse(when)).truncatedTo(ChronoUnit.MINUTES);
        } catch (DateTimeParseException e) {
            return error("INVALID DEPARTURE DATE TIME: " + odi.getDepartureDateTime());
        }
        String cabin = "Y";
        String airline = DEFAULT_AIRLINE;
        if (rq.getTravelPreferences() != null) {
            // Only the first usable cabin preference and the first vendor preference are applied.
            // Later ones are ignored. With no vendor preference, every flight carries the fixed
            // code SA.
            for (CabinPrefType pref : rq.getTravelPreferences().getCabinPref()) {
                if (pref != null && pref.getCabin() != null) {
                    cabin = pref.getCabin().name();
                    break;
                }
            }
            for (CompanyNamePrefType vendor : rq.getTravelPreferences().getVendorPref()) {
                if (vendor != null && !SabreStandIn.blank(vendor.getCode())) {
                    airline = vendor.getCode().trim().toUpperCase();
                    break;
                }
            }
        }
        int passengers = 0;
        if (rq.getTravelerInfoSummary() != null) {
            for (TravelerInformationType traveler : rq.getTravelerInfoSummary().getAirTravelerAvail()) {
                for (PassengerTypeQuantityType quantity : traveler.getPassengerTypeQuantity()) {
                    // A quantity left out counts as one passenger. A request with no travellers at
                    // all is priced for one passenger.
                    passengers += quantity.getQuantity() == null ? 1 : quantity.getQuantity();
                }
            }
        }
        passengers = Math.max(1, passengers);

        int route = routeHash(origin, destination);
        // Unlike a real search, every answer is exactly three nonstop flights with no connections.
        // The duration is 50 + (hash % 10) × 15 minutes, so a hash ending in 3 gives 95 minutes.
        // Departures are spaced 60 + (hash / 10 % 4) × 30 minutes apart.
        int minutes = 50 + (route % 10) * 15;
        int spacing = 60 + (route / 10 % 4) * 30;
        OTAAirLowFareSearchRS rs = new OTAAirLowFareSearchRS();
        rs.setPricedItineraries(new OTAAirLowFareSearchRS.PricedItineraries());
        for (int i = 0; i < ITINERARIES; i++) {
            String flightNumber = String.valueOf(100 + (route / 7 + 97 * i) % 900);
            LocalDateTime leaves = departure.plusMinutes((long) i * spacing);
            rs.getPricedItineraries().getPricedItinerary().add(itinerary(origin, destination, airline, flightNumber,
                    leaves, leaves.plusMinutes(minutes), cabin, passengers));
        }
        return rs;
    }

    private static PricedItineraryType itinerary(String origin, String destination, String airline, String flightNumber,
            LocalDateTime leaves, LocalDateTime arrives, String cabin, int passengers) {
        BookFlightSegmentType segment = new BookFlightSegmentType();
        segment.setFlightNumber(flightNumber);
        segment.setDepartureDateTime(LOCAL.format(leaves));
        segment.setArrivalDateTime(LOCAL.format(arrives));
        segment.setStopQuantity(BigInteger.ZERO);
        // The requested cabin letter is reused as the booking class here and as the fare reference
        // below, where a real answer gives the actual booking class and fare basis.
        segment.setResBookDesigCode(cabin);
        segment.setDepartureAirport(location(origin));
        segment.setArrivalAirport(location(destination));
        CompanyNameType marketing = new CompanyNameType();
        marketing.setCode(airline);
        segment.setMarketingAirline(marketing);
        CompanyNameType operating = new CompanyNameType();
        operating.setCode(airline);
        segment.setOperatingAirline(operating);
        OriginDestinationOptionType option = new OriginDestinationOptionType();
        option.getFlightSegment().add(segment);
        AirItineraryType airItinerary = new AirItineraryType();
        airItinerary.setOriginDestinationOptions(new AirItineraryType.OriginDestinationOptions());
        airItinerary.getOriginDestinationOptions().getOriginDestinationOption().add(option);

        Fare fare = fare(origin, destination, flightNumber, cabin, passengers);
        FareType total = new FareType();
        total.setBaseFare(new FareType.BaseFare());
        total.getBaseFare().setAmount(fare.base);
        total.setTaxes(new FareType.Taxes());
        for (Map.Entry<String, BigDecimal> tax : fare.taxes.entrySet()) {
            AirTaxType airTax = new AirTaxType();
            airTax.setTaxCode(tax.getKey());
            airTax.setAmount(tax.getValue());
            total.getTaxes().getTax().add(airTax);
        }
        total.setTotalFare(new FareType.TotalFare());
        total.getTotalFare().setAmount(fare.total());
        AirItineraryPricingInfoType.FareInfos.FareInfo fareInfo = new AirItineraryPricingInfoType.FareInfos.FareInfo();
        fareInfo.setFareReference(cabin);
        fareInfo.setDepartureAirport(location(origin));
        fareInfo.setArrivalAirport(location(destination));
        fareInfo.setTPAExtensions(new AirItineraryPricingInfoType.FareInfos.FareInfo.TPAExtensions());
        fareInfo.getTPAExtensions().setCabin(new AirItineraryPricingInfoType.FareInfos.FareInfo.TPAExtensions.Cabin());
        fareInfo.getTPAExtensions().getCabin().setCabin(cabinOf(cabin));
        PricedItineraryType.AirItineraryPricingInfo pricing = new PricedItineraryType.AirItineraryPricingInfo();
        pricing.setItinTotalFare(total);
        pricing.setFareInfos(new AirItineraryPricingInfoType.FareInfos());
        pricing.getFareInfos().getFareInfo().add(fareInfo);

        PricedItineraryType itinerary = new PricedItineraryType();
        itinerary.setAirItinerary(airItinerary);
        itinerary.getAirItineraryPricingInfo().add(pricing);
        return itinerary;
    }

    private static LocationType location(String code) {
        LocationType location = new LocationType();
        location.setLocationCode(code);
        return location;
    }

    private static OTAAirLowFareSearchRS error(String message) {
        OTAAirLowFareSearchRS rs = new OTAAirLowFareSearchRS();
        rs.setErrors(new ErrorsType());
        ErrorType error = new ErrorType();
        error.setValue(message);
        rs.getErrors().getError().add(error);
        return rs;
    }
}
