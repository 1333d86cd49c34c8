/*
 * Sends a SabreCommandLLS request to the Sabre web services over SOAP and turns the reply into a
 * SabreCommandLLSRS object. sabreCommandRQ marshals the request object to XML text and passes it,
 * with the action name and the token, to getSoapResponse. getSoapResponse wraps the text in a SOAP
 * envelope with an ebXML MessageHeader and a WS-Security header, logs it with the token hidden by
 * maskToken, POSTs it and returns the reply text. sabreCommandRQ then parses that text as a SOAP
 * message and either throws SabreError with the fault string or unmarshals the body content. All
 * methods are static and share only the logger, and each caught failure surfaces as SabreError.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRQ;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRS;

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

public class SabreCommand {

    /**
     * Shared by both network methods: INFO entries hold the full request and reply with the token
     * masked, and SEVERE entries hold each caught exception with a null message.
     */
    private static final Logger logger = Logger.getLogger(com.dortanex.integration.sabre.proxy.SabreCommand.class.getName());

    /**
     * Marshals the request, posts it in a SOAP envelope and unmarshals the body's single element.
     * A SOAP fault or any caught exception throws SabreError carrying its text.
     */
    public static SabreCommandLLSRS sabreCommandRQ(SabreCommandLLSRQ sabreCommandLLSRQ, String binarySecurityToken) throws SabreError {
        SabreCommandLLSRS response = new SabreCommandLLSRS();
        try {
            String payLoad = "";
            JAXBContext context = JAXBContext.newInstance(SabreCommandLLSRQ.class);
            Marshaller m = context.createMarshaller();
            // Indentation only changes the text layout. getSoapResponse reparses the payload into
            // a DOM before inserting it, so the envelope gets the same elements either way.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();
            m.marshal(sabreCommandLLSRQ, sw);
            payLoad = sw.toString();
            // Becomes the text of both the Action and the Description elements of the ebXML
            // header.
            String action = "SabreCommandLLSRQ";
            String soapResponseString = getSoapResponse(payLoad, action, binarySecurityToken);
            // getBytes uses the platform default charset, the same one the reply reader used to
            // build this string.
            InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
            SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(null, is);
            // getFault returns null when the body has no Fault child, and that selects the success
            // branch.
            SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
            // A fault is printed and thrown.
            if (faultElement != null) {
                // The fault is serialized to XML only for standard output. The thrown message uses
                // the fault string alone, as "Sabre command error, due to: " followed by that
                // string.
                DOMSource source = new DOMSource(faultElement);
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String faultMessage = stringResult.toString();
                System.out.println("faultMessage: " + faultMessage);
                // This SabreError is not one of the types caught below, so it leaves the method as
                // is instead of being logged and wrapped again.
                throw new SabreError("Sabre command error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());
            } else {
                // Expects the body's single element, whatever whitespace surrounds it, to be the
                // response element. A body without exactly one element throws SOAPException.
                Document element = soapResponse.getSOAPBody().extractContentAsDocument();
                // The extracted document is written back to text and unmarshalled from that text
                // with a context for the response class. An unknown root element throws
                // UnmarshalException, a JAXBException, which becomes SabreError below.
                DOMSource source = new DOMSource(element);
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String payload = stringResult.toString();
                JAXBContext jaxbContext = JAXBContext.newInstance(SabreCommandLLSRS.class);
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                StringReader reader = new StringReader(payload);
                response = (SabreCommandLLSRS) jaxbUnmarshaller.unmarshal(reader);
            }
        } catch (JAXBException | TransformerFactoryConfigurationError e) {
            logger.log(Level.SEVERE, null, e);
            throw new SabreError("Sabre command error, due to: " + e);
        } catch (TransformerConfigurationException ex) {
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre command error, due to: " + ex);
        } catch (TransformerException ex) {
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre command error, due to: " + ex);
        } catch (SOAPException ex) {
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre command error, due to: " + ex);
        } catch (IOException ex) {
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre command error, due to: " + ex);
        }
        return response;
    }

    /**
     * Builds a SOAP 1.1 envelope with an ebXML MessageHeader and a WS-Security token, posts it,
     * and returns the reply. Any of the listed exceptions is logged and thrown as SabreError.
     */
    private static String getSoapResponse(String payLoad, String action, String binarySecurityToken) throws SabreError {
        String responseString = "";
        try {
            MessageFactory messageFactory = MessageFactory.newInstance();
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();
            SOAPEnvelope envelope = soapPart.getEnvelope();
            // Declared on the envelope so the prefixes are in scope for every element in the
            // header and body.
            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
            SOAPBody soapBody = envelope.getBody();
            SOAPHeader header = envelope.getHeader();
            // Add child element with the specified name.
            SOAPElement MessageHeader
                    = header.addChildElement("MessageHeader", "m", "http://www.ebxml.org/namespaces/messageHeader");
            // Apart from Action and Description, every value under MessageHeader is a fixed
            // literal, so each request carries the same parties, CPAId, ConversationId, MessageId
            // and timestamps.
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
            // The m prefix is part of the attribute name given here, while the PartyId type
            // attributes carry no prefix.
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
            // Added empty, with no text or children.
            MessageHeader.addChildElement("DuplicateElimination", "m");
            SOAPElement Description = MessageHeader.addChildElement("Description", "m");
            Description.addTextNode(action);
            SOAPElement Security
                    = header.addChildElement("Security", "wsse", "http://schemas.xmlsoap.org/ws/2002/12/secext");
            // The caller's token goes in unchanged as text. maskToken later searches the logged
            // message for this same string.
            SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
            BinarySecurityToken.setAttribute("EncodingType", "wsse:Base64Binary");
            BinarySecurityToken.setAttribute("valueType", "String");
            BinarySecurityToken.addTextNode(binarySecurityToken);
            // Import xml document
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness makes the parsed payload elements keep their namespace URIs when
            // they are imported into the body.
            builderFactory.setNamespaceAware(true);
            InputStream is = new ByteArrayInputStream(payLoad.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(is);
            // addDocument moves the document's root element into the body, and under the SAAJ
            // contract the doc object must not be used afterwards.
            soapBody.addDocument(doc);
            // saveChanges brings the message's structure and MIME headers up to date before
            // writeTo serializes it.
            soapMessage.saveChanges();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            String strMsg = new String(out.toByteArray());
            logger.info("SabreCommand request: " + maskToken(strMsg, binarySecurityToken));
            // Send data using HTTPURLConnection
            URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // text/xml is the SOAP 1.1 content type, which matches the default protocol of
            // MessageFactory.newInstance.
            connection.setRequestProperty("Content-Type", "text/xml");
            connection.setDoOutput(true);
            PrintWriter pw = new PrintWriter(connection.getOutputStream());
            pw.print(strMsg);
            pw.flush();
            pw.close();
            // These calls send the request, and their values are unused. For a 4xx or 5xx status
            // the reply, a fault body too, is read from the error stream.
            connection.getResponseMessage();
            connection.getResponseCode();
            // Reading response
            BufferedReader in
                    = new BufferedReader(new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();
            // readLine drops line terminators, so the lines are joined with nothing between them.
            // A reply of the two lines "<a>" and "</a>" becomes "<a></a>".
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            logger.info("SabreCommand response: " + maskToken(response.toString(), binarySecurityToken));
            responseString = response.toString();
        } catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException e) {
            logger.log(Level.SEVERE, null, e);
            throw new SabreError("Sabre command error, due to: " + e);
        }
        return responseString;
    }

    // Hides the session token before a message is written to the log.
    private static String maskToken(String text, String token) {
        // An empty token is skipped because String.replace with an empty target inserts the mask
        // between every character: replacing "" in "ab" gives "****a****b****".
        if (token == null || token.isEmpty()) {
            return text;
        }
        // replace matches the token literally, not as a regex, and covers every occurrence.
        return text.replace(token, "****");
    }
}
