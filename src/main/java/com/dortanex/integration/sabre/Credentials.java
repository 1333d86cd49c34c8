/*
 * Fetches the login credential stored for a company and a fixed supplier URI through the
 * CredentialsManager proxy, then turns its XML payload into a SabreCredential. getSabreCredential
 * sends the lookup, takes the first credential returned and hands it to parseSource. parseSource
 * reads username, password and pcc with three path expressions. Both failures the method raises
 * itself, no credential and an unparsable credential, go through createFailure. Exceptions from
 * the proxy call itself pass through unchanged.
 */
package com.dortanex.integration.sabre;

import com.dortanex.integration.sabre.proxy.SabreCredential;
import com.dortanex.itinerary.sync.service.FailureType;
import com.dortanex.itinerary.sync.service.soap.Failure;
import com.dortanex.transIT.tools.util.SchemaDateTimeUtility;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsRequest;
import com.dortanex.transit._2008a.suppliers.credentials.FindAllLoginCredentialsResponse;
import com.dortanex.transit._2008a.suppliers.credentialssoap.CredentialsManager;
import com.dortanex.xpath.xbobpath.XBobPathBuilder;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathExpressionException;

public class Credentials {
    
        public static SabreCredential getSabreCredential(CredentialsManager credentialsManagerProxy, String companyUri)
                throws Failure
        {
            FindAllLoginCredentialsRequest input = new FindAllLoginCredentialsRequest();
            input.setCorporateInfo(companyUri);
            input.setSupplierInfo("http://zendanix.com");

            FindAllLoginCredentialsResponse output = credentialsManagerProxy.findAllLoginCredentials(input);
            if (output.getLoginCredentials().size() > 0)
            {
                // With duplicates the call still succeeds: index 0 of the returned list wins, and
                // the extra entries only show up in the log.
                if (output.getLoginCredentials().size() > 1) {
                    logger.log(Level.SEVERE, "There is more than one credential for the supplier and company combo of: " + companyUri + " and " + "http://zendanix.com" + ", the first one will be used but this issue should be addressed.");
                }
                try
                {
                    return parseSource(output.getLoginCredentials().get(0));
                } catch (Exception exception) {
                    String msg = "Unable to parse the " + "http://zendanix.com" + " credential for the company " + companyUri;
                    logger.log(Level.SEVERE, msg);
                    throw createFailure(msg, "PT5M", FailureType.TEMPORARY);
                }

            }

            String msg = "There is no  " + "http://zendanix.com" + " credential for the company " + companyUri;
            logger.log(Level.SEVERE, msg);
            throw createFailure(msg, "PT5M", FailureType.TEMPORARY);
        }

        private static SabreCredential parseSource(CredentialInfo credentialInfo)
                throws XPathExpressionException
        {
            SabreCredential sabreCredential = new SabreCredential();

            // The payload is an untyped Object, and each expression below is evaluated against
            // this same node. The *: steps match credential, username, password and pcc in any
            // namespace.
            Object credentialNode = credentialInfo.getCredential();

            XBobPathBuilder xbobpathBuilder = XBobPathBuilder.newInstance();
            
            sabreCredential.setUsername(xbobpathBuilder
                    .parse("//*:credential/*:username")
                    .evaluate(credentialNode));
            sabreCredential.setPassword(xbobpathBuilder
                    .parse("//*:credential/*:password")
                    .evaluate(credentialNode));
            sabreCredential.setPseudoCityCode(xbobpathBuilder
                    .parse("//*:credential/*:pcc")
                    .evaluate(credentialNode));

            return sabreCredential;
        }
    	
    	/**
    	 * Fills the fault bean with the problem text, the retry delay built from a duration string
    	 * such as "PT5M", and the failure type. It then wraps the bean in the soap Failure, whose
    	 * message is the same problem text.
    	 */
    	public static com.dortanex.itinerary.sync.service.soap.Failure createFailure(String problem, String retryDelay, FailureType type)
    	{
    		com.dortanex.itinerary.sync.service.Failure fault = new com.dortanex.itinerary.sync.service.Failure();
            fault.setReasonForFailure(problem);
            fault.setSuggestedRetryAfter(SchemaDateTimeUtility.newDuration(retryDelay));
            fault.setType(type);
            
            return new com.dortanex.itinerary.sync.service.soap.Failure(problem, fault);
    	}
        /**
         * Static, so it is set up when the class loads and is ready before any method runs, even
         * though it is declared last.
         */
        private static final Logger logger = Logger.getLogger(Credentials.class.getName());
    }
