/*
 * Chooses a remark action by reflection and lets it build the special request details for a
 * passenger name record request. A client ID is taken from the booking order's company, and an
 * agent ID from the ticketing pseudo city code. Each ID is rewritten into an identifier fragment,
 * and the two are joined into a class name under the clients package. If either ID is missing, or
 * no class has that name, the request's existing special request details are returned unchanged.
 */
package com.dortanex.integration.sabre.supplier.booking.remarks.enricher;

import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientAgentMessageEnricher implements MessageEnricher {
    private static final Logger logger = Logger.getLogger(ClientAgentMessageEnricher.class.getName());
    
    @Override
    public CreatePassengerNameRecordRQ.SpecialReqDetails enrich(final RemarkRequest request) {
        
        logger.log(Level.INFO, "Received: " + request);
        
        // Null here means the client or agent ID could not be read, so no class lookup is
        // attempted.
        final String className = this.createActionClassName(request);
        
        if (className != null) {
            final RemarkAction action = this.loadEnricher(className);
            
            // A null action means the derived class does not exist, which is a normal outcome
            // rather than an error.
            if (action != null) {
                logger.log(Level.INFO, "Applying enricher: " + className);
                return action.addRemark(request);
            } else {
                logger.log(Level.INFO, "No enricher has been provided for request, returning message un-enriched");
                return request.getCreatePassengerNameRecordRQ().getSpecialReqDetails();
            }
        } else {
            logger.log(Level.INFO, "Request contained insufficient information to determine enrichment requirements, returning as-is");
            return request.getCreatePassengerNameRecordRQ().getSpecialReqDetails();
        }

    }
    
    /**
     * Both IDs must be present. For agent ID _X9Z and client ID acme_corp, the result ends in
     * clients._X9Z_acme_corp.
     */
    public String createActionClassName(final RemarkRequest request) {
        final String clientId = this.getClientID(request);
        final String agentId = this.getAgentID(request);
        
        if(clientId != null && agentId != null) {
            logger.log(Level.INFO, "Guessing enrichment action class name for client " + clientId + " and agent " + agentId);
            return "com.dortanex.integration.sabre.supplier.booking.remarks.clients." + agentId + "_" + clientId;
        } else {
            logger.log(Level.INFO, "Request does not contain enough information to determine enrichment requirements: " + request);
            return null;
        }
    }
    
    /**
     * Only a missing class is tolerated, and it yields null. Any other failure while loading or
     * constructing the class is rethrown as a RuntimeException and stops enrichment. One such
     * failure is a class with no accessible no-argument constructor.
     */
    public RemarkAction loadEnricher(final String className) {
        try {
            @SuppressWarnings("unchecked")
            final Class<RemarkAction> c = (Class<RemarkAction>) Class.forName(className);
            return c.newInstance();
        } catch (ClassNotFoundException e) {
            logger.log(Level.INFO, "No such enricher (ignoring): " + className);
            return null;
        } catch (Exception e) {
            throw new RuntimeException("Failed to instantiate message enricher: " + className, e);
        }
    }
    
    /**
     * Walks the ticketing chain null-safely, and any missing link gives null.
     */
    public String getAgentID(final RemarkRequest request) {
        if (request != null && request.getCreatePassengerNameRecordRQ() != null && request.getCreatePassengerNameRecordRQ().getTravelItineraryAddInfo() != null
                && request.getCreatePassengerNameRecordRQ().getTravelItineraryAddInfo().getAgencyInfo() != null
                && request.getCreatePassengerNameRecordRQ().getTravelItineraryAddInfo().getAgencyInfo().getTicketing() != null
                && request.getCreatePassengerNameRecordRQ().getTravelItineraryAddInfo().getAgencyInfo().getTicketing().getPseudoCityCode() != null) {
            final String pcc = request.getCreatePassengerNameRecordRQ().getTravelItineraryAddInfo().getAgencyInfo().getTicketing().getPseudoCityCode();
            // Every character other than a letter, digit or underscore becomes an underscore. The
            // added leading underscore keeps a code that starts with a digit legal in a class
            // name, so A1-B becomes _A1_B.
            String agentID = pcc.replaceAll("\\W", "_");
            agentID = "_" + agentID; // Ensure it is a valid class name part
            logger.log(Level.INFO, "Returning PseudoCityCode " + pcc + " as agentID " + agentID);
            return agentID;
        }
        
        return null;
    }
    
    /**
     * Given urn:acme corp!, the steps strip urn:, then the trailing !, then turn the space into an
     * underscore, giving acme_corp. Given 9north, the result is _9north.
     */
    public String getClientID(final RemarkRequest request) {
        if (request != null && request.getBookingInstruction() != null && request.getBookingInstruction().getOrder() != null && request.getBookingInstruction().getOrder().getCompany() != null) {
            String clientID = request.getBookingInstruction().getOrder().getCompany();
            clientID = clientID.replaceFirst("\\A\\w+:[/]*", ""); // Strip leading scheme and slashes, if present
            clientID = clientID.replaceFirst("\\W+\\z", ""); // Strip trailing non-word characters
            clientID = clientID.replaceAll("\\W", "_"); // Replace remaining non-word characters
            // This check runs after the other rewrites, so it also catches a digit exposed by
            // stripping the scheme.
            if (clientID.matches("\\A[0-9]+.*")) {
                clientID = "_" + clientID; // Ensure it does not start with a digit
            }
            logger.log(Level.INFO, "Returning company URI " + request.getBookingInstruction().getOrder().getCompany() + " as clientID " + clientID);
            return clientID;
        }
        return null;
    }
    
}
