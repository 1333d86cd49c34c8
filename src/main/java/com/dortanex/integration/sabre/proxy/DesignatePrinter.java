/*
 * Sends a printer-designation request to a remote SOAP service and returns the typed reply.
 * designatePrinterRQ marshals the request to XML with JAXB and passes it, an action name and a
 * security token to getSoapResponse. That method builds a SOAP envelope with an ebXML
 * MessageHeader and a wsse Security header, posts it over HTTP, and hands back the reply text. The
 * reply is parsed as SOAP; a fault body ends in SabreError, and otherwise the body content is
 * unmarshalled into DesignatePrinterRS.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRQ;
import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRS;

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

public class DesignatePrinter {


    //for logging purpose
    private static final Logger logger = Logger.getLogger(DesignatePrinter.class.getName());
  /**
   * A fault, a transport failure or a parse failure throws SabreError carrying its text.
   */
  public static  DesignatePrinterRS  designatePrinterRQ(DesignatePrinterRQ designatePrinterRQ,String binarySecurityToken) throws SabreError {
 // This empty object is overwritten in the non-fault branch, the only branch that completes
 // without throwing.
 DesignatePrinterRS response= new DesignatePrinterRS();
 try{

     //JAXBContext for DesignatePrinter request
     String payLoad ="";
        // A fresh JAXBContext bound to the request type is created on every call; the
        // formatted-output setting only adds indentation and line breaks to the payload.
        JAXBContext context = JAXBContext.newInstance(DesignatePrinterRQ.class);
        Marshaller m = context.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        StringWriter sw = new StringWriter();
        //JAXB to write DesignatePrinter request as xml string
        m.marshal(designatePrinterRQ, sw);
        payLoad = sw.toString();
        // The action name is this fixed literal, written into both the Action and Description
        // header elements; nothing in the request object changes it.
        String action="DesignatePrinterLLSRQ";
        // Failures during envelope building, HTTP exchange or reading already arrive from
        // getSoapResponse as SabreError with their own message.
        String soapResponseString = getSoapResponse(payLoad,action,binarySecurityToken);
        
        //parse the soap response string into a SOAP message
        InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
        // The reply is turned back into bytes with the platform default charset and parsed as
        // SOAP; a reply that is not a SOAP envelope fails with SOAPException, handled below.
        SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(null, is);
        // getFault returns null when the body has no Fault element, and that null selects the
        // unmarshalling branch.
        SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
       
        //check for fault in response and return
        if(faultElement != null){
            // The fault XML is produced only for the print to standard output; the exception text
            // takes the fault string alone.
            DOMSource source = new DOMSource(faultElement);
            StringWriter stringResult = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
            String faultMessage = stringResult.toString();
            System.out.println("faultMessage: "+faultMessage);
            throw new SabreError("Sabre designate printer error, due to: "+soapResponse.getSOAPBody().getFault().getFaultString());
        } else {
            //Get BODY part of the soapResponse  
            Document element = soapResponse.getSOAPBody().extractContentAsDocument();
            // extractContentAsDocument detaches the body content into a standalone Document and
            // leaves the SOAP body empty; an identity transformer then writes that Document back
            // to text.
            DOMSource source = new DOMSource(element);
            StringWriter stringResult = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
            String payload = stringResult.toString();  
             //JAXB to read response data from xml
            JAXBContext jaxbContext = JAXBContext.newInstance(DesignatePrinterRS.class);
            // The unmarshaller knows only DesignatePrinterRS and the types it references, so a
            // root element outside them makes unmarshal throw JAXBException, taken by the first
            // handler.
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            StringReader reader = new StringReader(payload);
            // Only the body's single element is unmarshalled. A body without exactly one element
            // throws SOAPException.
            response = (DesignatePrinterRS)jaxbUnmarshaller.unmarshal(reader);
        }
   
 }catch (JAXBException | TransformerFactoryConfigurationError ex) {
        // Each handler logs the stack trace at SEVERE and concatenates ex into the message, which
        // calls toString, so the text gives the exception class name followed by its message when
        // there is one.
        logger.log(Level.SEVERE, null, ex);
        throw new SabreError("Sabre designate printer error, due to: "+ex);
    } catch (TransformerConfigurationException ex) {
        logger.log(Level.SEVERE, null, ex);
        throw new SabreError("Sabre designate printer error, due to: "+ex);
    } catch (TransformerException ex) {
        logger.log(Level.SEVERE, null, ex);
        throw new SabreError("Sabre designate printer error, due to: "+ex);
    } catch (SOAPException ex) {
        logger.log(Level.SEVERE, null, ex);
        throw new SabreError("Sabre designate printer error, due to: "+ex);
    }
    catch (IOException ex) {
        logger.log(Level.SEVERE, null, ex);
        throw new SabreError("Sabre designate printer error, due to: "+ex);
    }

 return response;   
}

    //Get the soap Response of DesignatePrinter by passing the xml payload and action string to service
    private static String getSoapResponse(String payLoad,String action,String binarySecurityToken) throws SabreError {
        // The result is the raw reply body; this empty start value is never returned because each
        // handled failure throws.
        String responseString="";
        try {
            // The default SAAJ factory yields a SOAP 1.1 message whose header and body start
            // empty.
            MessageFactory messageFactory = MessageFactory.newInstance();
            SOAPMessage soapMessage = messageFactory.createMessage();
            SOAPPart soapPart = soapMessage.getSOAPPart();

            // SOAP Envelope
            SOAPEnvelope envelope = soapPart.getEnvelope();
            // These prefixes are declared once on the envelope so any element under it can use
            // them.
            envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
            envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
            envelope.addNamespaceDeclaration("xsi","http://www.w3.org/2001/XMLSchema-instance");
            // SOAP Body
            SOAPBody soapBody = envelope.getBody();
            //adding header values
             SOAPHeader header = envelope.getHeader();
             // Add header element
              SOAPElement MessageHeader = header.addChildElement("MessageHeader", "m", "http://www.ebxml.org/namespaces/messageHeader");
              // Header children follow a fixed order: From, To, CPAId, ConversationId, Service,
              // Action, MessageData, DuplicateElimination, Description; only Action and
              // Description vary with the call.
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
              // The prefixed name is set as one literal string and is serialized as m:type, which
              // resolves to the namespace bound to m on MessageHeader.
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
              // An empty element; its presence is all that is sent.
              MessageHeader.addChildElement("DuplicateElimination", "m");
              SOAPElement Description = MessageHeader.addChildElement("Description", "m");
              Description.addTextNode(action);
              // The Security block sits beside MessageHeader in the header, under the wsse
              // namespace.
              SOAPElement Security = header.addChildElement("Security", "wsse", "http://schemas.xmlsoap.org/ws/2002/12/secext");
           SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
           BinarySecurityToken.setAttribute("EncodingType","wsse:Base64Binary" );
           BinarySecurityToken.setAttribute("valueType","String");
           BinarySecurityToken.addTextNode(binarySecurityToken);
     
            //using dom parser to build the document from xml payload to be added in soap message
			DocumentBuilderFactory builderFactory=DocumentBuilderFactory.newInstance();
	        // Namespace awareness keeps the namespace URIs from the JAXB output, so the elements
	        // copied into the body stay qualified.
	        builderFactory.setNamespaceAware(true);
                InputStream stream = new ByteArrayInputStream(payLoad.getBytes());
	        Document  doc = builderFactory.newDocumentBuilder().parse(stream);
                //adding document to soap body 
                soapBody.addDocument(doc);
                // Updates the MIME headers and content of the message so that writeTo emits the
                // current state.
                soapMessage.saveChanges();
               
                //Write the SOAP Message to String
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		soapMessage.writeTo(out);
		// The platform default charset decodes here and the PrintWriter below encodes with the
		// same default, so the sent bytes match the serialized message.
		String strMsg = new String(out.toByteArray());
                //the security token is masked in the log
                logger.info("DesignatePrinter request: "+(binarySecurityToken == null || binarySecurityToken.isEmpty() ? strMsg : strMsg.replace(binarySecurityToken, "****")));
                //send the SOAP message over HTTP
                URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/");
  
     // No connection is opened yet; getOutputStream below makes the first contact with the server.
     HttpURLConnection connection= (HttpURLConnection) url.openConnection();
     connection.setRequestMethod("POST");
     connection.setRequestProperty("Content-Type", "text/xml");
     // Must be set before getOutputStream is called, or no output stream is provided.
     connection.setDoOutput(true);
      PrintWriter pw = new PrintWriter(connection.getOutputStream());        
        pw.print(strMsg);      
        pw.flush();
        // Closing the writer ends the request body, which must come before the reply is read.
        pw.close();
        // This call waits for and reads the status line; its result is dropped, so it serves only
        // to finish the exchange before either stream is chosen.
        connection.getResponseMessage();
        // For any status of 400 or above the reply, a fault sent with HTTP 500 too, is read from
        // the error stream.
        connection.getResponseCode();
         // readLine removes line terminators, so the reply is stored as the lines joined end to
         // end; decoding uses the platform default charset.
         BufferedReader in = new BufferedReader(
                new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
        String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                      response.append(inputLine);
          }
            in.close();
            logger.info("DesignatePrinter response: "+response);
            responseString = response.toString(); 
            
        } catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException    ex) {
            // A malformed sabre.address value throws MalformedURLException, an IOException, and is
            // logged and wrapped here with the others, the cause's toString forming the message
            // tail.
            logger.log(Level.SEVERE, null, ex);
            throw new SabreError("Sabre designate printer error, due to: "+ex);
        }
       
        return responseString;
    }
}
