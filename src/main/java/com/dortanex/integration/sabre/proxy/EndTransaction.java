/*
 * Sends an end-transaction request to a remote SOAP service and turns the reply into an
 * EndTransactionRS, by two parallel paths. endTransactionRQ marshals the request with JAXB and
 * passes the XML to getSoapResponse, which wraps it in an envelope with a message header and a
 * security token and sends it through a SAAJ SOAPConnection. endTransactionRequest does the same
 * through getStringSoapResponse, which posts the serialized envelope over HttpURLConnection and
 * returns raw text that the caller parses again. On both paths a SOAP fault becomes a SabreError,
 * and a normal body is turned into text and unmarshalled. maskToken hides the token before
 * envelopes are printed or logged.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRS;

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
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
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
 * Holds only static members and keeps no state between calls, so each call builds its own JAXB
 * contexts, factories and connection.
 */
public class EndTransaction {
    
    /**
     * Used by getStringSoapResponse for its request and response logs; the catch blocks look up a
     * logger by the same name each time.
     */
    private static final Logger logger = Logger.getLogger(EndTransaction.class.getName());

    /**
     * Returns the unmarshalled reply or throws. The JAXB, SOAP and transform errors named in the
     * catch are logged and rethrown as a plain Exception. Errors from getSoapResponse already
     * arrive as plain Exception, and no catch here matches that type, so they pass through
     * unchanged.
     */
    public static EndTransactionRS endTransactionRQ(EndTransactionRQ endTransactionRQ, String binarySecurityToken) throws Exception {

        // This empty instance never reaches the caller: the fault branch throws, and the other
        // branch replaces it with the unmarshalled result.
        EndTransactionRS response = new EndTransactionRS();
        try {
            String payLoad = "";
            JAXBContext context = JAXBContext.newInstance(EndTransactionRQ.class);
            Marshaller m = context.createMarshaller();
            // Indentation only adds whitespace between elements; the text is parsed again into a
            // DOM before it is sent.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();
            m.marshal(endTransactionRQ, sw);
            payLoad = sw.toString();

            // The same string fills both the Action and the Description header elements.
            String action = "EndTransactionLLSRQ";
            SOAPMessage soapResponse = getSoapResponse(payLoad, action, binarySecurityToken);
            // getFault returns null when the body has no Fault child, and that choice picks the
            // branch below.
            SOAPElement faultElement = soapResponse.getSOAPBody().getFault();

            // On a SOAP fault the fault is printed and thrown as a SabreError.
            if (faultElement != null) {
                DOMSource source = new DOMSource(faultElement);
                StringWriter stringResult = new StringWriter();
                // A transformer made without a stylesheet copies the fault subtree unchanged into
                // the writer, so the whole fault XML is printed.
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String faultMessage = stringResult.toString();
                System.out.println("faultMessage: " + faultMessage);
                // Only the fault string goes into the thrown message; the full fault XML appears
                // only on standard output.
                throw new SabreError("Sabre EndTransaction error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());
            } else {
                // The body's single element is read, whatever whitespace surrounds it.
                Document element = soapResponse.getSOAPBody().extractContentAsDocument();
                DOMSource source = new DOMSource(element);

                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));

                String message = stringResult.toString();
                // The cast requires the root element to map to EndTransactionRS. If it maps to
                // another type, a ClassCastException results, and the catch below does not wrap
                // it.
                JAXBContext jaxbContext = JAXBContext.newInstance(EndTransactionRS.class);
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                StringReader reader = new StringReader(message);
                response = (EndTransactionRS) jaxbUnmarshaller.unmarshal(reader);
            }
        } catch (JAXBException | SOAPException | TransformerException | TransformerFactoryConfigurationError ex) {
            Logger.getLogger(EndTransaction.class.getName()).log(Level.SEVERE, null, ex);
            // The original exception is only logged and is not chained as a cause, so its stack
            // trace appears only in the log.
            throw new Exception("Sabre EndTransaction error, due to: "+ ex.getMessage());
        }
        return response;
    }
    
    
    /**
     * Builds the envelope, sends it and returns the reply as a SOAPMessage. payLoad must be
     * well-formed XML with a single root, because it is parsed. A parse failure arrives as
     * SAXException and becomes a plain Exception.
     */
    private static SOAPMessage getSoapResponse(String payLoad , String action, String binarySecurityToken) throws Exception {
        SOAPMessage soapResponse = null;
        try {
            //Create a Message Factory
            MessageFactory messageFactory = MessageFactory.newInstance();
            //Create a SOAPMessage
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();
            //SOAP Envelope
            SOAPEnvelope envelope = soapPart.getEnvelope();

            // Declarations on the envelope are in scope for every header and body element beneath
            // it.
            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");

            SOAPBody soapBody = envelope.getBody();
            SOAPHeader header = envelope.getHeader();
            // This call binds prefix m to the header namespace. The children below pass only the
            // prefix and rely on that binding, so this element must be created first.
            SOAPElement MessageHeader = header.addChildElement("MessageHeader", "m", "http://www.ebxml.org/namespaces/messageHeader"); //message header element
            //the Header element header From 
            SOAPElement From = MessageHeader.addChildElement("From", "m");
            SOAPElement PartyId = From.addChildElement("PartyId", "m");
            PartyId.setAttribute("type", "urn:x12.org:IO5:01");
            PartyId.addTextNode("99999");
            //the To element
            SOAPElement To = MessageHeader.addChildElement("To", "m");
            SOAPElement PartyId1 = To.addChildElement("PartyId", "m");
            PartyId1.setAttribute("type", "urn:x12.org:IO5:01");
            PartyId1.addTextNode("123123");
            //the list of children elements 
            SOAPElement CPAId = MessageHeader.addChildElement("CPAId", "m");
            CPAId.addTextNode("ABC");
            SOAPElement ConversationId = MessageHeader.addChildElement("ConversationId", "m");
            ConversationId.addTextNode("ABC123");
            SOAPElement Service = MessageHeader.addChildElement("Service", "m");
            Service.setAttribute("m:type", "OTA");
            SOAPElement Action = MessageHeader.addChildElement("Action", "m");
            // The action text is the only header value that changes between calls; the rest are
            // fixed literals.
            Action.addTextNode(action);
            SOAPElement MessageData = MessageHeader.addChildElement("MessageData", "m");
            //the list of children elements of message data element 
            SOAPElement MessageId = MessageData.addChildElement("MessageId", "m");
            MessageId.addTextNode("mid:20001209-133003-2333@clientofsabre.com");
            SOAPElement Timestamp = MessageData.addChildElement("Timestamp", "m");
            Timestamp.addTextNode("2001-02-15T11:15:12Z");
            SOAPElement TimeToLive = MessageData.addChildElement("TimeToLive", "m");
            TimeToLive.addTextNode("2001-02-15T11:15:12Z");
            MessageHeader.addChildElement("DuplicateElimination", "m");
            SOAPElement Description = MessageHeader.addChildElement("Description", "m");
            Description.addTextNode(action);

            //Add SOAP Security to REQ 
            SOAPElement Security = header.addChildElement("Security", "wsse", "http://schemas.xmlsoap.org/ws/2002/12/secext");
            // Like the m children, this element gets its namespace from the wsse prefix declared
            // by Security just above.
            SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
            BinarySecurityToken.setAttribute("EncodingType", "wsse:Base64Binary");
            BinarySecurityToken.setAttribute("valueType", "String");
            // The token goes into the envelope unchanged; only the printed copies pass through
            // maskToken.
            BinarySecurityToken.addTextNode(binarySecurityToken);
            //Add SOAP Security to REQ ENDS **********************************************************

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness keeps the payload's namespace URIs on its nodes, so the body
            // content carries them when serialized.
            builderFactory.setNamespaceAware(true);
            InputStream stream = new ByteArrayInputStream(payLoad.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(stream);
            // The parsed document's root element becomes the body content; the body must be filled
            // before saveChanges and writeTo.
            soapBody.addDocument(doc);

            // Brings the message headers up to date with the finished envelope before it is
            // written out.
            soapMessage.saveChanges();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            String strMsg = new String(out.toByteArray());
            System.out.println(maskToken(strMsg, binarySecurityToken));
            // Create a SOAP Connection
            SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
            SOAPConnection soapConnection = soapConnectionFactory.createConnection();
            // Send a message to the Sabre Server
            String url = System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/websvc";
            System.out.println(soapMessage);
            // Blocks until the reply arrives and returns it parsed as a SOAPMessage, which the
            // caller then checks for a fault.
            soapResponse = soapConnection.call(soapMessage, url);
            soapResponse.writeTo(out);
            strMsg = new String(out.toByteArray());
            System.out.println(maskToken(strMsg, binarySecurityToken));
            soapConnection.close();
        } catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException ex) {
            Logger.getLogger(EndTransaction.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EndTransaction error, due to: "+ ex.getMessage());
        }
        // Returns the reply on every normal exit; each failure listed in the catch is thrown
        // instead.
        return soapResponse;
    }
    
    /**
     * Does the same job as endTransactionRQ, but receives the reply as text and builds the
     * SOAPMessage itself. Its catches handle each exception type on its own, but all of them log
     * it and rethrow a plain Exception with the same message.
     */
    public static EndTransactionRS endTransactionRequest(EndTransactionRQ endTransactionRQ, String binarySecurityToken) throws Exception {
        EndTransactionRS response = new EndTransactionRS();

        try {
            String payLoad = "";
            JAXBContext context = JAXBContext.newInstance(EndTransactionRQ.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();
            m.marshal(endTransactionRQ, sw);
            payLoad = sw.toString();
            
            String action = "EndTransactionLLSRQ";
            
            String soapResponseString = getStringSoapResponse(payLoad, action, binarySecurityToken);

            // The reply text was decoded with the platform default charset, and it is encoded back
            // here with that same charset.
            InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
            // Null MIME headers leave the content type to the factory default. Text that is not a
            // SOAP envelope fails with SOAPException once the body is read.
            SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(null, is);

            SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
            // Same fault handling as endTransactionRQ. A fault arrives here whether the service
            // sent it with a success status or an error status, because the reader takes the error
            // stream too.
            if (faultElement != null) {
                DOMSource source = new DOMSource(faultElement);

                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
                String faultMessage = stringResult.toString();
                System.out.println("faultMessage: " + faultMessage);
                throw new SabreError("Sabre EndTransaction error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());
            } else {
                Document element = soapResponse.getSOAPBody().extractContentAsDocument();
                DOMSource source = new DOMSource(element);

                StringWriter stringResult = new StringWriter();
                TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));

                String payload = stringResult.toString();
                JAXBContext jaxbContext = JAXBContext.newInstance(EndTransactionRS.class);
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                StringReader reader = new StringReader(payload);
                response = (EndTransactionRS) jaxbUnmarshaller.unmarshal(reader);
            }
        } catch (JAXBException | TransformerFactoryConfigurationError ex) {
            Logger.getLogger(EndTransaction.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EndTransaction error, due to: "+ ex.getMessage());
        } catch (TransformerConfigurationException ex) {
            Logger.getLogger(EndTransaction.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EndTransaction error, due to: "+ ex.getMessage());
        } catch (TransformerException ex) {
            Logger.getLogger(EndTransaction.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EndTransaction error, due to: "+ ex.getMessage());
        } catch (SOAPException ex) {
            Logger.getLogger(EndTransaction.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EndTransaction error, due to: "+ ex.getMessage());
        } catch (IOException ex) {
            Logger.getLogger(EndTransaction.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EndTransaction error, due to: "+ ex.getMessage());
        }
        return response;
    }    

    
    /**
     * Builds the same envelope as getSoapResponse but posts it as text to the base address plus a
     * single slash. It returns the reply body with its line breaks removed.
     */
    private static String getStringSoapResponse(String payLoad, String action, String binarySecurityToken) throws Exception {
        String responseString = "";
        try {
            //Create a Message Factory
            MessageFactory messageFactory = MessageFactory.newInstance();
            //Create a SOAPMessage
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();
            //SOAP Envelope
            SOAPEnvelope envelope = soapPart.getEnvelope();

            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");

            SOAPBody soapBody = envelope.getBody();
            SOAPHeader header = envelope.getHeader();
            SOAPElement MessageHeader = header.addChildElement("MessageHeader", "m", "http://www.ebxml.org/namespaces/messageHeader"); //message header element
            //the Header element header From 
            SOAPElement From = MessageHeader.addChildElement("From", "m");
            SOAPElement PartyId = From.addChildElement("PartyId", "m");
            PartyId.setAttribute("type", "urn:x12.org:IO5:01");
            PartyId.addTextNode("99999");
            //the To element
            SOAPElement To = MessageHeader.addChildElement("To", "m");
            SOAPElement PartyId1 = To.addChildElement("PartyId", "m");
            PartyId1.setAttribute("type", "urn:x12.org:IO5:01");
            PartyId1.addTextNode("123123");
            //the list of children elements 
            SOAPElement CPAId = MessageHeader.addChildElement("CPAId", "m");
            CPAId.addTextNode("ABC");
            SOAPElement ConversationId = MessageHeader.addChildElement("ConversationId", "m");
            ConversationId.addTextNode("ABC123");
            SOAPElement Service = MessageHeader.addChildElement("Service", "m");
            Service.setAttribute("m:type", "OTA");
            SOAPElement Action = MessageHeader.addChildElement("Action", "m");
            Action.addTextNode(action);
            SOAPElement MessageData = MessageHeader.addChildElement("MessageData", "m");
            //the list of children elements of message data element 
            SOAPElement MessageId = MessageData.addChildElement("MessageId", "m");
            MessageId.addTextNode("mid:20001209-133003-2333@clientofsabre.com");
            SOAPElement Timestamp = MessageData.addChildElement("Timestamp", "m");
            Timestamp.addTextNode("2001-02-15T11:15:12Z");
            SOAPElement TimeToLive = MessageData.addChildElement("TimeToLive", "m");
            TimeToLive.addTextNode("2001-02-15T11:15:12Z");
            MessageHeader.addChildElement("DuplicateElimination", "m");
            SOAPElement Description = MessageHeader.addChildElement("Description", "m");
            Description.addTextNode(action);
            //Add SOAP Security to REQ 

            SOAPElement Security = header.addChildElement("Security", "wsse", "http://schemas.xmlsoap.org/ws/2002/12/secext");
            SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
            BinarySecurityToken.setAttribute("EncodingType", "wsse:Base64Binary");
            BinarySecurityToken.setAttribute("valueType", "String");
            BinarySecurityToken.addTextNode(binarySecurityToken);
            //Add SOAP Security to REQ ENDS **********************************************************

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setNamespaceAware(true);
            InputStream stream = new ByteArrayInputStream(payLoad.getBytes());
            Document doc = builderFactory.newDocumentBuilder().parse(stream);
            soapBody.addDocument(doc);

            soapMessage.saveChanges();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            soapMessage.writeTo(out);
            // The string sent below is this serialized envelope, so the masked log shows the same
            // envelope that is posted.
            String strMsg = new String(out.toByteArray());
            
            logger.info("EndTransaction request: "+ maskToken(strMsg, binarySecurityToken));
            URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Output must be enabled before getOutputStream. Without it the connection cannot send
            // the POST body.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml");
            connection.setDoOutput(true);
            // PrintWriter encodes with the platform default charset, and the Content-Type header
            // names no charset.
            PrintWriter pw = new PrintWriter(connection.getOutputStream());
            pw.print(strMsg);//strMsg here is the XML as a String
            pw.flush();
            // Closing the writer also closes the request stream, which ends the body before the
            // response is requested.
            pw.close();
            // These two calls complete the exchange before the reply is read: the error stream for
            // a status of 400 or above, so a fault sent with such a status reaches the fault check.
            connection.getResponseMessage();
            connection.getResponseCode();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();
            // readLine drops the line terminators and nothing is put back, so "<a>\n  <b/>\n</a>"
            // becomes "<a>  <b/></a>". Line breaks inside a text value are lost too.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            
            logger.info("EndTransaction response: "+ response);
            
            // Stays empty only if the reply had no lines; any failure throws before reaching this
            // point.
            responseString = response.toString();

        } catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException ex) {
            Logger.getLogger(EndTransaction.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception("Sabre EndTransaction error, due to: "+ ex.getMessage());
        }
        return responseString;
    }    

    // Hides the session token in messages that are printed or logged
    private static String maskToken(String message, String token) {
        // Guards the empty case. replace with an empty target puts the mask at every position,
        // turning "ab" into "****a****b****".
        if (token == null || token.isEmpty()) {
            return message;
        }
        // Replaces each literal occurrence, not a regex match, so a token "XYZ" turns "<t>XYZ</t>"
        // into "<t>****</t>".
        return message.replace(token, "****");
    }

}
