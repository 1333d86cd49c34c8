/*
 * Sends a cancel request to a remote travel proxy over HTTP and returns the parsed reply. The
 * public method marshals the caller's request object to XML. It then hands that text, an action
 * name and a security token to the private helper. The helper wraps the payload in a SOAP envelope
 * with an ebXML message header and a WS-Security token header, posts it, and returns the reply
 * body as one string, which the public method unmarshals into the response type. Any failure in
 * either step is logged and rethrown as the declared error type, and the class keeps no state
 * between calls.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.webservices.sabrexml._2011._10.OTACancelRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTACancelRS;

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
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class Sabre_OTA_Cancel {

    /**
     * Marshals with formatted output, so the payload carries line breaks and indentation, and
     * sends it under the action name OTA_CancelLLSRQ. The empty response built first never reaches
     * the caller unchanged: every path either reassigns it from the unmarshaller or throws.
     */
    public static OTACancelRS otaCancelRS(OTACancelRQ otaCancelRQ, String binarySecurityToken) throws SabreError {
        OTACancelRS response = new OTACancelRS();
        try {
            String payLoad = "";
            JAXBContext context = JAXBContext.newInstance(OTACancelRQ.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();
            m.marshal(otaCancelRQ, sw);
            payLoad = sw.toString();
            String action = "OTA_CancelLLSRQ";
            // A failure inside the helper arrives already wrapped in the declared error type. The
            // catch below handles only JAXB, stream and transformer-factory errors, so that error
            // propagates unchanged.
            String soapResponse = getSoapResponse(payLoad, action, binarySecurityToken);
            JAXBContext jaxbContext = JAXBContext.newInstance(OTACancelRS.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            StringReader reader = new StringReader(soapResponse);
            // DTDs and external entities are refused in the response
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader streamReader = inputFactory.createXMLStreamReader(reader);
            // Unmarshals from the configured stream reader rather than from the StringReader
            // directly, so the DTD and external-entity settings above apply to this parse.
            response = (OTACancelRS) jaxbUnmarshaller.unmarshal(streamReader);
        } catch (JAXBException | XMLStreamException | TransformerFactoryConfigurationError e) {
            // Logs at SEVERE with a null message, so the log entry's text and stack trace come
            // from the exception alone.
            Logger.getLogger(Sabre_OTA_Cancel.class.getName()).log(Level.SEVERE, null, e);
            throw new SabreError("Sabre cancel error, due to: " + e);
        }

        return response;
    }

    /**
     * Builds the envelope in a fixed order: namespace declarations, the ebXML MessageHeader, the
     * Security header, then the payload as body. It then serializes and posts the envelope and
     * returns the reply lines joined without separators. The action string fills both the Action
     * and Description elements.
     */
    private static String getSoapResponse(String payLoad, String action, String binarySecurityToken) throws SabreError {

        String responseString = "";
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

            // The m prefix is declared here with the ebXML namespace, and every later m-prefixed
            // child resolves through this declaration.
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
            // Passing the qualified name m:type to setAttribute writes an attribute with that
            // literal name.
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

            // DuplicateElimination is added as an empty element with no text.
            MessageHeader.addChildElement("DuplicateElimination", "m");

            SOAPElement Description = MessageHeader.addChildElement("Description", "m");
            Description.addTextNode(action);

            // Declares the wsse prefix, which the token element and the EncodingType attribute
            // value both rely on.
            SOAPElement Security = header.addChildElement("Security", "wsse", "http://schemas.xmlsoap.org/ws/2002/12/secext");

            SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
            BinarySecurityToken.setAttribute("EncodingType", "wsse:Base64Binary");
            BinarySecurityToken.setAttribute("valueType", "String");
            // The caller's token becomes this element's text. The logging step below masks this
            // same string.
            BinarySecurityToken.addTextNode(binarySecurityToken);

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness keeps the marshalled elements in their JAXB namespace when the
            // parsed document is moved into the SOAP body.
            builderFactory.setNamespaceAware(true);

            InputStream stream = new ByteArrayInputStream(payLoad.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(stream);
            // The parsed document's root element becomes the child of the SOAP body.
            soapBody.addDocument(doc);

            // Must run before writeTo so the serialized form and headers reflect every element
            // added above.
            soapMessage.saveChanges();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            // Decoded with the platform default charset. The unmasked string is what gets sent,
            // while only the masked copy is printed.
            String strMsg = new String(out.toByteArray());

            // the security token is masked in the printed request
            String loggedMsg = (binarySecurityToken == null || binarySecurityToken.isEmpty())
                    ? strMsg : strMsg.replace(binarySecurityToken, "***");
            System.out.println(loggedMsg);

            
            // The base address comes from the system property sabre.travelproxy.address, with the
            // built-in default if it is unset, and the fixed path is then appended. The property
            // should therefore hold only scheme, host and port, because a trailing slash would put
            // a double slash before TravelProxyTest.
            URL url = new URL(System.getProperty("sabre.travelproxy.address", "http://www.travel-proxy.example:8080") + "/TravelProxyTest/api/v1/AirCancel");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml");
            connection.setDoOutput(true);

            // The body must be fully written and the stream closed before the response is queried,
            // since the exchange is completed when the status is read.
            PrintWriter pw = new PrintWriter(connection.getOutputStream());
            pw.print(strMsg);
            pw.flush();
            pw.close();

            // Reading the status message completes the request. The response code read next comes
            // from the same exchange.
            String resp = connection.getResponseMessage();

            int responseCode = connection.getResponseCode();
            System.out.println("\nSending 'POST' cancel request to URL : " + url);
            System.out.println("Response Code : " + responseCode);
            System.out.println("Response msg : " + resp);
            
            // For status codes of 400 and above getInputStream throws an IOException, which the
            // catch below converts, so only successful replies reach the reading loop.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            // readLine drops line terminators, so a multi-line reply is concatenated into one
            // line, for example lines "<a>" and "</a>" become "<a></a>".
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            System.out.println("Sabre_OTA_Cancel layer response: "+response.toString());
            responseString = response.toString();

        } catch (IOException | UnsupportedOperationException | ParserConfigurationException
                | SOAPException | DOMException | SAXException e) {
            // Failures from building, sending or reading are all logged with their stack trace and
            // rethrown, so the caller never receives a partial response string.
            Logger.getLogger(Sabre_OTA_Cancel.class.getName()).log(Level.SEVERE, null, e);
            throw new SabreError("Sabre cancel error, due to: " + e);
        }

        return responseString;
    }
}
