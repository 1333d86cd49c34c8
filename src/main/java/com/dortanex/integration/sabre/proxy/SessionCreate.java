/*
 * Obtains a session token from a SOAP web service. Each overload builds an envelope with a
 * security header, an ebXML message header and a marshalled SessionCreateRQ body, posts it over
 * HTTP and parses the reply. A SOAP fault in the reply becomes a SabreError. Otherwise the body is
 * unmarshalled into the OTA SessionCreateRS, whose status must be Approved before the token text
 * is taken from the reply's header. The two overloads differ only in where the credentials and
 * pseudo city code come from. Both pass the request and the response through maskSecrets before
 * logging, and they share no mutable state, so the calls need no particular order.
 */
package com.dortanex.integration.sabre.proxy;

import com.dortanex.integration.sabre.supplier.credential.CredentialBuilder;
import com.dortanex.integration.sabre.supplier.credential.SabreHeader;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;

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

import org.opentravel.ota._2002._11.SessionCreateRQ;
import org.w3c.dom.Document;

/**
 * Holds only static members. Each call runs one complete request and reply, and no connection or
 * session is kept between calls.
 */
public class SessionCreate {

    /**
     * Logger.getLogger returns the same logger for the same name, so the catch blocks that look
     * the logger up again write to this one.
     */
    private static final Logger logger = Logger.getLogger(SessionCreate.class.getName());

    // hides password and security token contents before a message is logged
    private static String maskSecrets(String msg) {
        // The pattern matches an opening tag with no slash before the keyword whose name or
        // attributes contain Password or BinarySecurityToken, then replaces the text after it up
        // to the next '<'. For example "<sec:Password>abc</sec:Password>" becomes
        // "<sec:Password>****</sec:Password>". Closing tags, self-closing tags and empty elements
        // are left as they are, because the text part needs at least one character.
        return msg.replaceAll("(<[^>/]*(?:Password|BinarySecurityToken)[^>]*>)[^<]+", "$1****");
    }

