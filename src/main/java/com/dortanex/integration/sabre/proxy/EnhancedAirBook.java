/*
 * Sends an air-booking request as a SOAP call and turns the reply into a response object.
 * enhancedAirBookRQ marshals the request with JAXB and hands the XML to getSoapResponse.
 * getSoapResponse parses that XML into a DOM, wraps it in an envelope with an ebXML MessageHeader
 * and a WS-Security token, posts it over HttpURLConnection and returns the reply as text. The
 * caller reparses that text as a SOAP message, then either throws on a fault or unmarshals the
 * body's element. maskToken strips the session token from both logged messages.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRS;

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

public class EnhancedAirBook {
    
    private static final Logger logger = Logger.getLogger(EnhancedAirBook.class.getName());

    /**
     * Marshals the request, wraps it in a SOAP envelope with an ebXML MessageHeader and the
     * session token, posts it and unmarshals the body's element. On a SOAP fault the fault is
     * printed and thrown as a SabreError.
     */
    public static EnhancedAirBookRS enhancedAirBookRQ(EnhancedAirBookRQ enhancedAirBookRQ, String binarySecurityToken) throws Exception {

        EnhancedAirBookRS response = new EnhancedAirBookRS();
        try {
            String payLoad = "";
            JAXBContext context;
            context = JAXBContext.newInstance(EnhancedAirBookRQ.class);
            Marshaller m = context.createMarshaller();
            // Formatted output adds indentation and line breaks to the XML that getSoapResponse
            // reparses; they become whitespace text nodes in the body, not extra elements.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();
            m.marshal(enhancedAirBookRQ, sw);
            payLoad = sw.toString();
            String action = "EnhancedAirBookRQ";
            // The returned text is the raw reply with its line breaks removed, because
            // getSoapResponse joins the lines without any separator.
            String soapResponseString = getSoapResponse(payLoad, action, binarySecurityToken);
            InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
            // The default factory parses the text as a SOAP 1.1 message, the same protocol as the
            // envelope getSoapResponse builds; a reply that is not well-formed SOAP fails here or
            // at getSOAPBody with SOAPException, which is caught below.
            SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(null, is);
            // getFault returns null when the body holds no Fault element, which selects the
            // unmarshalling branch.
            SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
            if (faultElement != null) {
                DOMSource source = new DOMSource(faultElement);
                StringWriter stringResult = new StringWriter();
                // The fault is serialized only so its full XML can be printed to standard output;
                // the thrown error carries just the fault string.
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String faultMessage = stringResult.toString();
                System.out.println("faultMessage: " + faultMessage);
                throw new SabreError("Sabre EnhancedAirBook error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());
            } else {
                // The body's single element is read, whatever whitespace surrounds it. An empty
                // body throws SOAPException.
                Document element = soapResponse.getSOAPBody().extractContentAsDocument();
                DOMSource source = new DOMSource(element);
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String payload = stringResult.toString();
                // The element's text is unmarshalled with a context bound to EnhancedAirBookRS; a
                // root element that does not map to it makes the unmarshaller throw JAXBException.
                JAXBContext jaxbContext = JAXBContext.newInstance(EnhancedAirBookRS.class);     
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                StringReader reader = new StringReader(payload);
                response = (EnhancedAirBookRS) jaxbUnmarshaller.unmarshal(reader);
            }
            return response;
        } catch (JAXBException | TransformerFactoryConfigurationError ex) {
            Logger.getLogger(EnhancedAirBook.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EnhancedAirBook error, due to: " + ex.getMessage());
        } catch (TransformerConfigurationException ex) {
            Logger.getLogger(EnhancedAirBook.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EnhancedAirBook error, due to: " + ex.getMessage());
        } catch (TransformerException ex) {
            Logger.getLogger(EnhancedAirBook.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EnhancedAirBook error, due to: " + ex.getMessage());
        } catch (SOAPException ex) {
            Logger.getLogger(EnhancedAirBook.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EnhancedAirBook error, due to: " + ex.getMessage());
        } catch (IOException ex) {
            Logger.getLogger(EnhancedAirBook.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EnhancedAirBook error, due to: " + ex.getMessage());
        }
    }

    /**
     * Builds the envelope around payLoad, posts it to the configured address and returns the reply
     * body as one string; action fills both the Action and Description header elements, and each
     * caught exception is logged and rethrown as a plain Exception.
     */
    private static String getSoapResponse(String payLoad, String action, String binarySecurityToken) throws Exception {
        try {
            MessageFactory messageFactory = MessageFactory.newInstance();
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();
            SOAPEnvelope envelope = soapPart.getEnvelope();
            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
            // SOAP Body
            SOAPBody soapBody = envelope.getBody();
            SOAPHeader header = envelope.getHeader();
            // The header children are added in a fixed order: From, To, CPAId, ConversationId,
            // Service, Action, MessageData, DuplicateElimination, Description. Apart from Action
            // and Description, every value is a literal, so every request carries the same party
            // ids, conversation id, message id and timestamps.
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
            // Security is added after MessageHeader inside the SOAP header and carries
            // binarySecurityToken unchanged as the text of BinarySecurityToken; the logged copies
            // below have it masked.
            SOAPElement Security = header.addChildElement("Security", "wsse", "http://schemas.xmlsoap.org/ws/2002/12/secext");
            SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
            BinarySecurityToken.setAttribute("EncodingType", "wsse:Base64Binary");
            BinarySecurityToken.setAttribute("valueType", "String");
            BinarySecurityToken.addTextNode(binarySecurityToken);

            // Append the request payload to the body
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness keeps the payload root's namespace URI when the parsed document
            // is moved into the body; without it the element would be added with no namespace.
            builderFactory.setNamespaceAware(true);
            InputStream stream = new ByteArrayInputStream(payLoad.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(stream);
            soapBody.addDocument(doc);
            // saveChanges updates the message's MIME headers and content from the parts built
            // above before it is serialized.
            soapMessage.saveChanges();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            String strMsg = new String(out.toByteArray());
            logger.info("EnhancedAirBook request: " + maskToken(strMsg, binarySecurityToken));
            
            // The base address comes from the sabre.address system property or the built-in
            // default, and a slash is always appended, so a property value x/ becomes x//.
            String url = System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/";
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/xml");
            con.setDoOutput(true);
            // Send post request
            PrintWriter pw = new PrintWriter(con.getOutputStream());
            pw.print(strMsg);
            pw.flush();
            pw.close();
            // getResponseMessage makes the request complete and the status line be read;
            // getResponseCode then returns the code already read.
            con.getResponseMessage();
            int responseCode = con.getResponseCode();
            System.out.println("Response Code : " + responseCode);
            // For a status of 400 or above the error stream is read, so a fault sent with such a
            // status reaches the fault check.
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getErrorStream() != null ? con.getErrorStream() : con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();
            
            // readLine strips line terminators and nothing is added between lines, so a reply of
            // <a> then a newline then <b/> becomes <a><b/>; a line break inside text content is
            // lost the same way.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            logger.info("EnhancedAirBook response: " + maskToken(response.toString(), binarySecurityToken));
            
            return response.toString();
        } catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException ex) {
            Logger.getLogger(EnhancedAirBook.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EnhancedAirBook error, due to: " + ex.getMessage());
        }
    }

    // Hides the session token before a message is written to the log.
    private static String maskToken(String message, String token) {
        // The empty check matters: String.replace with an empty target inserts the replacement
        // between every character, so 'ab' would become '***a***b***'.
        if (token == null || token.isEmpty()) {
            return message;
        }
        return message.replace(token, "***");
    }

}
