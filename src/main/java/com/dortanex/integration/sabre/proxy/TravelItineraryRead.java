/*
 * Sends a travel itinerary read request to a remote SOAP service and returns the parsed reply. The
 * public method marshals the JAXB request object to XML and hands it to getSoapResponse. That
 * method wraps the XML in a SOAP 1.1 envelope with message and security headers, posts it over
 * HTTP and returns the reply as one string. The public method then parses that string as a SOAP
 * message, turns a fault into an exception, and otherwise unmarshals the Body's element into the
 * response type. Calls share nothing but the static logger, and failures from the XML, SOAP and
 * I/O libraries are logged and rethrown as a plain Exception carrying the original message.
 */
package com.dortanex.integration.sabre.proxy;

import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;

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

public class TravelItineraryRead {
	/**
	 * The catch blocks fetch a logger under this same name, and Logger.getLogger returns one
	 * instance per name, so all records from this class go to this one logger.
	 */
	private static final Logger logger = Logger.getLogger(TravelItineraryRead.class.getName());

	/**
	 * Marshals the request, sends it in a SOAP envelope and unmarshals the Body's element into the
	 * response.
	 */
	public static TravelItineraryReadRS travelItineraryReadRS(TravelItineraryReadRQ travelItineraryReadRQ,
			String binarySecurityToken) throws Exception {

		String payLoad = "";
		TravelItineraryReadRS response = new TravelItineraryReadRS();

		try {
			// Payload
			JAXBContext context = JAXBContext.newInstance(TravelItineraryReadRQ.class);
			Marshaller m = context.createMarshaller();
			//for pretty-print XML in JAXB
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			StringWriter sw = new StringWriter();
			// The marshalled text is a complete XML document, declaration included, because
			// getSoapResponse parses it back into a DOM before placing it in the Body.
			m.marshal(travelItineraryReadRQ, sw);
			payLoad = sw.toString();

			String action = "TravelItineraryReadRQ";
			// The action name fills both the Action and the Description elements of the message
			// header.
			String soapResponseString = getSoapResponse(payLoad, action, binarySecurityToken);
		

			InputStream is = new ByteArrayInputStream(soapResponseString.getBytes());

			// Null MIME headers make the default factory parse the stream as a plain SOAP 1.1
			// envelope. Text that is not a valid envelope surfaces as a SOAPException, either here
			// or at getSOAPBody, and the handler below catches it.
			SOAPMessage soapResponse = MessageFactory.newInstance().createMessage(null, is);

			// SOAP Body
			SOAPElement faultElement = soapResponse.getSOAPBody().getFault();

			// On a SOAP fault the fault XML is printed and thrown as a SabreError.
			if (faultElement != null) {
				DOMSource source = new DOMSource(faultElement);

				StringWriter stringResult = new StringWriter();

				// An identity transform serialises the fault element to text for the console print
				// only. The thrown message uses the fault string instead.
				TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));

				String faultMessage = stringResult.toString();

				System.out.println("faultMessage: " + faultMessage);
				throw new SabreError("Sabre TravelItineraryRead error, due to: " + soapResponse.getSOAPBody().getFault().getFaultString());
			} else {
				
				// The Body's single element is read, whatever whitespace surrounds it. An empty
				// Body throws SOAPException.
				Document element = soapResponse.getSOAPBody().extractContentAsDocument();

				DOMSource source = new DOMSource(element);

				StringWriter stringResult = new StringWriter();

				// The Body content is written out as text and then reparsed by JAXB rather than
				// unmarshalled from the DOM. A root element unknown to this context makes
				// unmarshal throw a JAXBException, which is caught below.
				TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(stringResult));

