/*
 * Turns a trip-created event into a passenger-details request for its first traveller, and turns
 * the reply into an itinerary response that holds the reservation id. Most of the request is
 * fixed: a misc retention segment dated today, an agency block, a form-of-payment remark, and
 * post-processing that ends the transaction and redisplays the reservation. Only the traveller's
 * name, email addresses and telephone numbers depend on the input. Telephone roles go through
 * getPhoneType, which throws on a role it does not know and so stops the whole request from being
 * built.
 */
package com.dortanex.integration.sabre.mapping;

import com.zendanix.services.sp.pd.v3_3.PassengerDetailsRQ;
import com.zendanix.services.sp.pd.v3_3.PassengerDetailsRS;
import com.dortanex.itinerary.sync.CreateItineraryResponse;
import com.dortanex.supplier.gds.remarks.Remark;
import com.dortanex.transIT.tools.contact.ContactRoles;
import com.dortanex.transit._2008a.contact.CommunicationChannel;
import com.dortanex.transit._2008a.contact.EMail;
import com.dortanex.transit._2008a.contact.Telephone;
import com.dortanex.transit._2008a.entities.Person;
import com.dortanex.transit._2014a.trip.events.TripCreated;
import com.dortanex.transit._2015a.object.identification.RealmObjectIdentifier;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

