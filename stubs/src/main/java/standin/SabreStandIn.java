// Stand-in for the Sabre web services (outside server, not available here): an HTTP server on the
// loopback address that answers the adapter's SOAP requests from the sessions and PNRs it keeps.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zendanix.api.sacs.contract.bargainfindermax.ErrorType;
import com.zendanix.api.sacs.contract.bargainfindermax.ErrorsType;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRQ;
import com.zendanix.api.sacs.contract.bargainfindermax.OTAAirLowFareSearchRS;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRQ;
import com.zendanix.services.res.tir.v3_8.TravelItineraryReadRS;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRQ;
import com.zendanix.services.sp.eab.v3_6.EnhancedAirBookRS;
import com.zendanix.services.sp.pd.v3_3.PassengerDetailsRQ;
import com.zendanix.services.sp.pd.v3_3.PassengerDetailsRS;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRQ;
import com.zendanix.services.sp.reservation.v1.CreatePassengerNameRecordRS;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRQ;
import com.zendanix.webservices.sabrexml._2003._07.SabreCommandLLSRS;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRQ;
import com.zendanix.webservices.sabrexml._2011._10.AirTicketRS;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;
import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRS;
import com.zendanix.webservices.sabrexml._2011._10.CreditVerificationRQ;
import com.zendanix.webservices.sabrexml._2011._10.CreditVerificationRS;
import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRQ;
import com.zendanix.webservices.sabrexml._2011._10.DesignatePrinterRS;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRS;
import com.zendanix.webservices.sabrexml._2011._10.IgnoreTransactionRQ;
import com.zendanix.webservices.sabrexml._2011._10.IgnoreTransactionRS;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTAAirAvailRS;
import com.zendanix.webservices.sabrexml._2011._10.OTACancelRQ;
import com.zendanix.webservices.sabrexml._2011._10.OTACancelRS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.opentravel.ota._2002._11.SessionCloseRQ;
import org.opentravel.ota._2002._11.SessionCloseRS;
import org.opentravel.ota._2002._11.SessionCreateRQ;
import org.opentravel.ota._2002._11.SessionCreateRS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serves every path on 127.0.0.1. Each POSTed SOAP 1.1 envelope is dispatched by the local name of
 * its body's first element; the reply is written with the same JAXB classes, on one line, inside a
 * SOAP envelope (or bare, for an OTA cancel on the travel-proxy path). Every request but
 * SessionCreateRQ and TokenCreateRQ must carry a BinarySecurityToken this server issued and has
 * not closed.
 */
public class SabreStandIn {

    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String EBXML_NS = "http://www.ebxml.org/namespaces/messageHeader";
    static final String WSSE_NS = "http://schemas.xmlsoap.org/ws/2002/12/secext";
    static final String TRAVEL_PROXY_PATH = "/TravelProxyTest/api/v1/AirCancel";

    /** Request root local name to the JAXB class that reads it. */
    private static final Map<String, Class<?>> REQUESTS = new HashMap<String, Class<?>>();
    static {
        REQUESTS.put("SessionCreateRQ", SessionCreateRQ.class);
        REQUESTS.put("SessionCloseRQ", SessionCloseRQ.class);
        REQUESTS.put("OTA_AirLowFareSearchRQ", OTAAirLowFareSearchRQ.class);
        REQUESTS.put("ContextChangeRQ", ContextChangeRQ.class);
        REQUESTS.put("DesignatePrinterRQ", DesignatePrinterRQ.class);
        REQUESTS.put("SabreCommandLLSRQ", SabreCommandLLSRQ.class);
        REQUESTS.put("IgnoreTransactionRQ", IgnoreTransactionRQ.class);
        REQUESTS.put("EndTransactionRQ", EndTransactionRQ.class);
        REQUESTS.put("CreatePassengerNameRecordRQ", CreatePassengerNameRecordRQ.class);
        REQUESTS.put("TravelItineraryReadRQ", TravelItineraryReadRQ.class);
        REQUESTS.put("EnhancedAirBookRQ", EnhancedAirBookRQ.class);
        REQUESTS.put("AirTicketRQ", AirTicketRQ.class);
        REQUESTS.put("OTA_CancelRQ", OTACancelRQ.class);
        REQUESTS.put("OTA_AirAvailRQ", OTAAirAvailRQ.class);
        REQUESTS.put("CreditVerificationRQ", CreditVerificationRQ.class);
        REQUESTS.put("PassengerDetailsRQ", PassengerDetailsRQ.class);
    }