				String payload = stringResult.toString();
				JAXBContext jaxbContext = JAXBContext.newInstance(TravelItineraryReadRS.class);
				Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
				StringReader reader = new StringReader(payload);	
				response = (TravelItineraryReadRS) jaxbUnmarshaller.unmarshal(reader);
			}
			
			return response;
		} catch (JAXBException | TransformerFactoryConfigurationError ex) {
			// Each handler logs the exception with its stack trace at SEVERE and rethrows a plain
			// Exception holding only the message, so callers see one exception type and must read
			// the log for the original trace.
			Logger.getLogger(TravelItineraryRead.class.getName()).log(Level.SEVERE, null, ex);
			throw new Exception("Sabre TravelItineraryRead error, due to: " + ex.getMessage());
		} catch (TransformerConfigurationException ex) {
			Logger.getLogger(TravelItineraryRead.class.getName()).log(Level.SEVERE, null, ex);
			throw new Exception("Sabre TravelItineraryRead error, due to: " + ex.getMessage());
		} catch (TransformerException ex) {
			Logger.getLogger(TravelItineraryRead.class.getName()).log(Level.SEVERE, null, ex);
			throw new Exception("Sabre TravelItineraryRead error, due to: " + ex.getMessage());
		} catch (SOAPException ex) {
			Logger.getLogger(TravelItineraryRead.class.getName()).log(Level.SEVERE, null, ex);
			throw new Exception("Sabre TravelItineraryRead error, due to: " + ex.getMessage());
		} catch (IOException ex) {
			Logger.getLogger(TravelItineraryRead.class.getName()).log(Level.SEVERE, null, ex);
			throw new Exception("Sabre TravelItineraryRead error, due to: " + ex.getMessage());
		}
	
		
	}

	
	private static String getSoapResponse(String payLoad, String action, String binarySecurityToken) throws Exception {
		String responseString = "";
		try {
		
			// create SoapMessage
			MessageFactory messageFactory = MessageFactory.newInstance();
			SOAPMessage soapMessage = messageFactory.createMessage();

			// get the SOAP Part
			SOAPPart soapPart = soapMessage.getSOAPPart();

			// get the SOAP envelope
			SOAPEnvelope envelope = soapPart.getEnvelope();
			envelope.addNamespaceDeclaration("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
			envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
			envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");

			// get the SOAP body
			SOAPBody soapBody = envelope.getBody();

			// get the SOAP Header
			SOAPHeader header = envelope.getHeader();

			// SOAP header
			// MessageHeader
			SOAPElement MessageHeader = header.addChildElement("MessageHeader", "m",
					"http://www.ebxml.org/namespaces/messageHeader");
			// The children reuse the m prefix declared on MessageHeader, so they inherit its
			// namespace. From and To each carry a PartyId with the same type attribute.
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
			// The qualified name is passed as plain text, so it is written out as m:type and
			// resolves through the m prefix in scope on MessageHeader.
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
			// Apart from the action, the caller's token is the only value in the header that
			// changes per call. addTextNode stores it as a text node, so markup characters in it
			// are escaped.
			BinarySecurityToken.addTextNode(binarySecurityToken);

			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness keeps the payload's element namespaces when the parsed document
			// is added to the Body. Without it, those elements would carry no namespace
			// information.
			builderFactory.setNamespaceAware(true);

			InputStream stream = new ByteArrayInputStream(payLoad.getBytes());

			Document doc = builderFactory.newDocumentBuilder().parse(stream);

			// The payload's root element becomes the single child of the Body.
			soapBody.addDocument(doc);

			// saveChanges brings the message up to date before writeTo serialises it.
			soapMessage.saveChanges();

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			soapMessage.writeTo(out);

			// The message is decoded with the platform default charset, the same charset the
			// PrintWriter below uses to encode it on the wire.
			String strMsg = new String(out.toByteArray());

			// log only the payload so the security token stays out of the log
			logger.info("TravelItineraryRead request: " + payLoad);

			// The host comes from a system property, read on every call, with a built-in default.
			// A slash is always appended, so a value that already ends in one gets a second.
			URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml");
			connection.setDoOutput(true);
			PrintWriter pw = new PrintWriter(connection.getOutputStream());
			pw.print(strMsg);
			pw.flush();
			// Closing the writer also closes the connection's output stream, which completes the
			// request body before the status is read.
			pw.close();

			// Reading the status forces the exchange to finish, so the getErrorStream check below
			// reflects this response.
			connection.getResponseMessage();
			connection.getResponseCode();

			// For an error status (400 and above) the error stream is read, so a fault sent with
			// such a status reaches the fault check.
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream() != null ? connection.getErrorStream() : connection.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();

			// readLine drops line terminators, so the reply becomes one string with its line
			// breaks removed.
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();

			// The whole reply is logged, including any fault.
			logger.info("TravelItineraryRead response: " + response);

  			responseString = response.toString();
		} catch (IOException | UnsupportedOperationException | ParserConfigurationException | SOAPException
				| DOMException | SAXException ex) {
			Logger.getLogger(TravelItineraryRead.class.getName()).log(Level.SEVERE, null, ex);
			throw new Exception("Sabre TravelItineraryRead error, due to: " + ex.getMessage());
		}
		
		// This line is reached only after a successful read, so the string holds the full reply
		// body.
		return responseString;
	}



}
