// Stand-in for the Sabre session close JAX-WS service client (outside code): builds its port from the
// minimal SessionCloseRQ.wsdl beside this class; the caller sets the endpoint address on the port.
package https.webservices_sabre_com.websvc;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "SessionCloseRQService", targetNamespace = "https://webservices.zendanix.com/websvc", wsdlLocation = "SessionCloseRQ.wsdl")
public class SessionCloseRQService extends Service {

    private static final String NAMESPACE = "https://webservices.zendanix.com/websvc";

    public SessionCloseRQService() {
        super(SessionCloseRQService.class.getResource("SessionCloseRQ.wsdl"), new QName(NAMESPACE, "SessionCloseRQService"));
    }

    @WebEndpoint(name = "SessionClosePortType")
    public SessionClosePortType getSessionClosePortType() {
        return super.getPort(new QName(NAMESPACE, "SessionClosePortType"), SessionClosePortType.class);
    }
}
