/*
 * One workflow step: run returns the next step or null, and lastInFlow, false by default, makes
 * Workflow stop before running a step.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow;

public abstract class Activity {

    private boolean lastInFlow;

    public abstract Activity run(SharedContext context);

    public void setLastInFlow(boolean lastInFlow) {
        this.lastInFlow = lastInFlow;
    }

    public boolean isLastInFlow() {
        return this.lastInFlow;
    }
    
}
