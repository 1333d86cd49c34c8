/*
 * Sends a low-fare search request object to a SOAP endpoint and turns the reply into a response
 * object. bargainFinderMaxRQ marshals the request to XML and hands that text, the action name and
 * the session token to getSoapResponse. getSoapResponse wraps the text in an envelope with a
 * messaging header and a security header, posts it over HTTP and returns the raw reply text. The
 * caller parses that reply, turns a Fault into an error and otherwise unmarshals the Body's
 * element. Apart from the static logger, nothing is shared between calls: each call builds its own
 * JAXB context, message and connection.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRQ;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRS;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class BargainFinderMax {

    /**
     * Shared by both methods: request and reply text are logged at INFO, and every caught failure
     * at SEVERE.
     */
    private static final Logger logger = Logger.getLogger(BargainFinderMax.class.getName());

    /**
     * A SOAP fault, a transport failure or an unreadable reply throws SabreError carrying its text.
     */
    public static OTAAirLowFareSearchRS bargainFinderMaxRQ(final OTAAirLowFareSearchRQ otaAirLowFareSearchRQ, String binarySecurityToken) throws SabreError {
        OTAAirLowFareSearchRS response = new OTAAirLowFareSearchRS();
        try {
            String payLoad = "";
            // A fresh JAXB context is built on every call; formatted output indents the XML, and
            // that whitespace is carried into the envelope body when getSoapResponse parses the
            // text.
            JAXBContext context = JAXBContext.newInstance(OTAAirLowFareSearchRQ.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();
            m.marshal(otaAirLowFareSearchRQ, sw);
            payLoad = sw.toString();
            String action = "BargainFinderMaxRQ";
            // The action name fills both the Action and the Description elements of the envelope
            // header.
            String soapResponseString = getSoapResponse(payLoad, action, binarySecurityToken);
            // The reply text is turned back into bytes with the platform default charset and
            // parsed as a full SOAP message, with no MIME headers supplied.
            InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
            SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(null, is);
            // getFault returns null when the Body holds no Fault element, and that selects the
            // success branch.
            SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
            if (faultElement != null) {
                DOMSource source = new DOMSource(faultElement);
                StringWriter stringResult = new StringWriter();
                // A transformer with no stylesheet copies the Fault element unchanged into text,
                // which is used only for the console print below.
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String faultMessage = stringResult.toString();
                System.out.println("faultMessage: " + faultMessage);
                // The thrown text carries only the faultstring value, not the serialized Fault
                // printed above.
                throw new SabreError("Sabre bargain finder max error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());
            } else {
                // The Body's single element, whatever whitespace surrounds it, is the response root.
                // A Body without exactly one element throws SOAPException.
                Document element = soapResponse.getSOAPBody().extractContentAsDocument();
                DOMSource source = new DOMSource(element);
                StringWriter stringResult = new StringWriter();
                // The extracted Document is serialized back to a string so that JAXB can read it
                // from a plain reader.
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String payload = stringResult.toString();
                // If the root element does not map to OTAAirLowFareSearchRS, unmarshal throws a
                // JAXBException, which the first catch turns into SabreError.
                JAXBContext jaxbContext = JAXBContext.newInstance(OTAAirLowFareSearchRS.class);
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                StringReader reader = new StringReader(payload);
                response = (OTAAirLowFareSearchRS) jaxbUnmarshaller.unmarshal(reader);
            }
        } catch (JAXBException | TransformerFactoryConfigurationError e) {
            // Each catch logs the stack trace with no message text and rethrows using the
            // exception's toString, so the text begins with the class name, e.g. "due to:
            // javax.xml.soap.SOAPException: ...".
            logger.log(Level.SEVERE, null, e);
            throw new SabreError("Sabre bargain finder max error, due to: " + e);
        } catch (TransformerConfigurationException ex) {
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre bargain finder max error, due to: " + ex);
        } catch (TransformerException ex) {
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre bargain finder max error, due to: " + ex);
        } catch (SOAPException ex) {
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre bargain finder max error, due to: " + ex);
        } catch (IOException ex) {
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre bargain finder max error, due to: " + ex);
        }
        // Only the success branch reaches this line, so the value returned here always comes from
        // unmarshal.
        return response;
    }

    /**
     * Builds the envelope, posts it, and returns the reply as one string. Any of the listed
     * exceptions is logged and thrown as SabreError.
     */
    private static String getSoapResponse(String payLoad, String action, String binarySecurityToken) throws SabreError {
        String responseString = "";
        try {
            // The default MessageFactory builds a SOAP 1.1 envelope whose Header and Body start
            // empty and are filled by the steps below.
            MessageFactory messageFactory = MessageFactory.newInstance();
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();

            SOAPEnvelope envelope = soapPart.getEnvelope();
            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");

            SOAPBody soapBody = envelope.getBody();
            SOAPHeader header = envelope.getHeader();
            // The m prefix is declared here, so each descendant below can be added with the prefix
            // alone; addChildElement resolves it from this ancestor.
            SOAPElement MessageHeader = header.addChildElement("MessageHeader", "m", "http://www.ebxml.org/namespaces/messageHeader");
            SOAPElement From = MessageHeader.addChildElement("From", "m");
            SOAPElement PartyId = From.addChildElement("PartyId", "m");
            PartyId.setAttribute("type", "urn:x12.org:IO5:01");
            // The party ids, CPAId, ConversationId, MessageId and both timestamps are fixed
            // literals that are identical on every request; only the action text and the token
            // vary between calls.
            PartyId.addTextNode("99999");
            SOAPElement To = MessageHeader.addChildElement("To", "m");
            SOAPElement PartyId1 = To.addChildElement("PartyId", "m");
            PartyId1.setAttribute("type", "urn:x12.org:IO5:01");
            PartyId1.addTextNode("123123");
            SOAPElement CPAId = MessageHeader.addChildElement("CPAId", "m");
            CPAId.addTextNode("ABC");
            SOAPElement ConversationId = MessageHeader.addChildElement("ConversationId", "m");
            ConversationId.addTextNode("ABC123");
            SOAPElement Service = MessageHeader.addChildElement("Service", "m");
            // Unlike the unprefixed type attribute on PartyId, this attribute name carries the m
            // prefix.
            Service.setAttribute("m:type", "OTA");
            SOAPElement Action = MessageHeader.addChildElement("Action", "m");
            Action.addTextNode(action);
            SOAPElement MessageData = MessageHeader.addChildElement("MessageData", "m");
            SOAPElement MessageId = MessageData.addChildElement("MessageId", "m");
            MessageId.addTextNode("mid:20001209-133003-2333@clientofsabre.com");
            SOAPElement Timestamp = MessageData.addChildElement("Timestamp", "m");
            Timestamp.addTextNode("2001-02-15T11:15:12Z");
            SOAPElement TimeToLive = MessageData.addChildElement("TimeToLive", "m");
            TimeToLive.addTextNode("2001-02-15T11:15:12Z");
            MessageHeader.addChildElement("DuplicateElimination", "m");
            SOAPElement Description = MessageHeader.addChildElement("Description", "m");
            Description.addTextNode(action);
            // The Security header sits beside MessageHeader under Header, in its own wsse
            // namespace, and carries the session token as the text of BinarySecurityToken.
            SOAPElement Security = header.addChildElement("Security", "wsse", "http://schemas.xmlsoap.org/ws/2002/12/secext");

            SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
            BinarySecurityToken.setAttribute("EncodingType", "wsse:Base64Binary");
            BinarySecurityToken.setAttribute("valueType", "String");
            BinarySecurityToken.addTextNode(binarySecurityToken);

            // Create and populate the element we want to add to the body
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness keeps the payload's elements in their namespaces; a parser
            // without it would produce nodes with no namespace URI inside the Body.
            builderFactory.setNamespaceAware(true);

            InputStream stream = new ByteArrayInputStream(payLoad.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(stream);
            // addDocument moves the parsed root element into the Body, and the Document must not
            // be used after that.
            soapBody.addDocument(doc);
            // saveChanges must run before writeTo so that the written message reflects every
            // element added above.
            soapMessage.saveChanges();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            // The serialized envelope is decoded with the platform default charset; this same
            // string is both logged and sent.
            String strMsg = new String(out.toByteArray());
            // keep the session token out of the log
            String loggedMsg = (binarySecurityToken == null || binarySecurityToken.isEmpty()) ? strMsg : strMsg.replace(binarySecurityToken, "****");
            // The guard before this line matters because replacing an empty target inserts the
            // mask between every character, e.g. "ab" would become "****a****b****".
            logger.info("BargainFinderMax request: " + loggedMsg);

            URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");

            connection.setRequestProperty("Content-Type", "text/xml");
            
            // setDoOutput must be set before getOutputStream, which otherwise throws
            // ProtocolException.
            connection.setDoOutput(true);
            PrintWriter pw = new PrintWriter(connection.getOutputStream());
            pw.print(strMsg);
            pw.flush();
            pw.close();

            // This call sends the request and reads the status line; its return value is
            // discarded.
            connection.getResponseMessage();
            // For status 400 and up the error stream holds the reply, so a fault returned with
            // HTTP 500 is read like any other.
            connection.getResponseCode();
            // getErrorStream is null for a successful status, so a 2xx reply falls through to
            // getInputStream; an error status with no body makes getInputStream throw IOException,
            // which is caught below.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            // readLine strips line terminators, so the reply lines are joined with nothing between
            // them.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            logger.info("BargainFinderMax response: " + response);
            responseString = response.toString();
        } catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException e) {
            logger.log(Level.SEVERE, null, e);
            throw new SabreError("Sabre bargain finder max error, due to: " + e);
        }
        return responseString;
    }
}
