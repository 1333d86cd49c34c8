/*
 * Sends one AirPricingNoPNRRQ to a remote SOAP endpoint and returns the typed AirPricingNoPNRRS.
 * airPricingNoPNRRQ marshals the request to XML text and passes it, with a fixed action name and
 * the caller's token, to getSoapResponse. That method wraps the text in an envelope with an ebXML
 * MessageHeader and a WS-Security header, posts it over HTTP and returns the reply as one string.
 * The reply is parsed back into a SOAP message and checked for a fault, and its body root is
 * unmarshalled into the response type. Both methods are static and share only the static logger.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.webservices.sabrexml._2003._07.AirPricingNoPNRRQ;
import com.zendanix.webservices.sabrexml._2003._07.AirPricingNoPNRRS;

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

public class AirPricingNoPNR {

    private static final Logger logger = Logger.getLogger(AirPricingNoPNR.class.getName());

    /**
     * Marshals the request, posts it in an ebXML/WS-Security envelope and unmarshals the reply. A
     * SOAP fault or any caught failure throws SabreError carrying its text, never returns null.
     */
    public static AirPricingNoPNRRS airPricingNoPNRRQ(AirPricingNoPNRRQ airPricingNoPNRRQ, String binarySecurityToken) throws SabreError {
        // Replaced by the unmarshalled reply; every other way out of the try throws, so a caller
        // never gets this empty object.
        AirPricingNoPNRRS response = new AirPricingNoPNRRS();
        try {
            String payLoad = "";
            // A new context bound only to the request class is built on each call; a null request
            // makes marshal throw IllegalArgumentException, which no handler here catches.
            JAXBContext context = JAXBContext.newInstance(AirPricingNoPNRRQ.class);
            Marshaller m = context.createMarshaller();
            // Formatted output adds indentation between elements, which stays as whitespace in the
            // parsed body and so appears in the logged and posted request.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();
            m.marshal(airPricingNoPNRRQ, sw);
            payLoad = sw.toString();
            String action = "PO_NoPNRPricingRQ";

            // Returns even for an HTTP error status, because the error stream is read then, so a
            // fault sent with status 500 reaches the fault check below.
            String soapResponseString = getSoapResponse(payLoad, action, binarySecurityToken);
            // An empty or non-SOAP reply fails with SOAPException, either while it is parsed here
            // or when the body is read.
            InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
            SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(null, is);

            // On a fault the text goes to standard output and is thrown.
            SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
            if (faultElement != null) {
                // An identity transform copies the whole fault element, detail included, as XML
                // for the printout, while the thrown message keeps only the faultstring after its
                // fixed prefix.
                DOMSource source = new DOMSource(faultElement);
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String faultMessage = stringResult.toString();
                System.out.println("faultMessage: " + faultMessage);
                throw new SabreError("Sabre air pricing error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());

            } else {
                //check the response message
                Document element = soapResponse.getSOAPBody().extractContentAsDocument();
                // The body's single element, whatever whitespace surrounds it, is taken as the
                // response root. A body without exactly one element throws SOAPException.
                DOMSource source = new DOMSource(element);
                // extractContentAsDocument also detaches that element from the body; the identity
                // transform turns it back into text for a context bound to the response class.
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String payload = stringResult.toString();

                // Only AirPricingNoPNRRS is bound, so a reply root the context does not know fails
                // with UnmarshalException, a JAXBException, and ends as SabreError.
                JAXBContext jaxbContext = JAXBContext.newInstance(AirPricingNoPNRRS.class);
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                StringReader reader = new StringReader(payload);
                response = (AirPricingNoPNRRS) jaxbUnmarshaller.unmarshal(reader);
            }
        } catch (JAXBException | TransformerFactoryConfigurationError e) {
            // JAXB failures come from marshalling, building either context or unmarshalling;
            // TransformerFactoryConfigurationError is an Error, listed so a missing transformer
            // also ends as SabreError.
            Logger.getLogger(AirPricingNoPNR.class.getName()).log(Level.SEVERE, null, e);
            throw new SabreError("Sabre air pricing error, due to: " + e);
        } catch (TransformerConfigurationException ex) {
            // Each handler logs and throws SabreError carrying the cause.
            Logger.getLogger(AirPricingNoPNR.class.getName()).log(Level.SEVERE, null, ex);
            // This handler must stay ahead of the TransformerException one: it catches a subclass,
            // and after its parent it would be unreachable and would not compile.
            throw new SabreError("Sabre air pricing error, due to: " + ex);
        } catch (TransformerException ex) {
            Logger.getLogger(AirPricingNoPNR.class.getName()).log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre air pricing error, due to: " + ex);
        } catch (SOAPException ex) {
            Logger.getLogger(AirPricingNoPNR.class.getName()).log(Level.SEVERE, null, ex);
            // SOAPException here comes from parsing the reply, reading its body or extracting the
            // content; those raised while building and sending are wrapped inside getSoapResponse.
            throw new SabreError("Sabre air pricing error, due to: " + ex);
        } catch (IOException ex) {
            Logger.getLogger(AirPricingNoPNR.class.getName()).log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre air pricing error, due to: " + ex);
        }
        return response;
    }

    /**
     * Returns the raw response text with line breaks removed; if building, sending or reading
     * fails it throws SabreError.
     */
    private static String getSoapResponse(String payLoad, String action, String binarySecurityToken) throws SabreError {

        String responseString = "";
        try {

        // Create SOAP Message
            MessageFactory messageFactory = MessageFactory.newInstance();
            // The default factory makes SOAP 1.1 messages that already hold an empty header and
            // body, which is why both are fetched below rather than added.
            SOAPMessage soapMessage = messageFactory.createMessage();

        // SOAP Part
            SOAPPart soapPart = soapMessage.getSOAPPart();

            // SOAP Envelope
            SOAPEnvelope envelope = soapPart.getEnvelope();
            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");

            // SOAP Body
            SOAPBody soapBody = envelope.getBody();
            SOAPHeader header = envelope.getHeader();

            //Message Header
            SOAPElement MessageHeader = header.addChildElement("MessageHeader", "m",
                    "http://www.ebxml.org/namespaces/messageHeader");
            // Children added with only the prefix m resolve it through the declaration on
            // MessageHeader, so they share its namespace.
            SOAPElement From = MessageHeader.addChildElement("From", "m");
            SOAPElement PartyId = From.addChildElement("PartyId", "m");
            // This and the other header literals below are the same on every call; only Action,
            // Description and the token come from the arguments.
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

            //Message Body
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness lets the request root keep its namespace URI once it is moved
            // into the body.
            builderFactory.setNamespaceAware(true);
            InputStream stream = new ByteArrayInputStream(payLoad.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(stream);
            // addDocument puts the parsed root element into the body as its content; payload text
            // that is not well-formed XML has already failed at parse with SAXException.
            soapBody.addDocument(doc);
            soapMessage.saveChanges();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            String strMsg = new String(out.toByteArray());
            // keep the session token out of the log
            String loggedMsg = (binarySecurityToken == null || binarySecurityToken.isEmpty())
                    ? strMsg : strMsg.replace(binarySecurityToken, "***");
            // The null and empty checks matter: String.replace with an empty target inserts the
            // mask at every position, as "ab".replace("", "***") gives "***a***b***", and a null
            // target throws NullPointerException.
            logger.info("AirPricingNoPNR request: " + loggedMsg);

            // Send SOAP Message to SOAP Server
            URL url = new URL("https://webservices3.zendanix.com/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml");
            // Needed before getOutputStream, which otherwise throws ProtocolException.
            connection.setDoOutput(true);
            PrintWriter pw = new PrintWriter(connection.getOutputStream());
            pw.print(strMsg);
            pw.flush();
            // Closing the writer closes the connection's output stream and ends the request body
            // before the status is read.
            pw.close();
            // getResponseCode waits for the reply. On a 4xx or 5xx status the reply, a fault sent
            // with such a status too, is read from the error stream.
            connection.getResponseMessage();
            connection.getResponseCode();
            // getErrorStream is null for a success status, so the normal stream is read; an error
            // status with no body also gives null, and getInputStream then throws IOException.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                // readLine drops each line terminator and none is put back, so a reply sent as
                // <a>, <b/> and </a> on three lines becomes <a><b/></a>.
                response.append(inputLine);
            }
            in.close();
            logger.info("AirPricingNoPNR response: " + response);
            responseString = response.toString();

        } catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException e) {
            // UnsupportedOperationException and DOMException are unchecked; they are listed so
            // SAAJ and DOM failures while building the message also end as SabreError.
            logger.log(Level.SEVERE, null, e);
            throw new SabreError("Sabre air pricing error, due to: " + e);
        }
        return responseString;
    }

}