    private static final Map<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<Class<?>, JAXBContext>();

    /** A token this server issued: a session (SessionCreateRQ) or an access token (TokenCreateRQ). */
    static final class Session {
        final String token;
        final String kind;
        final String username;
        String pseudoCityCode;
        String hardcopyPrinter;
        String ticketPrinter;
        Reservations.Pnr workArea;
        boolean closed;

        Session(String token, String kind, String username, String pseudoCityCode) {
            this.token = token;
            this.kind = kind;
            this.username = username;
            this.pseudoCityCode = pseudoCityCode;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Reservations reservations = new Reservations();
    private final SecureRandom random = new SecureRandom();
    private final List<String> contextChanges = new ArrayList<String>();

    private SabreStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sabre-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
    }

    /** Starts on args[0] (0 or none: any free port), prints the address and runs until killed. */
    public static void main(String[] args) throws Exception {
        SabreStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(standIn.getAddress());
        new CountDownLatch(1).await();
    }

    public static SabreStandIn start(int port) throws IOException {
        SabreStandIn standIn = new SabreStandIn(port);
        standIn.server.start();
        return standIn;
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The pseudo cities that sessions were switched to, in order. */
    public synchronized List<String> getContextChanges() {
        return new ArrayList<String>(contextChanges);
    }

    /** The sessions issued by SessionCreateRQ and not yet closed. */
    public synchronized int getOpenSessions() {
        int open = 0;
        for (Session session : sessions.values()) {
            open += session.kind.equals("session") && !session.closed ? 1 : 0;
        }
        return open;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), readAll(exchange.getRequestBody()));
        } catch (Exception e) {
            try {
                reply = serialize(envelope(fault("Server", String.valueOf(e)), null, null));
            } catch (Exception unwritable) {
                reply = new byte[0];
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private byte[] answer(String path, byte[] request) throws Exception {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request));
        } catch (Exception e) {
            return serialize(envelope(fault("Client", "request is not XML: " + e.getMessage()), null, null));
        }
        Element envelope = document.getDocumentElement();
        Element header = child(envelope, "Header");
        Element payload = firstElement(child(envelope, "Body"));
        if (!"Envelope".equals(envelope.getLocalName()) || payload == null) {
            return serialize(envelope(fault("Client", "request is not a SOAP envelope with a body"), null, null));
        }
        String root = payload.getLocalName();
        String conversation = text(find(header, "ConversationId"));
        synchronized (this) {
            if ("TokenCreateRQ".equals(root)) {
                return tokenCreate(header, payload, conversation);
            }
            Class<?> type = REQUESTS.get(root);
            if (type == null) {
                return serialize(envelope(fault("Client", "no service answers " + root), conversation, null));
            }
            Object rq = context(type).createUnmarshaller().unmarshal(payload);
            Object reply;
            String token = null;
            if (rq instanceof SessionCreateRQ) {
                Session session = sessionCreate(header, (SessionCreateRQ) rq);
                token = session == null ? null : session.token;
                reply = sessionCreateRS(session != null);
            } else {
                String tokenText = text(find(header, "BinarySecurityToken"));
                Session session = tokenText == null ? null : sessions.get(tokenText);
                if (tokenText == null || tokenText.isEmpty()) {
                    reply = refuse(root, "NO BINARY SECURITY TOKEN IN THE SOAP HEADER");
                } else if (session == null) {
                    reply = refuse(root, "SECURITY TOKEN NOT ISSUED BY THIS HOST");
                } else if (session.closed) {
                    reply = refuse(root, "SECURITY TOKEN ALREADY CLOSED");
                } else {
                    reply = dispatch(rq, session);
                }
            }
            if (reply instanceof Element) {
                return serialize(envelope(reply, conversation, null));
            }
            if ("OTA_CancelRQ".equals(root) && path != null && path.endsWith(TRAVEL_PROXY_PATH)) {
                return serialize(bare(reply));
            }
            return serialize(envelope(reply, conversation, token));
        }
    }

    /** Runs a request that carries a valid token. */
    private Object dispatch(Object rq, Session session) {
        if (rq instanceof OTAAirLowFareSearchRQ) {
            return Fares.search((OTAAirLowFareSearchRQ) rq);
        } else if (rq instanceof ContextChangeRQ) {
            ContextChangeRQ.ChangeAAA change = ((ContextChangeRQ) rq).getChangeAAA();
            ContextChangeRS rs = new ContextChangeRS();
            if (change == null || blank(change.getPseudoCityCode())) {
                rs.setApplicationResults(Reservations.results("NO PSEUDO CITY CODE TO CHANGE TO"));
            } else {
                session.pseudoCityCode = change.getPseudoCityCode().trim();
                contextChanges.add(session.pseudoCityCode);
                rs.setApplicationResults(Reservations.results(null));
            }
            return rs;
        } else if (rq instanceof DesignatePrinterRQ) {
            DesignatePrinterRQ.Printers printers = ((DesignatePrinterRQ) rq).getPrinters();
            String hardcopy = printers == null || printers.getHardcopy() == null ? null : printers.getHardcopy().getLNIATA();
            String ticket = printers == null || printers.getTicket() == null ? null : printers.getTicket().getCountryCode();
            DesignatePrinterRS rs = new DesignatePrinterRS();
            if (blank(hardcopy) && blank(ticket)) {
                rs.setApplicationResults(Reservations.results("NO PRINTER TO DESIGNATE"));
            } else {
                session.hardcopyPrinter = blank(hardcopy) ? session.hardcopyPrinter : hardcopy;
                session.ticketPrinter = blank(ticket) ? session.ticketPrinter : ticket;
                rs.setApplicationResults(Reservations.results(null));
            }
            return rs;
        } else if (rq instanceof IgnoreTransactionRQ) {
            session.workArea = null;
            IgnoreTransactionRS rs = new IgnoreTransactionRS();
            rs.setApplicationResults(Reservations.results(null));
            return rs;
        } else if (rq instanceof EndTransactionRQ) {
            // The PNR stays stored; ending the transaction empties the work area.
            session.workArea = null;
            EndTransactionRS rs = new EndTransactionRS();
            rs.setApplicationResults(Reservations.results(null));
            return rs;
        } else if (rq instanceof SessionCloseRQ) {
            session.closed = true;
            session.workArea = null;
            SessionCloseRS rs = new SessionCloseRS();
            rs.setStatus("Approved");
            return rs;
        } else if (rq instanceof SabreCommandLLSRQ) {
            return reservations.command((SabreCommandLLSRQ) rq, session);
        } else if (rq instanceof CreatePassengerNameRecordRQ) {
            return reservations.create((CreatePassengerNameRecordRQ) rq, session);
        } else if (rq instanceof TravelItineraryReadRQ) {
            return reservations.read((TravelItineraryReadRQ) rq, session);
        } else if (rq instanceof EnhancedAirBookRQ) {
            return reservations.price((EnhancedAirBookRQ) rq, session);
        } else if (rq instanceof AirTicketRQ) {
            return reservations.ticket((AirTicketRQ) rq, session);
        } else if (rq instanceof OTACancelRQ) {
            return reservations.cancel((OTACancelRQ) rq, session);
        } else if (rq instanceof OTAAirAvailRQ) {
            // This stub answers every OTA_AirAvailRQ with an empty OTAAirAvailRS and never reads
            // the request, unlike the Sabre air availability service, which returns the flights it
            // finds for the requested city pair and date.
            return new OTAAirAvailRS();
        } else if (rq instanceof CreditVerificationRQ) {
            // This stub returns an empty CreditVerificationRS and never reads the card data in the
            // request, unlike the Sabre credit verification service, which answers with the result
            // of checking the card.
            return new CreditVerificationRS();
        } else {
            // This stub returns an empty PassengerDetailsRS and never changes the session's work
            // area, unlike the Sabre passenger details service, which adds the sent passenger data
            // to the PNR being built.
            return new PassengerDetailsRS();
        }
    }

    /** The reply to a request whose token is missing, unknown or closed, in the form its caller checks. */
    private Object refuse(String root, String message) {
        switch (root) {
            case "OTA_AirLowFareSearchRQ": {
                OTAAirLowFareSearchRS rs = new OTAAirLowFareSearchRS();
                rs.setErrors(new ErrorsType());
                ErrorType error = new ErrorType();
                error.setValue(message);
                rs.getErrors().getError().add(error);
                return rs;
            }
            case "SessionCloseRQ": {
                SessionCloseRS rs = new SessionCloseRS();
                rs.setStatus("NotApproved");
                return rs;
            }
            case "SabreCommandLLSRQ": {
                SabreCommandLLSRS rs = new SabreCommandLLSRS();
                rs.setResponse("NOT PROCESSED - " + message);
                return rs;
            }
            case "CreatePassengerNameRecordRQ": {
                CreatePassengerNameRecordRS rs = new CreatePassengerNameRecordRS();
                rs.setApplicationResults(Reservations.payloadResults(message));
                return rs;
            }
            case "EnhancedAirBookRQ": {
                EnhancedAirBookRS rs = new EnhancedAirBookRS();
                rs.setApplicationResults(Reservations.payloadResults(message));
                return rs;
            }
            case "TravelItineraryReadRQ": {
                TravelItineraryReadRS rs = new TravelItineraryReadRS();
                rs.setApplicationResults(Reservations.results(message));
                return rs;
            }
            case "ContextChangeRQ": {
                ContextChangeRS rs = new ContextChangeRS();
                rs.setApplicationResults(Reservations.results(message));
                return rs;
            }
            case "DesignatePrinterRQ": {
                DesignatePrinterRS rs = new DesignatePrinterRS();
                rs.setApplicationResults(Reservations.results(message));
                return rs;
            }
            case "IgnoreTransactionRQ": {
                IgnoreTransactionRS rs = new IgnoreTransactionRS();
                rs.setApplicationResults(Reservations.results(message));
                return rs;
            }
            case "EndTransactionRQ": {
                EndTransactionRS rs = new EndTransactionRS();
                rs.setApplicationResults(Reservations.results(message));
                return rs;
            }
            case "AirTicketRQ": {
                AirTicketRS rs = new AirTicketRS();
                rs.setApplicationResults(Reservations.results(message));
                return rs;
            }
            case "OTA_CancelRQ": {
                OTACancelRS rs = new OTACancelRS();
                rs.setApplicationResults(Reservations.results(message));
                return rs;
            }
            default:
                // OTA_AirAvailRS, CreditVerificationRS and PassengerDetailsRS carry no result field.
                return fault("Client", message);
        }
    }

    /** Opens a session for the UsernameToken in the header; null when it names no user. */
    private Session sessionCreate(Element header, SessionCreateRQ rq) {
        Element usernameToken = find(header, "UsernameToken");
        String username = text(find(usernameToken, "Username"));
        String pcc = text(find(usernameToken, "Organization"));
        if (blank(pcc) && rq.getPOS() != null && rq.getPOS().getSource() != null) {
            pcc = rq.getPOS().getSource().getPseudoCityCode();
        }
        if (blank(username)) {
            return null;
        }
        return issue("session", username, pcc);
    }

    private static SessionCreateRS sessionCreateRS(boolean approved) {
        SessionCreateRS rs = new SessionCreateRS();
        rs.setStatus(approved ? "Approved" : "NotApproved");
        return rs;
    }

    /** TokenCreateRQ has no JAXB class: the reply body is a TokenCreateRS in the request's namespace. */
    private byte[] tokenCreate(Element header, Element payload, String conversation) throws Exception {
        Element usernameToken = find(header, "UsernameToken");
        String username = text(find(usernameToken, "Username"));
        String pcc = text(find(usernameToken, "Organization"));
        Session session = blank(username) ? null : issue("access", username, pcc);
        Document document = newDocument();
        Element rs = document.createElementNS(payload.getNamespaceURI(), qualified(payload.getPrefix(), "TokenCreateRS"));
        if (payload.hasAttribute("Version")) {
            rs.setAttribute("Version", payload.getAttribute("Version"));
        }
        rs.setAttribute("Status", session == null ? "NotApproved" : "Approved");
        return serialize(envelope(rs, conversation, session == null ? null : session.token));
    }

    private Session issue(String kind, String username, String pcc) {
        StringBuilder token = new StringBuilder(kind.equals("session") ? "ST-" : "AT-");
        token.append(pcc == null ? "" : pcc.trim()).append('-').append(sessions.size() + 1).append('-');
        for (int i = 0; i < 16; i++) {
            token.append(Character.forDigit(random.nextInt(16), 16));
        }
        Session session = new Session(token.toString(), kind, username.trim(), pcc == null ? null : pcc.trim());
        sessions.put(session.token, session);
        return session;
    }

    // ---- SOAP writing -------------------------------------------------------------------------

    /**
     * A SOAP 1.1 envelope. The header holds an ebXML MessageHeader (ConversationId echoed, Action
     * naming the reply) and, when a token is given, ends with wsse:Security whose first child is the
     * BinarySecurityToken. The body holds the JAXB reply or a DOM element (a fault, a TokenCreateRS).
     */
    private static Document envelope(Object reply, String conversation, String token) throws JAXBException {
        Document document = newDocument();
        Element envelope = document.createElementNS(SOAP_NS, "soap:Envelope");
        document.appendChild(envelope);
        Element header = (Element) envelope.appendChild(document.createElementNS(SOAP_NS, "soap:Header"));
        Element body = (Element) envelope.appendChild(document.createElementNS(SOAP_NS, "soap:Body"));
        Element messageHeader = (Element) header.appendChild(document.createElementNS(EBXML_NS, "eb:MessageHeader"));
        if (conversation != null) {
            messageHeader.appendChild(document.createElementNS(EBXML_NS, "eb:ConversationId")).setTextContent(conversation);
        }
        if (reply instanceof Element) {
            body.appendChild(document.importNode((Element) reply, true));
        } else {
            context(reply.getClass()).createMarshaller().marshal(reply, body);
        }
        Element action = document.createElementNS(EBXML_NS, "eb:Action");
        action.setTextContent(firstElement(body).getLocalName());
        messageHeader.appendChild(action);
        if (token != null) {
            Element security = (Element) header.appendChild(document.createElementNS(WSSE_NS, "wsse:Security"));
            Element binarySecurityToken = (Element) security.appendChild(document.createElementNS(WSSE_NS, "wsse:BinarySecurityToken"));
            binarySecurityToken.setAttribute("valueType", "String");
            binarySecurityToken.setAttribute("EncodingType", "wsse:Base64Binary");
            binarySecurityToken.setTextContent(token);
        }
        return document;
    }

    private static Document bare(Object reply) throws JAXBException {
        Document document = newDocument();
        context(reply.getClass()).createMarshaller().marshal(reply, document);
        return document;
    }

    private static Element fault(String code, String message) {
        Document document = newDocument();
        Element fault = document.createElementNS(SOAP_NS, "soap:Fault");
        fault.appendChild(document.createElementNS(null, "faultcode")).setTextContent("soap:" + code);
        fault.appendChild(document.createElementNS(null, "faultstring")).setTextContent(message.replaceAll("[\\r\\n]+", " "));
        return fault;
    }

    private static byte[] serialize(Document document) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "no");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transformer.transform(new DOMSource(document), new StreamResult(out));
        return out.toByteArray();
    }

    // ---- small helpers ------------------------------------------------------------------------

    static JAXBContext context(Class<?> type) {
        return CONTEXTS.computeIfAbsent(type, t -> {
            try {
                return JAXBContext.newInstance(t);
            } catch (JAXBException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static Document newDocument() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The first descendant element with this local name, in any namespace. */
    private static Element find(Element parent, String localName) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element found = localName.equals(n.getLocalName()) ? (Element) n : find((Element) n, localName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent().trim();
    }

    private static String qualified(String prefix, String localName) {
        return prefix == null ? localName : prefix + ":" + localName;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
