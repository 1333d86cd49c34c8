/*
 * Posts one AirTicketRQ to a remote SOAP endpoint and returns the AirTicketRS it answers with.
 * airTicketRQ marshals the request and passes the text, the action name and the caller's token to
 * getSoapResponse. That method builds an envelope with an ebXML MessageHeader and a WS-Security
 * header, sends it to the address taken from a system property and returns the reply as one
 * string. The caller then parses that string as SOAP and either throws on a fault or unmarshals
 * the body root.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.webservices.sabrexml._2011._10.AirTicketRQ;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRS;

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

public class AirTicket {

    private static final Logger logger = Logger.getLogger(AirTicket.class.getName());

    /**
     * A SOAP fault or a caught exception throws SabreError carrying its text, so callers never
     * receive null.
     */
    public static AirTicketRS airTicketRQ(AirTicketRQ airTicketRQ, String binarySecurityToken) throws SabreError {
        // Overwritten by the unmarshalled reply, the only path that reaches the return; every
        // other path throws.
        AirTicketRS response = new AirTicketRS();
        try {
            String payLoad = "";
            // Each call builds a fresh context bound to the request class alone; marshal rejects a
            // null request with IllegalArgumentException, which is not caught here.
            JAXBContext context = JAXBContext.newInstance(AirTicketRQ.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();
            m.marshal(airTicketRQ, sw);
            payLoad = sw.toString();
            String action = "AirTicketLLSRQ";

            // Comes back even when the HTTP status is an error, since the error stream is then
            // read, so a fault delivered with such a status is handled by the check below.
            String soapResponseString = getSoapResponse(payLoad, action, binarySecurityToken);

            //check for SOAP Faults
            InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
            // SAAJ parses the text as a SOAP 1.1 envelope; a reply that is empty or not SOAP fails
            // here or at getSOAPBody with SOAPException.
            SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(null, is);

            SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
            if (faultElement != null) {
                // The fault is serialized whole for the printout, while the SabreError message
                // carries only its faultstring.
                DOMSource source = new DOMSource(faultElement);
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String faultMessage = stringResult.toString();
                System.out.println("faultMessage: " + faultMessage);
                throw new SabreError("Sabre air ticket error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());

            } else {
//check the response message

                Document element = soapResponse.getSOAPBody().extractContentAsDocument();
                // The body's single element, whatever whitespace surrounds it, is the response. A
                // body without exactly one element throws SOAPException.
                DOMSource source = new DOMSource(element);
                // The extracted element is detached from the body and turned back into text by an
                // identity transform, then unmarshalled with a context that knows only
                // AirTicketRS.
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String payload = stringResult.toString();

                JAXBContext jaxbContext = JAXBContext.newInstance(AirTicketRS.class);
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                StringReader reader = new StringReader(payload);

                // An unknown root element gives UnmarshalException, a JAXBException, which the
                // first handler turns into SabreError.
                response = (AirTicketRS) jaxbUnmarshaller.unmarshal(reader);

            }
        } catch (JAXBException | TransformerFactoryConfigurationError e) {
            // JAXB errors arise in marshalling, creating either context or unmarshalling;
            // TransformerFactoryConfigurationError is an Error, caught so that a missing
            // transformer also becomes SabreError.
            logger.log(Level.SEVERE, null, e);
            throw new SabreError("Sabre air ticket error, due to: " + e);
        } catch (TransformerConfigurationException ex) {
            // Must precede the TransformerException handler: it is a subclass, and after its
            // parent it would be unreachable, a compile error.
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre air ticket error, due to: " + ex);
        } catch (TransformerException ex) {
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre air ticket error, due to: " + ex);
        } catch (SOAPException ex) {
            // Only SOAPExceptions from parsing and reading the reply land here; those from
            // building the request are wrapped in getSoapResponse.
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre air ticket error, due to: " + ex);
        } catch (IOException ex) {
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre air ticket error, due to: " + ex);
        }
        return response;
    }

    /**
     * Produces the raw reply with line breaks stripped; any of the caught failures is logged and
     * thrown as SabreError.
     */
    private static String getSoapResponse(String payLoad, String action, String binarySecurityToken) throws SabreError {
        String responseString = "";
        try {
            // Step 1. Create SOAP Message
            MessageFactory messageFactory = MessageFactory.newInstance();
            // The default factory yields a SOAP 1.1 message that already holds an empty header and
            // body, which are fetched below.
            SOAPMessage soapMessage = messageFactory.createMessage();

            // Step 2. SOAP Part
            SOAPPart soapPart = soapMessage.getSOAPPart();

            // Step 3. SOAP Envelope
            SOAPEnvelope envelope = soapPart.getEnvelope();
            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");

            // Step4. SOAP Body
            SOAPBody soapBody = envelope.getBody();
            SOAPHeader header = envelope.getHeader();
            //Step 5 Message Header

            SOAPElement MessageHeader = header.addChildElement("MessageHeader", "m",
                    "http://www.ebxml.org/namespaces/messageHeader");
            // Elements added with prefix m alone take the namespace declared on MessageHeader.
            SOAPElement From = MessageHeader.addChildElement("From", "m");
            SOAPElement PartyId = From.addChildElement("PartyId", "m");
            // Apart from Action, Description and the token, every header value here is a literal
            // identical across calls.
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
            SOAPElement Security = header.addChildElement("Security", "wsse",
                    "http://schemas.xmlsoap.org/ws/2002/12/secext");
            SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
            BinarySecurityToken.setAttribute("EncodingType", "wsse:Base64Binary");
            BinarySecurityToken.setAttribute("valueType", "String");
            BinarySecurityToken.addTextNode(binarySecurityToken);

            //Step5. Message Body
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness keeps the request root's namespace URI when the document goes
            // into the body; a payload that is not well-formed fails at parse with SAXException.
            builderFactory.setNamespaceAware(true);
            InputStream stream = new ByteArrayInputStream(payLoad.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(stream);
            // addDocument places the parsed root as the body content, and saveChanges then applies
            // the edits before the message is written.
            soapBody.addDocument(doc);
            soapMessage.saveChanges();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            String strMsg = new String(out.toByteArray());
            // keep the session token out of the log
            String loggedMsg = (binarySecurityToken == null || binarySecurityToken.isEmpty())
                    ? strMsg : strMsg.replace(binarySecurityToken, "***");
            // Masking is skipped for a null or empty token, because replace with an empty target
            // would insert the mask everywhere ("ab" becomes "***a***b***") and a null target
            // throws NullPointerException.
            logger.info("AirTicket request: " + loggedMsg);

            // Send SOAP Message to SOAP Server
            URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml");
            connection.setDoOutput(true);
            PrintWriter pw = new PrintWriter(connection.getOutputStream());
            pw.print(strMsg);
            pw.flush();
            // Closing the writer also closes the connection's output stream, completing the
            // request before the status is read.
            pw.close();
            connection.getResponseMessage();
            // Blocks until the reply arrives. For a 4xx or 5xx status the reply, a fault sent with
            // HTTP 500 too, is read from the error stream.
            connection.getResponseCode();
            // With a success status getErrorStream is null and the normal stream is read; an error
            // status with no body also gives null, and getInputStream then throws IOException.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                // Lines are joined with no separator, so a reply of <a>, <b/> and </a> on three
                // lines becomes <a><b/></a>.
                response.append(inputLine);
            }
            in.close();
            logger.info("AirTicket response: " + response);
            responseString = response.toString();

        } catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException e) {
            // UnsupportedOperationException and DOMException are unchecked but listed, so SAAJ and
            // DOM failures in building the message also end as SabreError.
            logger.log(Level.SEVERE, null, e);
            throw new SabreError("Sabre air ticket error, due to: " + e);
        }
        return responseString;
    }

    
}
