/*
 * Sends a passenger-details request as a SOAP call and returns the unmarshalled response.
 * passengerDetailsRQ marshals the request with JAXB and passes the XML to getSoapResponse.
 * getSoapResponse wraps that XML in an envelope with an ebXML MessageHeader and a WS-Security
 * token, sends it through a SAAJ SOAPConnection and returns the reply as a SOAPMessage. The caller
 * then throws on a SOAP fault, or extracts and unmarshals the body's element. Unlike
 * EnhancedAirBook, each caught exception becomes a SabreError, and messages are printed to
 * standard output with the token masked.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.services.sp.pd.v3_3.PassengerDetailsRQ;
import com.zendanix.services.sp.pd.v3_3.PassengerDetailsRS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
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
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class PassengerDetails {

    /**
     * A SOAP fault and any caught failure are thrown as a SabreError.
     */
    public static PassengerDetailsRS passengerDetailsRQ(PassengerDetailsRQ passengerDetailsRQ, String binarySecurityToken) throws SabreError {

        PassengerDetailsRS response = new PassengerDetailsRS();
        try {
            String payLoad = "";
            JAXBContext context;
            context = JAXBContext.newInstance(PassengerDetailsRQ.class);
            Marshaller m = context.createMarshaller();
            // Indentation added here becomes whitespace text nodes when getSoapResponse parses the
            // payload into the body.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();
            m.marshal(passengerDetailsRQ, sw);
            payLoad = sw.toString();
            String action = "PassengerDetailsRQ";
            // The reply comes back already parsed, so unlike EnhancedAirBook there is no text
            // round trip before the fault check.
            SOAPMessage soapResponse = getSoapResponse(payLoad, action, binarySecurityToken);
            // A null fault means a normal reply and selects the unmarshalling branch.
            SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
            if (faultElement != null) {
                DOMSource source = new DOMSource(faultElement);
                StringWriter stringResult = new StringWriter();
                // The fault XML is serialized only for printing; the SabreError message appends
                // just the fault string after the fixed 'due to: ' prefix.
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String faultMessage = stringResult.toString();
                System.out.println("faultMessage: " + faultMessage);
                throw new SabreError("Sabre PassengerDetails error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());
            } else {
                //retrieve the element of soap message, whatever whitespace surrounds it
                Document element = soapResponse.getSOAPBody().extractContentAsDocument();
                // extractContentAsDocument has already thrown SOAPException if the body does not
                // hold exactly one element; the document is then written back to text for the
                // PassengerDetailsRS context.
                DOMSource source = new DOMSource(element);
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String message = stringResult.toString();
                JAXBContext jaxbContext = JAXBContext.newInstance(PassengerDetailsRS.class);
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                StringReader reader = new StringReader(message);
                // The cast throws ClassCastException, which is not caught here, if the body
                // element is not a PassengerDetailsRS.
                response = (PassengerDetailsRS) jaxbUnmarshaller.unmarshal(reader);
            }
            return response;
        } catch (JAXBException | SOAPException | TransformerException | TransformerFactoryConfigurationError ex) {
            Logger.getLogger(PassengerDetails.class.getName()).log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre PassengerDetails error, due to: " + ex.getMessage());
        }
    }

    /**
     * Builds the same ebXML-header envelope as EnhancedAirBook but sends it through a SAAJ
     * SOAPConnection. It returns the parsed reply; any of the caught exceptions is thrown as a
     * SabreError.
     */
    private static SOAPMessage getSoapResponse(String payLoad, String action, String binarySecurityToken) throws SabreError {
        SOAPMessage soapResponse = null;
        try {
            MessageFactory messageFactory = MessageFactory.newInstance();
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();
            SOAPEnvelope envelope = soapPart.getEnvelope();
            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
            SOAPBody soapBody = envelope.getBody();
            SOAPHeader header = envelope.getHeader();
            // The same fixed ebXML header as EnhancedAirBook: only Action and Description vary,
            // both set to action, while the party ids, conversation id, message id and timestamps
            // are literals.
            SOAPElement MessageHeader = header.addChildElement("MessageHeader", "m", "http://www.ebxml.org/namespaces/messageHeader");
            SOAPElement From = MessageHeader.addChildElement("From", "m");
            SOAPElement PartyId = From.addChildElement("PartyId", "m");
            PartyId.setAttribute("type", "urn:x12.org:IO5:01");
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
            // The session token goes in as the text of BinarySecurityToken and is masked out of
            // the two masked printouts below.
            SOAPElement Security = header.addChildElement("Security", "wsse", "http://schemas.xmlsoap.org/ws/2002/12/secext");
            SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
            BinarySecurityToken.setAttribute("EncodingType", "wsse:Base64Binary");
            BinarySecurityToken.setAttribute("valueType", "String");
            BinarySecurityToken.addTextNode(binarySecurityToken);
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness keeps the payload root's namespace URI when the document is
            // moved into the body.
            builderFactory.setNamespaceAware(true);
            InputStream stream = new ByteArrayInputStream(payLoad.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(stream);
            soapBody.addDocument(doc);
            // saveChanges updates the message from the parts built above before it is written out
            // for printing and sent.
            soapMessage.saveChanges();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            String strMsg = new String(out.toByteArray());
            System.out.println(maskToken(strMsg, binarySecurityToken));
            SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
            // A new connection is opened for each request and closed once the reply has been
            // written out.
            SOAPConnection soapConnection = soapConnectionFactory.createConnection();
            // Unlike EnhancedAirBook, the address from the sabre.address property or its default
            // is used as given, with no slash appended, and the default endpoint differs.
            String url = System.getProperty("sabre.address", "https://sws3-crt.cert.zendanix.com");
            
            System.out.println(soapMessage);
            // call sends the message and blocks until it returns the reply as a parsed
            // SOAPMessage; transport failures raise SOAPException, which is caught below.
            soapResponse = soapConnection.call(soapMessage, url);
            // out still holds the serialized request at this point, so requestAndResponse is the request
            // followed directly by the response, not the response alone.
            soapResponse.writeTo(out);
            String requestAndResponse = new String(out.toByteArray());
            System.out.println(maskToken(requestAndResponse, binarySecurityToken));
            soapConnection.close();
        } catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException ex) {
            Logger.getLogger(PassengerDetails.class.getName()).log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre PassengerDetails error, due to: " + ex.getMessage());
        }
        // Reached only when no exception was thrown, so the value returned is the reply from call.
        return soapResponse;
    }

    // Hides the session token before a message is printed.
    private static String maskToken(String message, String token) {
        // An empty token is returned unchanged because replace with an empty target would insert
        // '***' between every character, turning 'ab' into '***a***b***'.
        if (token == null || token.isEmpty()) {
            return message;
        }
        return message.replace(token, "***");
    }

}
