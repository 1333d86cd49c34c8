// Stand-in for the Sabre session create JAX-WS service client (outside code): builds its port from the
// minimal SessionCreateRQ.wsdl beside this class; the caller sets the endpoint address on the port.
package https.webservices_sabre_com.websvc;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "SessionCreateRQService", targetNamespace = "https://webservices.zendanix.com/websvc", wsdlLocation = "SessionCreateRQ.wsdl")
public class SessionCreateRQService extends Service {

    private static final String NAMESPACE = "https://webservices.zendanix.com/websvc";

    public SessionCreateRQService() {
        super(SessionCreateRQService.class.getResource("SessionCreateRQ.wsdl"), new QName(NAMESPACE, "SessionCreateRQService"));
    }

    @WebEndpoint(name = "SessionCreatePortType")
    public SessionCreatePortType getSessionCreatePortType() {
        return super.getPort(new QName(NAMESPACE, "SessionCreatePortType"), SessionCreatePortType.class);
    }
}
