/*
 * Sends one reservation-creation request to a remote SOAP service and turns the reply into a typed
 * response object. The public method marshals the request with JAXB to an XML string and hands it,
 * with an action name and a security token, to getSoapResponse. That method wraps it in a SOAP
 * envelope carrying an ebXML message header and a WS-Security token, posts it over HTTP and
 * returns the raw reply text. The public method then parses that text as SOAP, throws SabreError
 * when the body holds a fault, and otherwise unmarshals the body content into the response type.
 * No state is kept between calls apart from the static logger.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRS;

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

public class CreatePassengerNameRecord {

    //for logging purpose
    private static final Logger logger = Logger.getLogger(CreatePassengerNameRecord.class.getName());
    //CreatePassengerNameRecordRS create PNR response
public static  CreatePassengerNameRecordRS  createPassengerNameRecordRQ(CreatePassengerNameRecordRQ createPassengerNameRecordRQ,String binarySecurityToken) throws Exception {
 // The empty instance is replaced in the non-fault branch, which is the only branch that finishes
 // normally; every other path throws.
 CreatePassengerNameRecordRS response= new CreatePassengerNameRecordRS();
 try{

     //JAXBContext for CreatePassengerNameRecord request
     String payLoad ="";
        JAXBContext context = JAXBContext.newInstance(CreatePassengerNameRecordRQ.class);
        Marshaller m = context.createMarshaller();
        // Formatted output adds line breaks and indentation, which the namespace-aware DOM parse
        // in getSoapResponse keeps as whitespace text nodes inside the request element.
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        StringWriter sw = new StringWriter();
        //JAXB to write CreatePassengerNameRecord request as xml string
        m.marshal(createPassengerNameRecordRQ, sw);
        payLoad = sw.toString();
        // The action string ends up in both the Action and the Description elements of the
        // outgoing message header.
        String action="CreatePassengerNameRecordRQ";
        // Failures inside getSoapResponse arrive as a plain Exception; that type matches none of
        // the handlers below, so it reaches the caller unchanged.
        String soapResponseString = getSoapResponse(payLoad,action,binarySecurityToken);
        //parse the soap response string into a SOAP message
        InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
        // The reply text was turned back into bytes with the platform default charset; text that
        // does not parse as a SOAP envelope ends in SOAPException, handled below.
        SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(null, is);
        //check for fault in response and return
        SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
       
        // A Fault is printed to stdout and thrown as a SabreError.
        if(faultElement != null){
            // The fault is serialized with an identity transformer only so its full XML can be
            // printed to standard output; the thrown message uses just the fault string.
            DOMSource source = new DOMSource(faultElement);
            StringWriter stringResult = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
            String faultMessage = stringResult.toString();
            System.out.println("faultMessage: "+faultMessage);
            throw new SabreError("Sabre createPNR error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());
        } else {
            //Get BODY part of the soapResponse  
            Document element = soapResponse.getSOAPBody().extractContentAsDocument();
            // The body's single element is unmarshalled, whatever whitespace surrounds it. An
            // empty body throws SOAPException.
            DOMSource source = new DOMSource(element);
            // extractContentAsDocument has moved the content out of the SOAP body into a new
            // Document; writing it back to text lets JAXB read it as an ordinary XML string.
            StringWriter stringResult = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
            String payload = stringResult.toString(); 
             //JAXB to read response data from xml
            JAXBContext jaxbContext = JAXBContext.newInstance(CreatePassengerNameRecordRS.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            StringReader reader = new StringReader(payload);
            // The unmarshaller knows only the response class and the types it references, so an
            // unexpected root element makes unmarshal throw a JAXBException, which the first
            // handler takes.
            response = (CreatePassengerNameRecordRS)jaxbUnmarshaller.unmarshal(reader);
        }
   
 }catch (JAXBException | TransformerFactoryConfigurationError ex) {
     // Each handler logs the stack trace at SEVERE with no message and rethrows a new Exception
     // whose text carries only the cause's message; the cause object itself is not attached, and a
     // null message shows as the word null.
     Logger.getLogger(CreatePassengerNameRecord.class.getName()).log(Level.SEVERE, null, ex);
     throw new Exception("Sabre createPNR error, due to: "+ex.getMessage());
    } catch (TransformerConfigurationException ex) {
        Logger.getLogger(CreatePassengerNameRecord.class.getName()).log(Level.SEVERE, null, ex);
             throw new Exception("Sabre createPNR error, due to: "+ex.getMessage());
    } catch (TransformerException ex) {
        Logger.getLogger(CreatePassengerNameRecord.class.getName()).log(Level.SEVERE, null, ex);
             throw new Exception("Sabre createPNR error, due to: "+ex.getMessage());
    } catch (SOAPException ex) {
        Logger.getLogger(CreatePassengerNameRecord.class.getName()).log(Level.SEVERE, null, ex);
             throw new Exception("Sabre createPNR error, due to: "+ex.getMessage());
        }
    catch (IOException ex) {
        Logger.getLogger(CreatePassengerNameRecord.class.getName()).log(Level.SEVERE, null, ex);
             throw new Exception("Sabre createPNR error, due to: "+ex.getMessage());
    }
    
 return response;   
}
    //Get the soap Response of CreatePassengerNameRecord by passing the xml payload and action string to service
    private static String getSoapResponse(String payLoad,String action,String binarySecurityToken)  throws Exception {
        // The returned value is the HTTP reply body; this empty start value is never returned,
        // because every handled failure throws.
        String responseString="";
        try {
            // The default SAAJ factory produces a SOAP 1.1 message with an empty header and body
            // ready to be filled.
            MessageFactory messageFactory = MessageFactory.newInstance();
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();

            // SOAP Envelope
            SOAPEnvelope envelope = soapPart.getEnvelope();
            // Declaring these three prefixes on the envelope makes them available to every element
            // placed under it.
            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("xsi","http://www.w3.org/2001/XMLSchema-instance");
            // SOAP Body
            SOAPBody soapBody = envelope.getBody();
            //adding header values
             SOAPHeader header = envelope.getHeader();
             // Add header element
              SOAPElement MessageHeader = header.addChildElement("MessageHeader", "m", "http://www.ebxml.org/namespaces/messageHeader");
              // MessageHeader children are added in a fixed sequence: From, To, CPAId,
              // ConversationId, Service, Action, MessageData, DuplicateElimination, Description;
              // apart from Action and Description every value is a literal that stays the same on
              // each call.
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
              // The attribute name includes the m prefix as a single literal string, so it is
              // written out as m:type, resolving to the header namespace bound to m.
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
              // DuplicateElimination carries no content; only its presence is sent.
              MessageHeader.addChildElement("DuplicateElimination", "m");
              SOAPElement Description = MessageHeader.addChildElement("Description", "m");
              Description.addTextNode(action);
              // Security is a second header block beside MessageHeader, in its own wsse namespace.
              SOAPElement Security = header.addChildElement("Security", "wsse", "http://schemas.xmlsoap.org/ws/2002/12/secext");
           SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
           BinarySecurityToken.setAttribute("EncodingType","wsse:Base64Binary" );
           BinarySecurityToken.setAttribute("valueType","String");
           BinarySecurityToken.addTextNode(binarySecurityToken);
     
            //using dom parser to build the document from xml payload to be added in soap message
			DocumentBuilderFactory builderFactory=DocumentBuilderFactory.newInstance();
	        // Without namespace awareness the parsed elements would lose the namespace URIs JAXB
	        // wrote, and the body would receive unqualified elements.
	        builderFactory.setNamespaceAware(true);
                InputStream stream = new ByteArrayInputStream(payLoad.getBytes());
	        // A payload that is not well-formed XML fails here with SAXException, handled at the
	        // end of this method.
	        Document  doc = builderFactory.newDocumentBuilder().parse(stream);
                //adding document to soap body 
                soapBody.addDocument(doc);
                // saveChanges brings the MIME headers and content up to date before the message is
                // written out.
                soapMessage.saveChanges();
                //Write the SOAP Message to String
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		soapMessage.writeTo(out);
		// Decoded with the platform default charset; the PrintWriter below encodes with that same
		// default, so the bytes sent match those SAAJ wrote.
		String strMsg = new String(out.toByteArray());
                
                //the security token is masked in the log
                logger.info("CreatePassengerNameRecord request: "+(binarySecurityToken == null || binarySecurityToken.isEmpty() ? strMsg : strMsg.replace(binarySecurityToken, "****")));

               
                //send the SOAP message over HTTP
                URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/");     
                // openConnection does not contact the server yet; the first network traffic
                // happens when the output stream is requested.
                HttpURLConnection connection= (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "text/xml");
                // setDoOutput must be true before getOutputStream, otherwise the connection
                // refuses to supply an output stream.
                connection.setDoOutput(true);
                PrintWriter pw = new PrintWriter(connection.getOutputStream());        
                pw.print(strMsg);      
                pw.flush();
                // Closing the writer completes the request body, which has to happen before any
                // response data can be read.
                pw.close();
                // For any status of 400 or above the error stream is read, so a SOAP fault sent
                // with such a status reaches the fault check in the caller.
                connection.getResponseMessage();
                // Reading the status first completes the exchange, which getErrorStream depends
                // on: before that it returns null and the code would fall through to
                // getInputStream.
                connection.getResponseCode();
               // readLine strips line terminators, so the reply lines are concatenated with no
               // separators; the reader decodes with the platform default charset.
               BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
                String inputLine;
                    StringBuffer response = new StringBuffer();

                    while ((inputLine = in.readLine()) != null) {
                              response.append(inputLine);
                  }
                    in.close();
                    logger.info("CreatePassengerNameRecord response: "+response);
                 
                    responseString = response.toString(); 
        } catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException    ex) {
               // A malformed sabre.address value raises MalformedURLException, an IOException, so
               // it is logged and rethrown here like the other failures, with only the cause's
               // message kept.
               Logger.getLogger(CreatePassengerNameRecord.class.getName()).log(Level.SEVERE, null, ex);
                 throw new Exception("Sabre createPNR error, due to: "+ex.getMessage());
        }
        return responseString;
    }
}
