package com.ibm.account.idservices.idframework;

import java.util.Date;

/**
 * Transaction - one timed transaction of a given type; its times are added to
 * the statistics through the TransactionStatManager.
 */
public class Transaction {

    private TransactionType transactionType;
    private Date startTime = null;
    private Date finishTime = null;

    /**
     * Transaction(TransactionType) - A transaction of the given type, not started yet.
     * 
     * @param type TransactionType The transaction type.
     */
    public Transaction(TransactionType type)
    {
        if (type == null)
            throw new IllegalArgumentException();

        this.transactionType = type;
    }

    /**
     * start() - Stamp the start time of the transaction.
     */
    public void start()
    {
        this.startTime = new Date();
        this.finishTime = null;
    }

    /**
     * finish() - Stamp the finish time of the transaction.
     */
    public void finish()
    {
        this.finishTime = new Date();
    }

    /**
     * @return The time the transaction started, or null if it was not started.
     */
    public Date getStartTime()
    {
        return startTime;
    }

    /**
     * @return The time the transaction finished, or null if it did not finish.
     */
    public Date getFinishTime()
    {
        return finishTime;
    }

    /**
     * @return Getter for the transaction type
     */
    public TransactionType getTransactionType()
    {
        return transactionType;
    }
}
