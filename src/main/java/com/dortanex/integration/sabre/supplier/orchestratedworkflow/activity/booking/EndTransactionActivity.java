/*
 * Terminal marker step: Workflow.run stops as soon as a step returns an activity flagged last, so
 * this one runs only as a start activity, where returning null ends the loop.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.activity.booking;

import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.Activity;
import com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow.SharedContext;

public class EndTransactionActivity extends Activity {

    public EndTransactionActivity() {
        this.setLastInFlow(true);
    }
    @Override
    public Activity run(SharedContext context) {
        return null;
    }
    
}
