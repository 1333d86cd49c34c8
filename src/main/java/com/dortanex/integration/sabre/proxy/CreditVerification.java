/*
 * Sends a CreditVerificationRQ to Sabre over SOAP and turns the reply into a CreditVerificationRS.
 * creditVerificationRQ marshals the request with JAXB. getSoapResponse wraps that XML in an
 * envelope whose header carries an ebXML MessageHeader and the session token, posts it over HTTP
 * and returns the reply as text. The caller parses that text back into a SOAP message, turns a
 * Fault into a SabreError, and otherwise serializes the body content and unmarshals it with JAXB.
 * The endpoint comes from the sabre.address system property, read on each call, so changing the
 * property redirects later requests.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.webservices.sabrexml._2011._10.CreditVerificationRQ;
import com.zendanix.webservices.sabrexml._2011._10.CreditVerificationRS;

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

/**
 * Static SOAP client for the CreditVerificationLLSRQ action, with the same envelope and transport
 * as DesignatePrinter and AirTicket.
 */
public class CreditVerification {

    /**
     * Shared logger for the request and response messages; the catch blocks fetch the same named
     * logger again through Logger.getLogger.
     */
    private static final Logger logger = Logger.getLogger(CreditVerification.class.getName());

    /**
     * A fault, a transport failure or a parse failure throws SabreError carrying its text.
     */
    public static CreditVerificationRS creditVerificationRQ(CreditVerificationRQ creditVerificationRQ, String binarySecurityToken) throws SabreError {
        CreditVerificationRS response = new CreditVerificationRS();
        try {
            String payLoad = "";
            // A new JAXBContext and Marshaller are built on every call; the marshalled text is
            // what getSoapResponse parses back into a DOM for the SOAP body.
            JAXBContext context = JAXBContext.newInstance(CreditVerificationRQ.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();
            m.marshal(creditVerificationRQ, sw);
            payLoad = sw.toString();
            // Used as both the Action and Description header values.
            String action = "CreditVerificationLLSRQ";

            // getSoapResponse reports its own envelope-building and transport failures as
            // SabreError and returns the whole reply as one string.
            String soapResponseString = getSoapResponse(payLoad, action, binarySecurityToken);

            InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
            // Parses the reply text as a SOAP 1.1 message, the protocol MessageFactory.newInstance
            // gives by default; null means no MIME headers are supplied.
            SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(null, is);

            // getFault returns null when the body holds no Fault element, and that choice selects
            // the success branch.
            SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
            if (faultElement != null) {
                // The full fault XML is only printed to standard output; the SabreError carries
                // just the faultstring text.
                DOMSource source = new DOMSource(faultElement);
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String faultMessage = stringResult.toString();
                System.out.println("faultMessage: " + faultMessage);
                throw new SabreError("Sabre credit verification error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());
            } else {
                // The body's single element is the response.
                Document element = soapResponse.getSOAPBody().extractContentAsDocument();
                // extractContentAsDocument throws SOAPException unless the body has exactly one
                // child element, which lands in the SOAPException catch below; it also detaches
                // that element from the message.
                DOMSource source = new DOMSource(element);
                StringWriter stringResult = new StringWriter();
                // The DOM is written out as text and read back through a JAXB Unmarshaller, so the
                // root element's name and namespace must be ones JAXB maps to
                // CreditVerificationRS.
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String payload = stringResult.toString();

                JAXBContext jaxbContext = JAXBContext.newInstance(CreditVerificationRS.class);
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                StringReader reader = new StringReader(payload);
                response = (CreditVerificationRS) jaxbUnmarshaller.unmarshal(reader);
            }
        } catch (JAXBException | TransformerFactoryConfigurationError ex) {
            Logger.getLogger(CreditVerification.class.getName()).log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre credit verification error, due to: " + ex);
        } catch (TransformerConfigurationException ex) {
            Logger.getLogger(CreditVerification.class.getName()).log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre credit verification error, due to: " + ex);
        } catch (TransformerException ex) {
            Logger.getLogger(CreditVerification.class.getName()).log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre credit verification error, due to: " + ex);
        } catch (SOAPException ex) {
            Logger.getLogger(CreditVerification.class.getName()).log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre credit verification error, due to: " + ex);
        } catch (IOException ex) {
            Logger.getLogger(CreditVerification.class.getName()).log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre credit verification error, due to: " + ex);
        }
        return response;
    }

    /**
     * Wraps the payload in an envelope with the ebXML MessageHeader and the Security
     * BinarySecurityToken, posts it, and returns the reply with line breaks stripped; a failure
     * throws SabreError.
     */
    private static String getSoapResponse(String payLoad, String action, String binarySecurityToken) throws SabreError {
        // Returned as is, so an empty reply body gives an empty string; any exception throws
        // instead of returning.
        String responseString = "";
        try {
            // Builds a SOAP 1.1 message whose envelope already has an empty header and body.
            MessageFactory messageFactory = MessageFactory.newInstance();
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();

            SOAPEnvelope envelope = soapPart.getEnvelope();
            // The envelope declares the SOAP encoding, XML Schema and schema-instance prefixes
            // alongside its own.
            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");

            SOAPBody soapBody = envelope.getBody();
            SOAPHeader header = envelope.getHeader();

            // The ebXML header is in the m namespace; later children give only the prefix, which
            // SAAJ resolves against this declaration, so all of them land in the same namespace.
            SOAPElement MessageHeader = header.addChildElement("MessageHeader", "m",
                    "http://www.ebxml.org/namespaces/messageHeader");
            // The party, agreement and conversation values are fixed literals; only Action and
            // Description vary, both set from the action argument.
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
            // setAttribute is the plain DOM call, so the attribute is written with the literal
            // name m:type.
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
            // DuplicateElimination is sent as an empty element.
            MessageHeader.addChildElement("DuplicateElimination", "m");
            SOAPElement Description = MessageHeader.addChildElement("Description", "m");
            Description.addTextNode(action);

            // The session token travels as the text of a WS-Security BinarySecurityToken in its
            // own wsse namespace.
            SOAPElement Security = header.addChildElement("Security", "wsse",
                    "http://schemas.xmlsoap.org/ws/2002/12/secext");
            SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
            BinarySecurityToken.setAttribute("EncodingType", "wsse:Base64Binary");
            BinarySecurityToken.setAttribute("valueType", "String");
            BinarySecurityToken.addTextNode(binarySecurityToken);

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness keeps the payload's elements in their JAXB namespace when the
            // parsed document is moved into the body.
            builderFactory.setNamespaceAware(true);
            InputStream stream = new ByteArrayInputStream(payLoad.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(stream);
            // addDocument moves the parsed root element into the SOAP body; saveChanges then
            // settles the message before it is written out.
            soapBody.addDocument(doc);
            soapMessage.saveChanges();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            String strMsg = new String(out.toByteArray());
            // the security token is masked in the log
            String loggedMsg = (binarySecurityToken == null || binarySecurityToken.isEmpty())
                    ? strMsg : strMsg.replace(binarySecurityToken, "***");
            // The null and empty checks above matter: String.replace with an empty target would
            // insert the mask between every character, and a null target would throw.
            logger.info("CreditVerification request: " + loggedMsg);

            // The base address gets a trailing slash appended, so the property's value is given
            // without one.
            URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/");
            // A POST with a text/xml body; setDoOutput is needed before getOutputStream can carry
            // the request body.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml");
            connection.setDoOutput(true);
            // PrintWriter encodes with the platform default charset; closing it finishes the
            // request body before the status is read.
            PrintWriter pw = new PrintWriter(connection.getOutputStream());
            pw.print(strMsg);
            pw.flush();
            pw.close();
            // Reading the status message forces the request to be sent and the response headers to
            // be read.
            connection.getResponseMessage();
            // A reply with status 400 or above, a fault sent with HTTP 500 too, is read from the error stream.
            connection.getResponseCode();
            // getErrorStream returns null for a successful status, so the body comes from the
            // error stream for status 400 and above and from the input stream otherwise.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();
            // readLine drops the line terminators and the lines are appended without separators,
            // which is why the returned text has no line breaks.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            logger.info("CreditVerification response: " + response);
            responseString = response.toString();
        } catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException ex) {
            Logger.getLogger(CreditVerification.class.getName()).log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre credit verification error, due to: " + ex);
        }
        return responseString;
    }
}
