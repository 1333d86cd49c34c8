/*
 * Obtains a session security token from a remote SOAP service in one of two ways; both methods are
 * static and share nothing but the logger. The no-argument method builds a TokenCreateRQ envelope
 * with SAAJ from fixed header values. It POSTs the envelope over HttpURLConnection to the
 * sabre.address host plus /websvc, then unmarshals the reply text with JAXB as SessionCreateRS to
 * read the token. The CredentialInfo overload instead reads a request template file and fills in
 * credentials from CredentialBuilder's header. It sends the result with a SAAJ SOAPConnection to
 * the host root and reads BinarySecurityToken from the reply's SOAP header. Neither method keeps
 * the token: callers hold it and pass it on, as AirAvail takes one per request.
 */
package com.dortanex.integration.sabre.proxy;

import com.dortanex.integration.sabre.supplier.credential.CredentialBuilder;
import com.dortanex.integration.sabre.supplier.credential.SabreHeader;
import com.dortanex.transit._2008a.suppliers.CredentialInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

public class AccessTokenCreate {

	private final static Logger logger = Logger.getLogger(AccessTokenCreate.class.getName());

	/**
	 * Takes no input, since every header and credential value is written into the code, and
	 * returns whatever getBinarySecurityToken yields on the unmarshalled reply.
	 */
	public static String getAccessTokenSOAPResponse() throws Exception {
		MessageFactory messageFactory = MessageFactory.newInstance();
		SOAPMessage soapMessage = messageFactory.createMessage();
		SOAPPart soapPart = soapMessage.getSOAPPart();
		// The envelope, body and header all get the SOAP-ENV prefix, so all three serialize under
		// the same prefix.
		soapPart.getEnvelope().setPrefix("SOAP-ENV");
		soapPart.getEnvelope().getBody().setPrefix("SOAP-ENV");
		soapPart.getEnvelope().getHeader().setPrefix("SOAP-ENV");
		SOAPEnvelope envelope = soapPart.getEnvelope();
		
        // Dropping and then re-adding the declaration leaves one binding of SOAP-ENV on the root
        // element, to the SOAP 1.1 envelope namespace.
        envelope.removeNamespaceDeclaration("SOAP-ENV");
        envelope.addNamespaceDeclaration("SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
		
		//***********
		//envelope
		//***********
		//xlink	eb	xsd
        envelope.addNamespaceDeclaration("xlink", "http://www.w3.org/1999/xlink");
        // eb is declared on the envelope because the MessageHeader elements below use that prefix
        // without declaring it themselves.
        envelope.addNamespaceDeclaration("eb", "http://www.ebxml.org/namespaces/messageHeader");
        envelope.addNamespaceDeclaration("xsd", "http://www.w3.org/1999/XMLSchema");
       
        
		
		//***********
		//Body
		//***********
		//Operation
		SOAPBody soapBody = envelope.getBody();
		// The operation element is the body's only child; its sws prefix is bound on the element
		// itself in the next line, and Version is fixed at 1.0.0.
		SOAPElement TokenCreateRQ = soapBody.addChildElement("TokenCreateRQ", "sws");
		TokenCreateRQ.addNamespaceDeclaration("sws", "http://webservices.zendanix.com");
		TokenCreateRQ.setAttribute("Version", "1.0.0");

		
		//***********
		//Header
		//***********
		SOAPHeader header = envelope.getHeader();
		
		//Security
		SOAPElement Security = header.addChildElement("Security", "wsse");
		// wsse is bound here on Security, so UsernameToken and its Username and Password children
		// can reuse the prefix.
		Security.addNamespaceDeclaration("wsse", "http://schemas.xmlsoap.org/ws/2002/12/secext");
        Security.addNamespaceDeclaration("wsu", "http://schemas.xmlsoap.org/ws/2002/12/utility");
            
		SOAPElement UsernameToken = Security.addChildElement("UsernameToken", "wsse");				
		UsernameToken.addChildElement("Username", "wsse").addTextNode("YOUR_SABRE_USERNAME");
		UsernameToken.addChildElement("Password", "wsse").addTextNode("YOUR_SABRE_PASSWORD");
		// Organization and Domain are added without a prefix, unlike Username and Password.
		UsernameToken.addChildElement("Organization").addTextNode("YOUR_SABRE_ORGANIZATION");
		UsernameToken.addChildElement("Domain").addTextNode("Default");
		
		//MessageHeader
		SOAPElement MessageHeader = header.addChildElement("MessageHeader", "eb");
        // The version attribute is set by its qualified name, eb:version, as a plain attribute
        // string.
        MessageHeader.setAttribute("eb:version", "1.0");
        // From and To each hold one PartyId with the same type attribute and a fixed id.
        SOAPElement From = MessageHeader.addChildElement("From", "eb");
        SOAPElement PartyId = From.addChildElement("PartyId", "eb");
        PartyId.setAttribute("type", "urn:x12.org:IO5:01");
        PartyId.addTextNode("99999");
    
        SOAPElement To		= MessageHeader.addChildElement("To", "eb");
        SOAPElement PartyId1 = To.addChildElement("PartyId", "eb");
        PartyId1.setAttribute("type", "urn:x12.org:IO5:01");
        PartyId1.addTextNode("123123");

        // CPAId is added empty, while ConversationId, Service and Action get fixed text, with
        // Service and Action both naming the TokenCreateRQ operation.
        MessageHeader.addChildElement("CPAId", "eb");
        SOAPElement ConversationId = MessageHeader.addChildElement("ConversationId", "eb");
        ConversationId.addTextNode("ABC123");
       
        SOAPElement Service = MessageHeader.addChildElement("Service", "eb");
        Service.setAttribute("eb:type", "OTA");
        Service.addTextNode("TokenCreateRQ");
        
        SOAPElement Action = MessageHeader.addChildElement("Action", "eb");
        Action.addTextNode("TokenCreateRQ");
				
        
		// saveChanges must run before writeTo so the serialized message reflects all edits above.
		soapMessage.saveChanges();
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		soapMessage.writeTo(out);
		// The bytes are decoded with the platform default charset.
		String strMsg = new String(out.toByteArray());
		
		// the request carries the credentials, so only its size is logged
		logger.info("SessionCreate request length: " + strMsg.length());

		
		// The target host comes from the sabre.address system property, falling back to a built-in
		// default, with /websvc appended; the other overload posts to the host root instead.
		URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/websvc");
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml");
		connection.setDoOutput(true);
		
		// Closing the writer ends the request body; the exchange itself happens when the response
		// is first asked for below.
		PrintWriter pw = new PrintWriter(connection.getOutputStream( ));
		pw.print(strMsg);
		pw.flush( );
		pw.close( );
		
		// Both calls force the exchange and their results are discarded; for an error status (400
		// or above) getInputStream on the next line throws IOException, so the method fails there.
		connection.getResponseMessage();		
		connection.getResponseCode();
		
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();
 
        // readLine strips line breaks, so the reply is joined into one line before it is parsed.
        while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
        }
        in.close();
 		connection.disconnect();

 		// the response carries the security token, so only its size is logged
 		logger.info("SessionCreate response length: " + response.length());
 		
 		
		// A new JAXBContext is built on every call; the whole joined reply is unmarshalled and
		// cast to SessionCreateRS.
		JAXBContext jaxbContext = JAXBContext.newInstance(SessionCreateRS.class);
		Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

		StringReader reader = new StringReader(response.toString());
		SessionCreateRS sessionCreateRS = (SessionCreateRS) jaxbUnmarshaller.unmarshal(reader);			

		return sessionCreateRS.getBinarySecurityToken();

	}	
	
