/*
 * Sends an OTA air-availability request to a remote SOAP service and returns the parsed reply.
 * otaAirAvailRQ marshals the JAXB request object to XML text and passes it, with the action name
 * and a session token, to getSoapResponse. getSoapResponse wraps the payload in a SAAJ envelope
 * carrying an ebXML MessageHeader and a WS-Security BinarySecurityToken header, POSTs it and
 * returns the raw reply text. otaAirAvailRQ then reparses that text as a SOAP message and throws
 * SabreError on a SOAP fault; otherwise it unmarshals the body's content into OTAAirAvailRS. No
 * state is kept between calls, so the token must be obtained beforehand and passed in each time.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRS;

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

public class AirAvail {
	
	private final static Logger logger = Logger.getLogger(AirAvail.class.getName());

	/**
	 * On a listed failure or a SOAP fault it throws SabreError carrying its text.
	 */
	public static OTAAirAvailRS otaAirAvailRQ(OTAAirAvailRQ otaAirAvailRQ, String binarySecurityToken) throws SabreError {
		
		OTAAirAvailRS response = new OTAAirAvailRS();
		
		try {
			String payLoad = "";
			// A new JAXBContext is built on every call to marshal the request.
			JAXBContext context = JAXBContext.newInstance(OTAAirAvailRQ.class);
			Marshaller m = context.createMarshaller();
			// Formatted output adds indentation whitespace to the payload, which becomes text
			// nodes in the DOM that getSoapResponse parses.
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			StringWriter sw = new StringWriter();
			m.marshal(otaAirAvailRQ, sw);
			payLoad = sw.toString();

			// The action name fills both the Action and the Description elements of the ebXML
			// header.
			String action = "OTA_AirAvailLLSRQ";

			String soapResponseString = getSoapResponse(payLoad, action, binarySecurityToken);

			// The raw reply is encoded with the platform default charset and parsed by SAAJ with
			// no MIME headers.
			InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());
			
			SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(null, is);

			// check if a SOAP Fault is returned; if so it is thrown
			SOAPElement faultElement = soapResponse.getSOAPBody().getFault();
			// The presence of a fault alone decides the error path, and no body content is
			// unmarshalled in that case.
			if (faultElement != null) {

				// The whole fault element is serialized only for console output; the thrown
				// SabreError carries just its faultstring.
				DOMSource source = new DOMSource(faultElement);
				StringWriter stringResult = new StringWriter();
				TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
				String faultMessage = stringResult.toString();
				System.out.println("faultMessage: " + faultMessage);
				throw new SabreError("Sabre air availability error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());

			} else {
				
				// build response from response soap message:
				
				//Get SOAP Body content
				Document element = soapResponse.getSOAPBody().extractContentAsDocument();
				// The body's single element is taken, whatever whitespace surrounds it. A body
				// without exactly one element throws SOAPException, caught below.
				DOMSource source = new DOMSource(element);
				// The extracted document is turned back into text so the JAXB unmarshaller can
				// read it from a StringReader.
				StringWriter stringResult = new StringWriter();
				TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));
				String payload = stringResult.toString();

				JAXBContext jaxbContext = JAXBContext.newInstance(OTAAirAvailRS.class);
				Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

				StringReader reader = new StringReader(payload);
				// A root element that JAXB cannot bind makes unmarshal throw JAXBException, which
				// the first catch handles.
				response = (OTAAirAvailRS) jaxbUnmarshaller.unmarshal(reader);	
			}
			
		} catch (JAXBException | TransformerFactoryConfigurationError e) {
			// JAXB failures here come from marshalling the request or unmarshalling the reply;
			// TransformerFactoryConfigurationError, an Error rather than an exception, is caught
			// here too.
			Logger.getLogger(AirAvail.class.getName()).log(Level.SEVERE, null, e);
			throw new SabreError("Sabre air availability error, due to: " + e);
		} catch (TransformerConfigurationException ex) {
			// Each catch logs, then throws SabreError carrying the cause.
			Logger.getLogger(AirAvail.class.getName()).log(Level.SEVERE, null, ex);
			throw new SabreError("Sabre air availability error, due to: " + ex);
		} catch (TransformerException ex) {
			Logger.getLogger(AirAvail.class.getName()).log(Level.SEVERE, null, ex);
			throw new SabreError("Sabre air availability error, due to: " + ex);
		} catch (SOAPException ex) {
			Logger.getLogger(AirAvail.class.getName()).log(Level.SEVERE, null, ex);
			throw new SabreError("Sabre air availability error, due to: " + ex);
		} catch (IOException ex) {
			Logger.getLogger(AirAvail.class.getName()).log(Level.SEVERE, null, ex);
			throw new SabreError("Sabre air availability error, due to: " + ex);
		}

		// Only reached after the else branch has assigned the unmarshalled reply, since every
		// other path throws.
		return response;

	}
	
	/**
	 * Builds the envelope, ebXML header and token header, appends the payload as the body content,
	 * and POSTs it. Returns the raw reply text; a listed exception is logged and thrown as
	 * SabreError.
	 */
	private static String getSoapResponse(String payLoad, String action, String binarySecurityToken) throws SabreError {
		
		String responseString="";
		try {	
			// The default factory builds a SOAP 1.1 message, and the encoding and XML Schema
			// namespaces are declared on its envelope root.
			MessageFactory messageFactory = MessageFactory.newInstance();
			SOAPMessage soapMessage = messageFactory.createMessage();
			SOAPPart soapPart = soapMessage.getSOAPPart();
			// SOAP Envelope
			SOAPEnvelope envelope = soapPart.getEnvelope();
			envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
			envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
			envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
			
			// SOAP Body
			SOAPBody soapBody = envelope.getBody();
			
			// SOAP Header
			SOAPHeader header = envelope.getHeader();

	        //<m:MessageHeader xmlns:m="http://www.ebxml.org/namespaces/messageHeader">
	        SOAPElement MessageHeader = header.addChildElement("MessageHeader", "m", "http://www.ebxml.org/namespaces/messageHeader");
	        
	        //From
	        SOAPElement From = MessageHeader.addChildElement("From","m" );
	        // MessageHeader declares the m prefix itself, so its children reuse m without a
	        // namespace argument.
	        SOAPElement PartyId = From.addChildElement("PartyId","m");
	        // From and To each hold one PartyId with the same type attribute and a fixed id.
	        PartyId.setAttribute("type", "urn:x12.org:IO5:01");
	        PartyId.addTextNode("99999");
	        
	        //To
	        SOAPElement To		= MessageHeader.addChildElement("To","m");
	        SOAPElement PartyId1 = To.addChildElement("PartyId", "m");
	        PartyId1.setAttribute("type", "urn:x12.org:IO5:01");
	        PartyId1.addTextNode("123123");
	        
	        //CPAId
	        SOAPElement CPAId   = MessageHeader.addChildElement("CPAId", "m");
	        // Unlike in the token request, CPAId carries text here, and ConversationId is fixed.
	        CPAId.addTextNode("ABC");
	        
	        //ConversationId
	        SOAPElement ConversationId = MessageHeader.addChildElement("ConversationId", "m");
	        ConversationId.addTextNode("ABC123");
	        
	        //Service
	        SOAPElement Service = MessageHeader.addChildElement("Service", "m");
	        // Service gets its type attribute but no text node.
	        Service.setAttribute("m:type", "OTA");
	        
	        //Action
	        SOAPElement Action = MessageHeader.addChildElement("Action", "m");
	        // Action comes from the caller, so the same builder serves any operation name.
	        Action.addTextNode(action);
	        
	        //MessageData
	        SOAPElement MessageData = MessageHeader.addChildElement("MessageData","m");
	        	        
		        //MessageId
		        SOAPElement MessageId = MessageData.addChildElement("MessageId","m");
		        // MessageId, Timestamp and TimeToLive are fixed literals, identical on every call.
		        MessageId.addTextNode("mid:20001209-133003-2333@clientofsabre.com");
		        
		        //Timestamp
		        SOAPElement Timestamp = MessageData.addChildElement("Timestamp","m");
		        Timestamp.addTextNode("2001-02-15T11:15:12Z");
		        
		        //TimeToLive
		        SOAPElement TimeToLive = MessageData.addChildElement("TimeToLive","m");
		        TimeToLive.addTextNode("2001-02-15T11:15:12Z");

	        //	DuplicateElimination
	        MessageHeader.addChildElement("DuplicateElimination","m");
	        
        	//Description
	        SOAPElement Description = MessageHeader.addChildElement("Description","m");
	        // Description repeats the action name.
	        Description.addTextNode(action);
			
			//Security 	        
	        SOAPElement Security = header.addChildElement("Security", "wsse", "http://schemas.xmlsoap.org/ws/2002/12/secext");
	        // The wsse prefix was bound on Security as that element was added, so
	        // BinarySecurityToken can reuse it.
	        SOAPElement BinarySecurityToken = Security.addChildElement("BinarySecurityToken", "wsse");
	        BinarySecurityToken.setAttribute("EncodingType", "wsse:Base64Binary");
	        BinarySecurityToken.setAttribute("valueType", "String");
	        // The caller's token becomes the element text, while both of its attributes are fixed.
	        BinarySecurityToken.addTextNode(binarySecurityToken);
	              
			// payload
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness keeps each payload element's namespace URI when the document is
			// parsed and its root is added to the body.
			builderFactory.setNamespaceAware(true);

			// The payload is encoded with the platform default charset before it is parsed.
			ByteArrayInputStream input = new ByteArrayInputStream(payLoad.getBytes());
			Document doc = builderFactory.newDocumentBuilder().parse(input);
			// addDocument puts the parsed document's root element into the body as its content.
			soapBody.addDocument(doc);

			// saveChanges commits the edits before writeTo serializes them.
			soapMessage.saveChanges();
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			soapMessage.writeTo(out);
			String strMsg = new String(out.toByteArray());
			
			// the request carries the security token, so only its size is logged
			logger.info("AirAvail request length: " + strMsg.length());

			
			// The host comes from sabre.address or a built-in default, and the request is posted
			// to its root path.
			URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml");
			connection.setDoOutput(true);
			
			// Closing the writer ends the request body; the exchange itself happens on the status
			// calls below.
			PrintWriter pw = new PrintWriter(connection.getOutputStream( ));
			pw.print(strMsg);
			pw.flush( );
			pw.close( );
			
			// These calls send the request. For an error status the reply, a fault sent with HTTP
			// 500 too, is read from the error stream.
			connection.getResponseMessage();		
			connection.getResponseCode();
			
			// The error stream is non-null only for an error status with a body, so a successful
			// reply is read from the input stream.
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
	        String inputLine;
	        StringBuffer response = new StringBuffer();
	 
	        // readLine drops line breaks, so the reply text is joined into one line.
	        while ((inputLine = in.readLine()) != null) {
	                response.append(inputLine);
	        }
	        in.close();
	        
	        
	 		// Unlike the request, the full reply text is logged.
	 		logger.info("AirAvail response: " + response);
	 		
	 		responseString = response.toString();
			
		} catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException | DOMException | SAXException e) {
			logger.log(Level.SEVERE, null, e);
			throw new SabreError("Sabre air availability error, due to: " + e);
		}

		// Returns the joined reply text whether or not it holds a fault, since otaAirAvailRQ does
		// the fault check.
		return responseString;	
	}

}
