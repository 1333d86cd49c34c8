/*
 * Static helpers that build the parts of an exchange: a WS-Security username token, an ebXML
 * message header and an end-transaction request. The credential's pseudo city code becomes the
 * token organization, the header CPA id and the end-transaction source, so all three follow that
 * one field. No method keeps state. Each header call creates new objects, fresh UUIDs and a
 * current timestamp.
 */
package com.dortanex.integration.sabre.mapping;

import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;
import com.dortanex.integration.sabre.proxy.SabreCredential;
import com.dortanex.integration.sabre.proxy.SabreSession;
import com.dortanex.transIT.tools.util.SchemaDateTimeUtility;

import java.util.GregorianCalendar;
import java.util.UUID;

import org.ebxml.namespaces.messageheader.From;
import org.ebxml.namespaces.messageheader.MessageData;
import org.ebxml.namespaces.messageheader.MessageHeader;
import org.ebxml.namespaces.messageheader.PartyId;
import org.ebxml.namespaces.messageheader.Service;
import org.ebxml.namespaces.messageheader.To;
import org.xmlsoap.schemas.ws._2002._12.secext.Security;

public class Messaging {

    /**
     * Copies the username, password and pseudo city code into the token, and fixes the domain.
     * There are no null checks, so a null credential throws.
     */
    public static org.xmlsoap.schemas.ws._2002._12.secext.Security createSecurity(SabreCredential credential) {
        Security security = new Security();
        Security.UsernameToken token = new Security.UsernameToken();
        token.setUsername(credential.getUsername());
        token.setPassword(credential.getPassword());
        token.setOrganization(credential.getPseudoCityCode());
        token.setDomain("DEFAULT");

        security.setUsernameToken(token);
        return security;
    }

    public static MessageHeader createMessageHeader(SabreCredential credential, final String conversationId, String action) {

        MessageHeader messageHeader = new MessageHeader();
        From from = new From();
        // Sender and receiver party ids are fixed values, set through anonymous PartyId subclasses
        // initialised in place. Each of these use defines an extra class.
        from.getPartyId().add(new PartyId(){{ setValue("999999");}});
        messageHeader.setFrom(from);

        To to = new To();
        to.getPartyId().add(new PartyId(){{ setValue("123123");}});
        messageHeader.setTo(to);

        // The same action string becomes both the header action and the service value, so callers
        // supply it once.
        messageHeader.setAction(action);
        messageHeader.setCPAId(credential.getPseudoCityCode());
        // A null conversation id starts a new conversation with a random UUID. A non-null id is
        // reused, which lets several messages share one conversation.
        messageHeader.setConversationId(conversationId == null? UUID.randomUUID().toString():conversationId);
        Service service = new Service();
        service.setType("Sabre");
        service.setValue(action);
        messageHeader.setService(service);

        MessageData messageData = new MessageData();
        // Each header gets a fresh message id and the current default-zone time, written as XML
        // schema date-time text.
        messageData.setMessageId(UUID.randomUUID().toString());
        messageData.setTimestamp(
                SchemaDateTimeUtility.newXMLGregorianCalendar((GregorianCalendar) GregorianCalendar.getInstance()).toXMLFormat()
        );
        messageHeader.setMessageData(messageData);
        messageHeader.setVersion("1");

        return messageHeader;
    }

    /**
     * Reads the pseudo city code through session.getCredential(), so the session must hold a
     * credential. The end indicator is always true.
     */
    public static EndTransactionRQ mapToEndTransactionRequest(SabreSession session){
        EndTransactionRQ transactionRQ = new EndTransactionRQ();
        transactionRQ.setVersion("2.0.5");

        EndTransactionRQ.EndTransaction endTransaction = new EndTransactionRQ.EndTransaction();
        endTransaction.setInd(true);

        transactionRQ.setEndTransaction(endTransaction);

        EndTransactionRQ.Source source = new EndTransactionRQ.Source();
        source.setReceivedFrom(session.getCredential().getPseudoCityCode());
        transactionRQ.setSource(source);

        return transactionRQ;
    }
}