public class PassengerDetailsMapper {
    /**
     * The trip must have at least one traveller, and the first one must be a Person, or get(0) or
     * the cast throws. That traveller's name must also be non-null. Any further travellers are not
     * sent.
     */
    public static PassengerDetailsRQ createPassengerDetailsRQ(TripCreated tripCreated, List<Remark> remarks) {
        PassengerDetailsRQ passengerDetailsRQ = new PassengerDetailsRQ();

        passengerDetailsRQ.setVersion("3.3.0");

        passengerDetailsRQ.setHaltOnError(true);
        passengerDetailsRQ.setMiscSegmentSellRQ(new PassengerDetailsRQ.MiscSegmentSellRQ());
        passengerDetailsRQ.getMiscSegmentSellRQ().setMiscSegment(new PassengerDetailsRQ.MiscSegmentSellRQ.MiscSegment());
        // The departure value is today's date from the local clock, written as a four-digit year,
        // a two-digit month and a two-digit day joined by hyphens, with no time part.
        passengerDetailsRQ.getMiscSegmentSellRQ().getMiscSegment().setDepartureDateTime(  String.format("%1$tY-%1$tm-%1$td",new Date()));
        passengerDetailsRQ.getMiscSegmentSellRQ().getMiscSegment().setNumberInParty(BigInteger.ONE);
        passengerDetailsRQ.getMiscSegmentSellRQ().getMiscSegment().setType("OTH");
        passengerDetailsRQ.getMiscSegmentSellRQ().getMiscSegment().setStatus("HK");
        passengerDetailsRQ.getMiscSegmentSellRQ().getMiscSegment().setOriginLocation(new PassengerDetailsRQ.MiscSegmentSellRQ.MiscSegment.OriginLocation());
        passengerDetailsRQ.getMiscSegmentSellRQ().getMiscSegment().getOriginLocation().setLocationCode("CPT");
        passengerDetailsRQ.getMiscSegmentSellRQ().getMiscSegment().setText("RETENTION SEGMENT FOR SWS ORCHESTRATED SERVICES TEST");
        passengerDetailsRQ.getMiscSegmentSellRQ().getMiscSegment().setVendorPrefs(new PassengerDetailsRQ.MiscSegmentSellRQ.MiscSegment.VendorPrefs());
        passengerDetailsRQ.getMiscSegmentSellRQ().getMiscSegment().getVendorPrefs().setAirline(new PassengerDetailsRQ.MiscSegmentSellRQ.MiscSegment.VendorPrefs.Airline());
        passengerDetailsRQ.getMiscSegmentSellRQ().getMiscSegment().getVendorPrefs().getAirline().setCode("XX");

        // Post-processing both redisplays the reservation and ends the transaction, with fixed
        // received-from text. Here the end indicator is the string "true", unlike the boolean used
        // in Messaging's end-transaction request.
        passengerDetailsRQ.setPostProcessing(new PassengerDetailsRQ.PostProcessing());
        passengerDetailsRQ.getPostProcessing().setRedisplayReservation(true);
        passengerDetailsRQ.getPostProcessing().setEndTransactionRQ(new PassengerDetailsRQ.PostProcessing.EndTransactionRQ());
        passengerDetailsRQ.getPostProcessing().getEndTransactionRQ().setEndTransaction(new PassengerDetailsRQ.PostProcessing.EndTransactionRQ.EndTransaction());
        passengerDetailsRQ.getPostProcessing().getEndTransactionRQ().getEndTransaction().setInd("true");
        passengerDetailsRQ.getPostProcessing().getEndTransactionRQ().setSource(new PassengerDetailsRQ.PostProcessing.EndTransactionRQ.Source());
        passengerDetailsRQ.getPostProcessing().getEndTransactionRQ().getSource().setReceivedFrom("SWS ORCHESTRATED SERVICES TEST");

        passengerDetailsRQ.setSpecialReqDetails(new PassengerDetailsRQ.SpecialReqDetails());
        passengerDetailsRQ.getSpecialReqDetails().setAddRemarkRQ(new PassengerDetailsRQ.SpecialReqDetails.AddRemarkRQ());
        passengerDetailsRQ.getSpecialReqDetails().getAddRemarkRQ().setRemarkInfo(new PassengerDetailsRQ.SpecialReqDetails.AddRemarkRQ.RemarkInfo());


        passengerDetailsRQ.getSpecialReqDetails().getAddRemarkRQ().getRemarkInfo().setFOPRemark(new PassengerDetailsRQ.SpecialReqDetails.AddRemarkRQ.RemarkInfo.FOPRemark());
        // The form-of-payment remark type is fixed. This is the only remark placed in the request.
        passengerDetailsRQ.getSpecialReqDetails().getAddRemarkRQ().getRemarkInfo().getFOPRemark().setType("CHECK");

        passengerDetailsRQ.setTravelItineraryAddInfoRQ(new PassengerDetailsRQ.TravelItineraryAddInfoRQ());
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().setAgencyInfo(new PassengerDetailsRQ.TravelItineraryAddInfoRQ.AgencyInfo());
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getAgencyInfo().setAddress(new PassengerDetailsRQ.TravelItineraryAddInfoRQ.AgencyInfo.Address());
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getAgencyInfo().getAddress().setAddressLine("SABRE TRAVEL");
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getAgencyInfo().getAddress().setCityName("SOUTHLAKE");
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getAgencyInfo().getAddress().setCountryCode("US");
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getAgencyInfo().getAddress().setPostalCode("76092");
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getAgencyInfo().getAddress().setStateCountyProv(new PassengerDetailsRQ.TravelItineraryAddInfoRQ.AgencyInfo.Address.StateCountyProv());
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getAgencyInfo().getAddress().getStateCountyProv().setStateCode("TX");
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getAgencyInfo().getAddress().setStreetNmbr("3150 SABRE DRIVE");

        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getAgencyInfo().setTicketing(new PassengerDetailsRQ.TravelItineraryAddInfoRQ.AgencyInfo.Ticketing());
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getAgencyInfo().getTicketing().setTicketType("7T-A");

        passengerDetailsRQ.getTravelItineraryAddInfoRQ().setCustomerInfo(new PassengerDetailsRQ.TravelItineraryAddInfoRQ.CustomerInfo());

        // Contact Numbers
        PassengerDetailsRQ.TravelItineraryAddInfoRQ.CustomerInfo.ContactNumbers contactNumbers = new PassengerDetailsRQ.TravelItineraryAddInfoRQ.CustomerInfo.ContactNumbers();
        // The container is attached before the loop, so a traveller with no telephone still
        // produces an empty ContactNumbers element.
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getCustomerInfo().setContactNumbers(contactNumbers);

        // Contact Channels
        Person traveller = (Person) tripCreated.getTraveller().get(0);
        PassengerDetailsRQ.TravelItineraryAddInfoRQ.CustomerInfo.ContactNumbers.ContactNumber number = null;
        // Channels are handled in the traveller's own order. Each EMail becomes an email entry and
        // each Telephone becomes a contact number. Other channel types are skipped, and duplicates
        // are all added.
        for (CommunicationChannel channel : traveller.getContact()) {
            if(channel instanceof EMail) {
                EMail email = (EMail) channel;
                PassengerDetailsRQ.TravelItineraryAddInfoRQ.CustomerInfo.Email emailAdd = new PassengerDetailsRQ.TravelItineraryAddInfoRQ.CustomerInfo.Email();
                // Every email gets the same fixed name number and type, however many emails there
                // are.
                emailAdd.setNameNumber("1.1");
                emailAdd.setType("CC");
                emailAdd.setAddress(email.getAddress());
                passengerDetailsRQ.getTravelItineraryAddInfoRQ().getCustomerInfo().getEmail().add(emailAdd);
            } else if(channel instanceof Telephone) {
                Telephone phone = (Telephone) channel;
                number = new PassengerDetailsRQ.TravelItineraryAddInfoRQ.CustomerInfo.ContactNumbers.ContactNumber();
                // getPhoneType throws on a null or unrecognised role, which aborts building the
                // whole request.
                number.setPhoneUseType(getPhoneType(phone.getRole()));
                // The area code is prefixed with no separator and dropped when it is null. For
                // example, area "021" with local number "5551234" gives "0215551234".
                number.setPhone(((phone.getAreaCode()!=null?phone.getAreaCode():"")+phone.getLocalNumber()));
                passengerDetailsRQ.getTravelItineraryAddInfoRQ().getCustomerInfo().getContactNumbers().getContactNumber().add(number);
            }
        }
        // A single person name is added, built from the traveller's first name and surname.
        PassengerDetailsRQ.TravelItineraryAddInfoRQ.CustomerInfo.PersonName personName = new PassengerDetailsRQ.TravelItineraryAddInfoRQ.CustomerInfo.PersonName();
        personName.setGivenName(traveller.getName().getFirstName());
        personName.setSurname(traveller.getName().getSurName());
        passengerDetailsRQ.getTravelItineraryAddInfoRQ().getCustomerInfo().getPersonName().add(personName);
        return passengerDetailsRQ;
    }

