/*
 * Builds ChangeAAA context-change requests, at message version 2.0.3, that switch the session to a
 * pseudo city code. contextChangeRQ_ToSpecificPseudo takes the code from the caller. Each other
 * method builds the same request with one code fixed in its body, matching the suffix of its name.
 */
package com.dortanex.integration.sabre.mapping;

import com.zendanix.webservices.sabrexml._2011._10.ContextChangeRQ;

public class ContextChangeRQ_Mapper {

    /**
     * The code goes into ChangeAAA without any validation, so a null argument is set as it is.
     */
    public static ContextChangeRQ contextChangeRQ_ToSpecificPseudo(String pseudoCityCode) {
        ContextChangeRQ contextChangeRQ = new ContextChangeRQ();
        
        
        ContextChangeRQ.ChangeAAA changeAAA = new ContextChangeRQ.ChangeAAA();
 
        changeAAA.setPseudoCityCode(pseudoCityCode);
        contextChangeRQ.setChangeAAA(changeAAA);
        // Every builder in this class sets its own copy of this version literal, so changing the
        // version means editing each method.
        contextChangeRQ.setVersion("2.0.3");
        

        return contextChangeRQ;
    }
    /**
     * Produces the same request as contextChangeRQ_ToSpecificPseudo("Z3JG"). The other fixed-code
     * methods follow the same pattern with their own code.
     */
    public static ContextChangeRQ contextChangeRQ_ToZ3JG() {
        ContextChangeRQ contextChangeRQ = new ContextChangeRQ();

        ContextChangeRQ.ChangeAAA changeAAA = new ContextChangeRQ.ChangeAAA();

        changeAAA.setPseudoCityCode("Z3JG");
        contextChangeRQ.setChangeAAA(changeAAA);
        contextChangeRQ.setVersion("2.0.3");

        return contextChangeRQ;
    }
        public static ContextChangeRQ contextChangeRQ_ToU2BF() {
        ContextChangeRQ contextChangeRQ = new ContextChangeRQ();

        ContextChangeRQ.ChangeAAA changeAAA = new ContextChangeRQ.ChangeAAA();

        changeAAA.setPseudoCityCode("U2BF");
        contextChangeRQ.setChangeAAA(changeAAA);
        contextChangeRQ.setVersion("2.0.3");

        return contextChangeRQ;
    }
    public static ContextChangeRQ contextChangeRQ_To9AHH() {
        ContextChangeRQ contextChangeRQ = new ContextChangeRQ();

        ContextChangeRQ.ChangeAAA changeAAA = new ContextChangeRQ.ChangeAAA();

        changeAAA.setPseudoCityCode("9AHH");
        contextChangeRQ.setChangeAAA(changeAAA);
        contextChangeRQ.setVersion("2.0.3");

        return contextChangeRQ;
    }
    public static ContextChangeRQ contextChangeRQ_ToO3FI() {
        ContextChangeRQ contextChangeRQ = new ContextChangeRQ();

        ContextChangeRQ.ChangeAAA changeAAA = new ContextChangeRQ.ChangeAAA();

        changeAAA.setPseudoCityCode("O3FI");
        contextChangeRQ.setChangeAAA(changeAAA);
        contextChangeRQ.setVersion("2.0.3");

        return contextChangeRQ;
    }
    public static ContextChangeRQ contextChangeRQ_ToO0NI() {
        ContextChangeRQ contextChangeRQ = new ContextChangeRQ();

        ContextChangeRQ.ChangeAAA changeAAA = new ContextChangeRQ.ChangeAAA();

        changeAAA.setPseudoCityCode("O0NI");
        contextChangeRQ.setChangeAAA(changeAAA);
        contextChangeRQ.setVersion("2.0.3");

        return contextChangeRQ;
    }
}
