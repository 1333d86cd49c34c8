// Stand-in for the Sabre ignore transaction JAX-WS service client (outside code): builds its port from the
// minimal IgnoreTransaction.wsdl beside this class; the caller sets the endpoint address on the port.
package https.webservices_sabre_com.websvc;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "IgnoreTransactionService", targetNamespace = "https://webservices.zendanix.com/websvc", wsdlLocation = "IgnoreTransaction.wsdl")
public class IgnoreTransactionService extends Service {

    private static final String NAMESPACE = "https://webservices.zendanix.com/websvc";

    public IgnoreTransactionService() {
        super(IgnoreTransactionService.class.getResource("IgnoreTransaction.wsdl"), new QName(NAMESPACE, "IgnoreTransactionService"));
    }

    @WebEndpoint(name = "IgnoreTransactionPortType")
    public IgnoreTransactionPortType getIgnoreTransactionPortType() {
        return super.getPort(new QName(NAMESPACE, "IgnoreTransactionPortType"), IgnoreTransactionPortType.class);
    }
}
