/*
 * Runs a chain of activities over one SharedContext and returns the context's response as the
 * result type. Each activity's run returns its successor. The loop ends when a step returns null,
 * or returns an activity flagged last, which is then not run.
 */
package com.dortanex.integration.sabre.supplier.orchestratedworkflow.workflow;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Workflow<RS> {
    private static final Logger LOG = Logger.getLogger(Workflow.class.getName());
    
    private Activity startActivity;
    private SharedContext sharedContext;
    private Object request;
    
    public Workflow(final Activity startActivity, SharedContext sharedContext, Object request) {
        this.startActivity = startActivity;
        this.sharedContext = sharedContext;
        this.request = request;
    }

    /**
     * Executes the workflow and returns the value from the variable container
     * @return the output from running the workflow.
     */
    public RS run() {
        
        LOG.log(Level.INFO, "Starting Booking workflow with conversationId: "+ this.sharedContext.getConversationId());
        
        // Set before any step runs so activities can reach this workflow through the context.
        this.sharedContext.setOwner(this);
        Activity next = this.startActivity;
        LOG.log(Level.INFO, "Running workflow with the start activity: " + this.startActivity.toString());
        LOG.log(Level.INFO, "With the ConversationID: "+this.sharedContext.getConversationId());
        LOG.log(Level.INFO, "And workflow id: "+this.toString());
        
        while (next != null) {
            next = next.run(this.sharedContext);
            // Example: start step A returns B, and B returns C flagged last; A and B run, C does
            // not, and the loop exits.
            if(next != null && next.isLastInFlow()){
                break;
            }
            
        }

        // Unchecked cast: the result is null if no step set a response, and a wrong type fails
        // only where the caller uses the result.
        return (RS) this.sharedContext.getResponse();
    }
}
