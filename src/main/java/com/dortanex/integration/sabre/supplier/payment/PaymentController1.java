/*
 * Pays the instructions of a supplier payment request concurrently, group by group, after loading
 * every referenced invoice in one persistence call. For a group paid by card, pay wraps each
 * instruction in a ProcessPaymentInstructionTask that shares the group's card and the invoice map.
 * It schedules the tasks ten seconds apart on their own thread pool, waits for the pool, then
 * gathers each task's results in instruction order. A failed task, and every instruction of a
 * non-card group or of a group whose handling throws, becomes a payment exception with the
 * instruction's invoice and amount. A missing invoice aborts the whole call.
 */
package com.dortanex.integration.sabre.supplier.payment;

import com.dortanex.transit._2008a.booking.Invoice;
import com.dortanex.transit._2008a.payment.Card;
import com.dortanex.transit._2008a.persistence.RetrieveInvoicesRequest;
import com.dortanex.transit._2008a.persistence.RetrieveInvoicesResponse;
import com.dortanex.transit._2008a.persistencesoap.NoSuchInvoice;
import com.dortanex.transit._2008a.persistencesoap.Persistence;
import com.dortanex.transit._2008a.settlement.PaymentException;
import com.dortanex.transit._2008a.settlement.PaymentGroup;
import com.dortanex.transit._2008a.settlement.PaymentInstruction;
import com.dortanex.transit._2008a.suppliers.SupplierPaymentResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PaymentController1 {

  public SupplierPaymentResponse pay(SabrePaymentRequest sabrePaymentRequest) {

    try {
      logger.log(Level.FINE, "Paying " + sabrePaymentRequest.getSupplierPaymentRequest());

      SupplierPaymentResponse response = new SupplierPaymentResponse();

      // make sure all invoices are retrieved in one call
      // to limit number of round trips
      Map<String, Invoice> invoiceMap =
          retrieveAllUsedInvoices(sabrePaymentRequest.getSupplierPaymentRequest()
              .getPaymentGroup(), sabrePaymentRequest.getPersistence());

      // Each group has its own try, so one group's failure turns only its own instructions into
      // payment exceptions.
      for (PaymentGroup paymentGroup : sabrePaymentRequest.getSupplierPaymentRequest()
          .getPaymentGroup()) {
        try {

          // A null mechanism fails this test as well and takes the non-card branch.
          if (paymentGroup.getPaymentMechanism() instanceof Card) {

            List<ProcessPaymentInstructionTask> parallelTasks =
                new ArrayList<ProcessPaymentInstructionTask>();


            for (PaymentInstruction paymentInstruction : paymentGroup.getPaymentInstruction()) {
              logger.log(Level.FINE, "Creating task for payment instruction for invoice: "
                  + paymentInstruction.getInvoice());
              parallelTasks.add(new ProcessPaymentInstructionTask(sabrePaymentRequest,
                  paymentInstruction, (Card) paymentGroup.getPaymentMechanism(), invoiceMap,
                  sabrePaymentRequest.getPersistence()));
            }

            logger.log(Level.FINE, "Waiting for payment tasks to complete");

            // 10 seconds between the start of consecutive tasks
            long waitPeriodBetweenThreads = 10000;

            // ScheduledExecutor so we send threads with 10 seconds interval between one another
            ScheduledExecutorService es = Executors.newScheduledThreadPool(parallelTasks.size());

            // list of futures
            List<Future<ProcessPaymentInstructionTask.PaymentInstructionResult>> taskHandles =
                new ArrayList<Future<ProcessPaymentInstructionTask.PaymentInstructionResult>>();

            // The delay is i times ten seconds: the first task starts at once and the third at 20
            // seconds. With one pool thread per task, a started task never waits for another.
            for (int i = 0; i < parallelTasks.size(); i++) {

              ProcessPaymentInstructionTask parallelTask = parallelTasks.get(i);
              Future<ProcessPaymentInstructionTask.PaymentInstructionResult> taskHandle;
              // Send all the concurrent tasks. The first one starts immediately, each next one
              // 10 seconds after the previous one
              taskHandle =
                  es.schedule(parallelTask, (i * waitPeriodBetweenThreads), TimeUnit.MILLISECONDS);
              System.out.println("i == 0");
              taskHandles.add(taskHandle);
            }
            // shut down executor service
            es.shutdown();
            try {
              // After shutdown, already scheduled delayed tasks still run by default, and
              // returning after three minutes cancels none of them; the get calls below still wait
              // for each one.
              es.awaitTermination(3, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
              // An interrupt only prints the trace; collection goes on and the get calls still
              // block.
              e.printStackTrace();
            }

            logger.log(Level.FINE, "Collecting responses");

            for (Future<ProcessPaymentInstructionTask.PaymentInstructionResult> taskHandle : taskHandles) {
              try {
                // This call will wait until the task is done
                response.getPaymentResults().addAll(taskHandle.get().getPaymentResults());
              } catch (Exception e) {
                logger.log(Level.SEVERE, "Failed to collect results for concurrent payment task", e);
                // Handles follow the group's instructions in order
                PaymentInstruction paymentInstruction =
                    paymentGroup.getPaymentInstruction().get(taskHandles.indexOf(taskHandle));
                PaymentException paymentException = new PaymentException();
                paymentException.setInvoice(paymentInstruction.getInvoice());
                paymentException.setAmount(paymentInstruction.getAmount());
                // For a task that threw, the message comes from ExecutionException, which wraps
                // the cause's toString, such as "java.lang.IllegalStateException: x".
                paymentException.setDescription(e.getMessage());
                response.getPaymentResults().add(paymentException);
              }
            }

          } else {
            // Thrown into the group's own catch, which records this message once for each
            // instruction of the group.
            throw new Exception("Unsupported payment type (accepts credit cards only)");
          }

        } catch (Exception e) {

          logger.log(Level.WARNING, "Caught exception during payment, creating payment exceptions",
              e);
          // One exception per instruction of the group, each with its invoice, amount and the
          // caught message; an empty group adds none.
          for (PaymentInstruction paymentInstruction : paymentGroup.getPaymentInstruction()) {
            PaymentException paymentException = new PaymentException();
            paymentException.setInvoice(paymentInstruction.getInvoice());
            paymentException.setAmount(paymentInstruction.getAmount());
            paymentException.setDescription(e.getMessage());
            response.getPaymentResults().add(paymentException);
          }

        }

      }

      return response;

    } catch (NoSuchInvoice e) {
      // Invoice retrieval runs before any group, so this failure means no payment was attempted.
      // The message names the missing invoice when fault info is present, else the exception's own
      // text.
      String msg =
          "Missing invoice: " + (e.getFaultInfo() != null ? e.getFaultInfo().getInvoice() : e.toString());
      logger.log(Level.SEVERE, msg);
      throw new RuntimeException(msg);
    }

  }

  /**
   * Retrieves all invoices referenced by the payment groups, keyed by invoice URI
   * 
   * @param paymentGroups
   * @param persistence
   * @return
   * @throws NoSuchInvoice
   */
  private Map<String, Invoice> retrieveAllUsedInvoices(Collection<PaymentGroup> paymentGroups,
      Persistence persistence) throws NoSuchInvoice {
    // make sure all invoices are retrieved in one call
    // to limit number of round trips
    Set<String> invoiceNumbers = new HashSet<String>();
    // Duplicate invoice URIs across instructions and groups collapse into one request entry.
    for (PaymentGroup pg : paymentGroups) {
      for (PaymentInstruction pi : pg.getPaymentInstruction()) {
        invoiceNumbers.add(pi.getInvoice());
      }
    }
    RetrieveInvoicesRequest rireq = new RetrieveInvoicesRequest();
    rireq.getInvoice().addAll(invoiceNumbers);
    logger.log(Level.FINE, "Retrieveing invoices from persistence: " + invoiceNumbers);
    // Any NoSuchInvoice from persistence propagates to pay, which turns it into a
    // RuntimeException.
    RetrieveInvoicesResponse riresp = persistence.retrieveInvoices(rireq);
    Map<String, Invoice> invoiceMap = new HashMap<String, Invoice>();
    // Keyed by the URI carried in the reply.
    for (Invoice invoice : riresp.getInvoice())
      invoiceMap.put(invoice.getUri(), invoice);
    return invoiceMap;
  }

  /**
   * Uses PaymentController's class name, so this class logs under that controller's logger and its
   * level settings.
   */
  private static final Logger logger = Logger.getLogger(PaymentController.class.getName());
}
