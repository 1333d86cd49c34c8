/*
 * Builds EndTransactionRQ messages at version 2.0.6 with the end-transaction indicator set to
 * true. The two builders differ only in the received-from text placed in Source.
 */
package com.dortanex.integration.sabre.mapping;

import com.zendanix.webservices.sabrexml._2011._10.EndTransactionRQ;

public class EndTrasactionMapper
{        
    /**
     * Ends the transaction with Ind set and "Dortanex" as the received-from text, at message
     * version 2.0.6.
     */
    public static EndTransactionRQ createEndTransactionRQ()
    {
        EndTransactionRQ endTransactionRQ = new EndTransactionRQ();

        EndTransactionRQ.EndTransaction endTransaction = new EndTransactionRQ.EndTransaction();
        endTransaction.setInd(true);
        
        EndTransactionRQ.Source source = new EndTransactionRQ.Source();
        source.setReceivedFrom("Dortanex");
        
        endTransactionRQ.setEndTransaction(endTransaction);
        // The EndTransaction element and Source are both attached, and apart from the version the
        // request carries nothing else.
        endTransactionRQ.setSource(source);
        endTransactionRQ.setVersion("2.0.6");
        
        return endTransactionRQ;
    }
    
        /**
         * Apart from the "SWS TEST" received-from text, this matches createEndTransactionRQ,
         * including Ind set to true. Each call returns a new request object.
         */
        public static EndTransactionRQ createCancelEndTransactionRQ() {
        EndTransactionRQ endTransactionRQ = new EndTransactionRQ();

        EndTransactionRQ.EndTransaction endTransaction = new EndTransactionRQ.EndTransaction();
        endTransaction.setInd(true);
        
        EndTransactionRQ.Source source = new EndTransactionRQ.Source();
        source.setReceivedFrom("SWS TEST"); 
        
        endTransactionRQ.setEndTransaction(endTransaction);
        endTransactionRQ.setSource(source);
        endTransactionRQ.setVersion("2.0.6");
        
        return endTransactionRQ;
    }
}