	/**
	 * Reads a request template from a fixed file path and fills in credentials built from
	 * credentialInfo. It sends the result with SAAJ and returns the text of the reply header's
	 * BinarySecurityToken.
	 */
	public static String getAccessTokenSOAPResponse(final CredentialInfo credentialInfo)	throws Exception {
		
		System.out.println("com.dortanex.integration.sabre.proxy.AccessTokenCreate.getAccessTokenSOAPResponse()");
		
		// Username, password, PCC and domain all come from the header that CredentialBuilder
		// builds from credentialInfo; each must be non-null, since String.replace throws
		// NullPointerException on a null replacement.
		SabreHeader sabreHeader = CredentialBuilder.buildHeader(credentialInfo);
		String username = sabreHeader.getUsername();
		String password = sabreHeader.getPassword();
		String pcc = sabreHeader.getPcc();
		String domain = sabreHeader.getDomain();

		String binarySecurityTokenString = "";
		
		// request template with $$...$$ placeholders for the credentials
		String FILENAME = System.getProperty("sabre.token.folder", "/home/jboss/projects/osgi_all/suppliers/sabre/com.dortanex.integration.supplier.sabre.adaptor/src/main/java/com/dortanex/integration/sabre/proxy") + "/TokenCreateRQ";
	    // The template path is the sabre.token.folder system property, or a fixed default folder,
	    // plus /TokenCreateRQ; a missing file makes readAllBytes throw.
	    Path path = Paths.get(FILENAME);
		Charset charset = StandardCharsets.UTF_8;
		String credString = new String(Files.readAllBytes(path), charset);
		// Each replace swaps every occurrence of its placeholder, so a template may use one
		// several times, and a placeholder absent from the template leaves the text unchanged.
		credString = credString.replace("$$username$$", username);
		credString = credString.replace("$$password$$", password);
		credString = credString.replace("$$pcc$$", pcc);
		credString = credString.replace("$$domain$$", domain);
		
		
		// The filled template is re-encoded with the platform default charset for SAAJ to parse.
		InputStream is = new ByteArrayInputStream(credString.getBytes());
		
		System.out.println("is: " + is);
	    
		MessageFactory messageFactory = MessageFactory.newInstance();

		//create the message using the pre-prepared credString	
		SOAPMessage request = messageFactory.createMessage(null, is);
		// The template is parsed with no MIME headers, and saveChanges fixes the message before it
		// is serialized.
		request.saveChanges();

		// The request is serialized here only to measure its length for the console.
		ByteArrayOutputStream requestStream = new ByteArrayOutputStream();
		request.writeTo(requestStream);
		String requestMessage = new String(requestStream.toByteArray(),"utf-8");
		// the request carries the credentials, so only its size is printed
		System.out.println("request length: " + requestMessage.length());
		
		
	    // SOAPConnection.call posts the message and blocks for the reply, unlike the manual
	    // HttpURLConnection handling in the other overload.
	    SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
	    SOAPConnection soapConnection = soapConnectionFactory.createConnection();
	    // This overload posts to the host root, not to /websvc.
	    URL url = new URL(System.getProperty("sabre.address", "https://webservices3.zendanix.com") + "/");
	    
	    logger.info("request: " + request);
	    
	    SOAPMessage soapResponse = soapConnection.call(request, url);
	    ByteArrayOutputStream replyStream = new ByteArrayOutputStream();
	    soapResponse.writeTo(replyStream);
	    String message = new String(replyStream.toByteArray(), "utf-8");
	    // the reply carries the security token, so only its size is printed
	    System.out.println("reply length: " + message.length());

	    // The token is the header's BinarySecurityToken, whatever whitespace surrounds it. A missing
	    // header or token throws NullPointerException.
	    binarySecurityTokenString = soapResponse.getSOAPHeader().getElementsByTagNameNS("http://schemas.xmlsoap.org/ws/2002/12/secext", "BinarySecurityToken").item(0).getTextContent();

	    soapConnection.close();	
	    
	    logger.info("reply length: " + message.length());
	    
		// Always the value read from the reply header: the empty initial value is either
		// overwritten or an exception has already been thrown.
		return binarySecurityTokenString;
		
	}

	
	
	 
}