    /**
     * Maps a role URI to a phone use code. One fixed URI and ContactRoles.HOME both give "H", and
     * one other fixed URI gives "B". The constants are on the left of each equals call, so a null
     * role skips the checks and reaches the exception instead of failing inside them.
     */
    public static String getPhoneType(String role) {
        if("http://en.wikipedia.org/wiki/Mobile_device".equals(role) || ContactRoles.HOME.equals(role))
            return "H";
        if("http://en.wikipedia.org/wiki/Employment".equals(role))
            return "B";
        // Any other role, including null, throws a RuntimeException that includes the role in its
        // message.
        throw new RuntimeException("Unknown role : "+role);
    }

    /**
     * Wraps the reply's itinerary reference id in a realm identifier with a fixed type and realm.
     * The reply must carry an itinerary reference, or this throws.
     */
    public static CreateItineraryResponse createItineraryResponse(PassengerDetailsRS passengerDetailsRs) {
        RealmObjectIdentifier realmObjectIdentifier = new RealmObjectIdentifier();
        realmObjectIdentifier.setId(passengerDetailsRs.getItineraryRef().getID());
        realmObjectIdentifier.setType("http://www.dortanex.com/trip");
        realmObjectIdentifier.setRealm("http://zendanix.com/pnr");

        CreateItineraryResponse createItineraryResponse = new CreateItineraryResponse();
        createItineraryResponse.getOtherTripId().add(realmObjectIdentifier);
        return createItineraryResponse;
    }
}