    /**
     * Returns the token text from the reply header. Any fault, a status other than Approved, or an
     * exception during the exchange ends the call with an exception instead of a value.
     */
    public static String getBinarySecurityTokenSOAPResponse() throws Exception {

        org.opentravel.ota._2002._11.SessionCreateRS sessionCreateRS = new org.opentravel.ota._2002._11.SessionCreateRS();
        // Stays null until the reply is parsed. The final header lookup relies on it being set,
        // and it always is when the try block completes without throwing.
        SOAPMessage soapResponse = null;

        try {
            MessageFactory messageFactory = MessageFactory.newInstance();
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();

            // The message factory's default envelope prefix is replaced by soapenv on the
            // envelope, body and header, so the request uses a single prefix throughout.
            soapPart.getEnvelope().setPrefix("soapenv");
            soapPart.getEnvelope().getBody().setPrefix("soapenv");
            soapPart.getEnvelope().getHeader().setPrefix("soapenv");

            SOAPEnvelope envelope = soapPart.getEnvelope();
            // Drops the factory's default prefix declaration, which is no longer used once the
            // prefixes are renamed.
            envelope.removeNamespaceDeclaration("SOAP-ENV");
            envelope.addNamespaceDeclaration("soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
            // addChildElement(localName, prefix) resolves the prefix against the declarations in
            // scope, so sec, mes and ns must be declared here before any element uses them.
            envelope.addNamespaceDeclaration("sec", "http://schemas.xmlsoap.org/ws/2002/12/secext");
            envelope.addNamespaceDeclaration("mes", "http://www.ebxml.org/namespaces/messageHeader");
            envelope.addNamespaceDeclaration("ns", "http://www.opentravel.org/OTA/2002/11");

            SOAPBody soapBody = envelope.getBody();
            SOAPHeader header = envelope.getHeader();

            SOAPElement Security = header.addChildElement("Security", "sec");
            SOAPElement UsernameToken = Security.addChildElement("UsernameToken", "sec");

            SOAPElement Username = UsernameToken.addChildElement("Username", "sec");
            // Username and Password take the sec prefix. Organization and Domain are added without
            // one.
            Username.addTextNode("YOUR_USERNAME");
            SOAPElement Password = UsernameToken.addChildElement("Password", "sec");
            Password.addTextNode("YOUR_PASSWORD");
            SOAPElement orgNode = UsernameToken.addChildElement("Organization");
            // The same literal is sent again in the body as the pseudo city code.
            orgNode.addTextNode("YOUR_PCC");
            SOAPElement Domain = UsernameToken.addChildElement("Domain");
            Domain.addTextNode("Default");

            SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "sec");
            // The token element is sent empty. The token that is returned is read from the reply's
            // header, not from this element.
            BinarySecurityToken.addTextNode("");

            SOAPElement MessageHeader = header.addChildElement("MessageHeader", "mes");
            // Both attributes are sent with empty values.
            MessageHeader.setAttribute("mes:id", "");
            MessageHeader.setAttribute("mes:version", "");

            SOAPElement From = MessageHeader.addChildElement("From", "mes");
            SOAPElement PartyId = From.addChildElement("PartyId", "mes");
            PartyId.setAttribute("type", "urn:x12.org:IO5:01");
            // The From and To party identifiers, CPAId and ConversationId are fixed literals and
            // are the same on every call.
            PartyId.addTextNode("99999");
            From.addChildElement("Role", "mes");

            SOAPElement To = MessageHeader.addChildElement("To", "mes");
            SOAPElement ToPartyId = To.addChildElement("PartyId", "mes");
            ToPartyId.setAttribute("type", "urn:x12.org:IO5:01");
            ToPartyId.addTextNode("123123");
            To.addChildElement("Role", "mes");

            SOAPElement CPAId = MessageHeader.addChildElement("CPAId", "mes");
            CPAId.addTextNode("ABC");
            SOAPElement ConversationId = MessageHeader.addChildElement("ConversationId", "mes");
            ConversationId.addTextNode("ABC123");
            SOAPElement Service = MessageHeader.addChildElement("Service", "mes");
            Service.setAttribute("mes:type", "Sabre xml");
            // Service and Action both name SessionCreateRQ, matching the body's root element.
            Service.addTextNode("SessionCreateRQ");
            SOAPElement Action = MessageHeader.addChildElement("Action", "mes");
            Action.addTextNode("SessionCreateRQ");

            SOAPElement MessageData = MessageHeader.addChildElement("MessageData", "mes");
            SOAPElement MessageId = MessageData.addChildElement("MessageId", "mes");
            // MessageId, Timestamp, TimeToLive and Timeout are fixed literals and are not computed
            // per call.
            MessageId.addTextNode("mid:20001209-133003-2333@clientofsabre.com");
            SOAPElement Timestamp = MessageData.addChildElement("Timestamp", "mes");
            Timestamp.addTextNode("2001-02-15T11:15:12Z");
            SOAPElement TimeToLive = MessageData.addChildElement("TimeToLive", "mes");
            TimeToLive.addTextNode("2001-02-15T11:15:12Z");
            SOAPElement Timeout = MessageData.addChildElement("Timeout", "mes");
            Timeout.addTextNode("30000");
            MessageHeader.addChildElement("DuplicateElimination", "mes");
            SOAPElement Description = MessageHeader.addChildElement("Description", "mes");
            Description.setAttribute("xml:lang", "");

            // The body is built as a JAXB object and not as SOAP elements, so the OTA namespace
            // and element names come from the SessionCreateRQ bindings.
            SessionCreateRQ sessionCreateRQ = new SessionCreateRQ();
            SessionCreateRQ.POS pos = new SessionCreateRQ.POS();
            SessionCreateRQ.POS.Source source = new SessionCreateRQ.POS.Source();
            source.setPseudoCityCode("YOUR_PCC");
            pos.setSource(source);
            sessionCreateRQ.setPOS(pos);
            // A null ReturnContextID is left out of the marshalled XML.
            sessionCreateRQ.setReturnContextID(null);

            String xmlString = "";
            try {
                JAXBContext context = JAXBContext.newInstance(SessionCreateRQ.class);
                Marshaller m = context.createMarshaller();
                m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

                StringWriter sw = new StringWriter();
                m.marshal(sessionCreateRQ, sw);

                // If marshalling throws JAXBException, xmlString stays empty. The parse below then
                // throws, and that exception leaves the method directly.
                xmlString = sw.toString();
            } catch (JAXBException ex) {
            }

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // The parser is namespace-aware so that the marshalled root keeps its OTA namespace
            // when addDocument moves it into the body.
            builderFactory.setNamespaceAware(true);
            InputStream stream = new ByteArrayInputStream(xmlString.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(stream);

            // addDocument moves the document's root element into the SOAP body, and the doc object
            // is not used again after this call.
            soapBody.addDocument(doc);
            // Brings the message's internal state up to date with the tree built above before it
            // is serialized.
            soapMessage.saveChanges();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            // The bytes are decoded with the platform default charset. The same charset is used
            // again when the PrintWriter below encodes the text.
            String strMsg = new String(out.toByteArray());
            logger.info("SessionCreate request: " + maskSecrets(strMsg));

            // The host comes from the sabre.address system property, or from the built-in default,
            // and "/websvc" is appended. A property value that ends in a slash therefore yields a
            // double slash before websvc.
            URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/websvc");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml");
            // Output must be enabled before getOutputStream is called, otherwise the connection
            // refuses to send a request body.
            connection.setDoOutput(true);

            PrintWriter pw = new PrintWriter(connection.getOutputStream());
            pw.print(strMsg);
            pw.flush();

            // Closing the writer ends the request body. The reads below then trigger the reply.
            pw.close();
            // These calls make the connection complete the exchange. For a status of 400 or above
            // the error stream is read, so a fault sent with such a status reaches the fault branch.
            connection.getResponseMessage();
            connection.getResponseCode();
            // When the status is below 400, getErrorStream returns null and the normal input
            // stream is read. An error status with no body also gives null, and getInputStream
            // then throws an IOException, which the catch below rethrows.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();
            // readLine drops line terminators, so a reply that spans several lines is joined into
            // one line with no separators.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            // The whole reply is already buffered in response, so the connection can be released
            // before it is parsed.
            connection.disconnect();
            logger.info("SessionCreate response: " + maskSecrets(response.toString()));
            String soapResponseString = response.toString();

            InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
            // The buffered text is parsed again as a SOAP message, with no MIME headers supplied.
            soapResponse = MessageFactory.newInstance().createMessage(null, is);

            // A fault is printed to standard output and thrown as a SabreError.
            SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
            // getFault returns null when the body holds no Fault element, which sends control to
            // the payload branch.
            if (faultElement != null) {
                // handle fault
                DOMSource faultSource = new DOMSource(faultElement);
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(faultSource, new StreamResult(stringResult));
                String faultMessage = stringResult.toString();
                System.out.println("faultMessage: " + faultMessage);
                // The fault string is read again from the body. The serialized faultMessage is
                // only printed and is not included in the exception.
                throw new SabreError("Sabre SessionCreate error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());
            } else {
                // this element is the payload element, whatever whitespace surrounds it
                Document payloadElement = soapResponse.getSOAPBody().extractContentAsDocument();
                DOMSource payloadSource = new DOMSource(payloadElement);
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(payloadSource, new StreamResult(stringResult));
                // The payload is serialized to text and then unmarshalled, instead of
                // unmarshalling the DOM node directly.
                String payload = stringResult.toString();

                // This unmarshals into the OTA SessionCreateRS type, not the class in this
                // package. Its status is checked before the token is read.
                JAXBContext jaxbContext = JAXBContext.newInstance(org.opentravel.ota._2002._11.SessionCreateRS.class);

                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

                StringReader reader = new StringReader(payload);
                // Assigning here replaces the empty instance created at the start, so the status
                // check below always reads the reply's status.
                sessionCreateRS = (org.opentravel.ota._2002._11.SessionCreateRS) jaxbUnmarshaller.unmarshal(reader);

            }

        } catch (JAXBException | TransformerFactoryConfigurationError ex) {
            // Each catch logs the exception at SEVERE with no message of its own. It then throws a
            // plain Exception that carries only the cause's message text behind the same prefix,
            // so callers see one exception type.
            Logger.getLogger(SessionCreate.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre SessionCreate error, due to: " + ex.getMessage());
        } catch (TransformerConfigurationException ex) {
            Logger.getLogger(SessionCreate.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre SessionCreate error, due to: " + ex.getMessage());
        } catch (TransformerException ex) {
            Logger.getLogger(SessionCreate.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre SessionCreate error, due to: " + ex.getMessage());
        } catch (SOAPException ex) {
            Logger.getLogger(SessionCreate.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre SessionCreate error, due to: " + ex.getMessage());
        } catch (IOException ex) {
            Logger.getLogger(SessionCreate.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre SessionCreate error, due to: " + ex.getMessage());
        }

        // The token is the text of the response header's BinarySecurityToken, whatever whitespace
        // surrounds it. A session that is not approved carries none.
        if (!"Approved".equalsIgnoreCase(sessionCreateRS.getStatus())) {
            // The comparison ignores case, so "approved" also passes. A missing status is null and
            // produces the message "status null".
            throw new SabreError("Sabre SessionCreate error, due to: status " + sessionCreateRS.getStatus());
        }
        // The header is searched by namespace and local name, so a token element in any other
        // namespace is not found. item(0) takes the first match in document order.
        return soapResponse.getSOAPHeader().getElementsByTagNameNS("http://schemas.xmlsoap.org/ws/2002/12/secext", "BinarySecurityToken").item(0).getTextContent();

    }

    /**
     * This overload does the same exchange as the no-argument one, but Username, Password,
     * Organization and Domain come from the header built from credentialInfo, and so does the
     * body's pseudo city code.
     */
    public static String getBinarySecurityTokenSOAPResponse(CredentialInfo credentialInfo) throws Exception {

        // Everything up to the header content matches the no-argument overload, including the
        // envelope prefixes and namespace declarations.
        org.opentravel.ota._2002._11.SessionCreateRS sessionCreateRS = new org.opentravel.ota._2002._11.SessionCreateRS();
        SOAPMessage soapResponse = null;

        try {
            MessageFactory messageFactory = MessageFactory.newInstance();
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();

            soapPart.getEnvelope().setPrefix("soapenv");
            soapPart.getEnvelope().getBody().setPrefix("soapenv");
            soapPart.getEnvelope().getHeader().setPrefix("soapenv");

            SOAPEnvelope envelope = soapPart.getEnvelope();
            envelope.removeNamespaceDeclaration("SOAP-ENV");
            envelope.addNamespaceDeclaration("soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
            envelope.addNamespaceDeclaration("sec", "http://schemas.xmlsoap.org/ws/2002/12/secext");
            envelope.addNamespaceDeclaration("mes", "http://www.ebxml.org/namespaces/messageHeader");
            envelope.addNamespaceDeclaration("ns", "http://www.opentravel.org/OTA/2002/11");

            SOAPBody soapBody = envelope.getBody();
            SOAPHeader header = envelope.getHeader();

            // The header is built once here. Its four values fill the UsernameToken, and its pcc
            // is used again for the body's pseudo city code.
            SabreHeader sabreHeader = CredentialBuilder.buildHeader(credentialInfo);

            SOAPElement Security = header.addChildElement("Security", "sec");
            SOAPElement UsernameToken = Security.addChildElement("UsernameToken", "sec");

            SOAPElement Username = UsernameToken.addChildElement("Username", "sec");
            Username.addTextNode(sabreHeader.getUsername());
            SOAPElement Password = UsernameToken.addChildElement("Password", "sec");
            Password.addTextNode(sabreHeader.getPassword());
            SOAPElement orgNode = UsernameToken.addChildElement("Organization");
            orgNode.addTextNode(sabreHeader.getPcc());
            SOAPElement Domain = UsernameToken.addChildElement("Domain");
            Domain.addTextNode(sabreHeader.getDomain());

            SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "sec");
            BinarySecurityToken.addTextNode("");

            // The message header and its fixed literals are the same as in the no-argument
            // overload.
            SOAPElement MessageHeader = header.addChildElement("MessageHeader", "mes");
            MessageHeader.setAttribute("mes:id", "");
            MessageHeader.setAttribute("mes:version", "");

            SOAPElement From = MessageHeader.addChildElement("From", "mes");
            SOAPElement PartyId = From.addChildElement("PartyId", "mes");
            PartyId.setAttribute("type", "urn:x12.org:IO5:01");
            PartyId.addTextNode("99999");
            From.addChildElement("Role", "mes");

            SOAPElement To = MessageHeader.addChildElement("To", "mes");
            SOAPElement ToPartyId = To.addChildElement("PartyId", "mes");
            ToPartyId.setAttribute("type", "urn:x12.org:IO5:01");
            ToPartyId.addTextNode("123123");
            To.addChildElement("Role", "mes");

            SOAPElement CPAId = MessageHeader.addChildElement("CPAId", "mes");
            CPAId.addTextNode("ABC");
            SOAPElement ConversationId = MessageHeader.addChildElement("ConversationId", "mes");
            ConversationId.addTextNode("ABC123");
            SOAPElement Service = MessageHeader.addChildElement("Service", "mes");
            Service.setAttribute("mes:type", "Sabre xml");
            Service.addTextNode("SessionCreateRQ");
            SOAPElement Action = MessageHeader.addChildElement("Action", "mes");
            Action.addTextNode("SessionCreateRQ");

            SOAPElement MessageData = MessageHeader.addChildElement("MessageData", "mes");
            SOAPElement MessageId = MessageData.addChildElement("MessageId", "mes");
            MessageId.addTextNode("mid:20001209-133003-2333@clientofsabre.com");
            SOAPElement Timestamp = MessageData.addChildElement("Timestamp", "mes");
            Timestamp.addTextNode("2001-02-15T11:15:12Z");
            SOAPElement TimeToLive = MessageData.addChildElement("TimeToLive", "mes");
            TimeToLive.addTextNode("2001-02-15T11:15:12Z");
            SOAPElement Timeout = MessageData.addChildElement("Timeout", "mes");
            Timeout.addTextNode("30000");
            MessageHeader.addChildElement("DuplicateElimination", "mes");
            SOAPElement Description = MessageHeader.addChildElement("Description", "mes");
            Description.setAttribute("xml:lang", "");

            SessionCreateRQ sessionCreateRQ = new SessionCreateRQ();
            SessionCreateRQ.POS pos = new SessionCreateRQ.POS();
            SessionCreateRQ.POS.Source source = new SessionCreateRQ.POS.Source();
            // The same getPcc value that fills Organization is sent as the pseudo city code.
            source.setPseudoCityCode(sabreHeader.getPcc());
            pos.setSource(source);
            sessionCreateRQ.setPOS(pos);
            sessionCreateRQ.setReturnContextID(null);

            // As in the other overload, a JAXBException leaves this empty and the parse below then
            // throws.
            String xmlString = "";
            try {
                JAXBContext context = JAXBContext.newInstance(SessionCreateRQ.class);
                Marshaller m = context.createMarshaller();
                m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

                StringWriter sw = new StringWriter();
                m.marshal(sessionCreateRQ, sw);

                xmlString = sw.toString();
            } catch (JAXBException ex) {
            }

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setNamespaceAware(true);
            InputStream stream = new ByteArrayInputStream(xmlString.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(stream);

            soapBody.addDocument(doc);
            soapMessage.saveChanges();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            String strMsg = new String(out.toByteArray());
            logger.info("SessionCreate request: " + maskSecrets(strMsg));

            // Same endpoint rule as the other overload: the sabre.address property or the built-in
            // default, with "/websvc" appended.
            URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/websvc");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml");
            connection.setDoOutput(true);

            PrintWriter pw = new PrintWriter(connection.getOutputStream());
            pw.print(strMsg);
            pw.flush();

            pw.close();
            // As in the no-argument overload, a reply with a status of 400 or above is read from the
            // error stream.
            connection.getResponseMessage();
            connection.getResponseCode();
            // The error stream is chosen when it is non-null. Otherwise the input stream is read,
            // and for an error status with no body that call throws an IOException.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            connection.disconnect();
            logger.info("SessionCreate response: " + maskSecrets(response.toString()));
            String soapResponseString = response.toString();

            InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
            // The reply text is parsed the same way as in the other overload, and the fault check
            // follows.
            soapResponse = MessageFactory.newInstance().createMessage(null, is);

            SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
            if (faultElement != null) {
                // handle fault
                DOMSource faultSource = new DOMSource(faultElement);
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(faultSource, new StreamResult(stringResult));
                String faultMessage = stringResult.toString();
                // The fault is printed to standard output and then thrown as a SabreError carrying
                // the fault string.
                System.out.println("faultMessage: " + faultMessage);
                throw new SabreError("Sabre SessionCreate error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());
            } else {
                // this element is the payload element, whatever whitespace surrounds it
                Document payloadElement = soapResponse.getSOAPBody().extractContentAsDocument();
                DOMSource payloadSource = new DOMSource(payloadElement);
                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(payloadSource, new StreamResult(stringResult));
                String payload = stringResult.toString();

                // The payload is unmarshalled into the OTA SessionCreateRS, not into the class of
                // the same name in this package.
                JAXBContext jaxbContext = JAXBContext.newInstance(org.opentravel.ota._2002._11.SessionCreateRS.class);

                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

                StringReader reader = new StringReader(payload);
                sessionCreateRS = (org.opentravel.ota._2002._11.SessionCreateRS) jaxbUnmarshaller.unmarshal(reader);

            }

        } catch (JAXBException | TransformerFactoryConfigurationError ex) {
            // Each failure is logged and then rethrown as a plain Exception with the cause's
            // message, matching the other overload.
            Logger.getLogger(SessionCreate.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre SessionCreate error, due to: " + ex.getMessage());
        } catch (TransformerConfigurationException ex) {
            Logger.getLogger(SessionCreate.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre SessionCreate error, due to: " + ex.getMessage());
        } catch (TransformerException ex) {
            Logger.getLogger(SessionCreate.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre SessionCreate error, due to: " + ex.getMessage());
        } catch (SOAPException ex) {
            Logger.getLogger(SessionCreate.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre SessionCreate error, due to: " + ex.getMessage());
        } catch (IOException ex) {
            Logger.getLogger(SessionCreate.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre SessionCreate error, due to: " + ex.getMessage());
        }

        // The token is read as in the other overload.
        if (!"Approved".equalsIgnoreCase(sessionCreateRS.getStatus())) {
            // Status is checked ignoring case. A null status fails and produces the message
            // "status null".
            throw new SabreError("Sabre SessionCreate error, due to: status " + sessionCreateRS.getStatus());
        }
        return soapResponse.getSOAPHeader().getElementsByTagNameNS("http://schemas.xmlsoap.org/ws/2002/12/secext", "BinarySecurityToken").item(0).getTextContent();

    }

}
