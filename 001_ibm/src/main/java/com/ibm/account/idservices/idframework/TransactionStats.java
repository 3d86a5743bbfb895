package com.ibm.account.idservices.idframework;

import com.ibm.account.idservices.common.util.IDSEnvironment;

/**
 * TransactionStat will be responsible for recording stats for a given transaction.
 */
public class TransactionStats {

    /**
     * Running totals are updated by addTransaction. The setters below overwrite them directly, so
     * getAverageTime reflects whatever count and total were last set.
     */
    private int transactionCount = 0;
    /* total time for all transactions summed for averaging */
    private long totalTime = 0;
    /**
     * maxTime is raised only by addTransaction or setMaxTime. highTime changes only through
     * setHighTime and is not written by toXML.
     */
    private long maxTime = 0;
    private long highTime = 0;
    private TransactionType transactionType;
    private String sdcCode;

    /**
     * TransactionStats(TransactionType) - Initialize stats for a given transaction.
     * 
     * @param type TransactionType The transaction type.
     */
    public TransactionStats(TransactionType type)
    {
        // A null type is rejected here as well as in setTransactionType, because toXML
        // dereferences the type.
        if (type == null)
            throw new IllegalArgumentException();

        setTransactionType(type);
        // The SDC code is read once from IDSEnvironment at construction and is not refreshed
        // afterwards.
        setSdcCode(IDSEnvironment.getInstance().getSDCCode());
    }

    /**
     * addTransaction(Transaction) - Add a transaction to the statistics.
     * 
     * @param transaction Transaction The transaction.
     */
    public void addTransaction(Transaction transaction)
    {
        if (transaction == null)
            throw new IllegalArgumentException();

        // Elapsed time is finish minus start, e.g. 1000 and 1250 give 250. A finish before start
        // gives a negative delta, which lowers the total but never raises maxTime.
        long deltaTime = transaction.getFinishTime().getTime() - transaction.getStartTime().getTime();

        this.transactionCount ++;
        this.totalTime += deltaTime;
        // Strictly greater, so a tie keeps the existing maximum.
        if (deltaTime > maxTime)
        {
            this.maxTime = deltaTime;
        }
    }

    /**
     * @return The average transaction time.
     */
    public long getAverageTime()
    {
        // Zero transactions return 0 instead of dividing by zero. Integer division truncates, so a
        // total of 1000 over 3 gives 333.
        if (transactionCount == 0)
            return 0;
        else
            return totalTime / transactionCount;
    }
    /**
     * @return The highest transaction time in the group..
     */
    public long getHighTime()
    {
        return highTime;
    }

    /**
     * @return The max transaction time.
     */
    public long getMaxTime()
    {
        return maxTime;
    }

    /**
     * @return The number of transactions in the transaction stat object.
     */
    public int getTransactionCount()
    {
        return transactionCount;
    }

    /**
     * @return Getter for the transaction type
     */
    public TransactionType getTransactionType()
    {
        return transactionType;
    }
    
    /**
     * @return Getter for the sdc code
     */
    public String getSdcCode()
    {
    	return sdcCode;
    }
        
    /**
     * @param l The highest transaction time in the group.
     */
    public void setHighTime(long l)
    {
        highTime = l;
    }

    /**
     * @param l The max transaction time.
     */
    public void setMaxTime(long l)
    {
        maxTime = l;
    }

    /**
     * @param l The total transaction time in the group.
     */
    public void setTotalTime(long l)
    {
        totalTime = l;
    }

    /**
     * @param i The number of transactions in the group.
     */
    public void setTransactionCount(int i)
    {
        transactionCount = i;
    }

    /**
     * @param newTransactionType Setter for transaction type.
     */
    public void setTransactionType(TransactionType newTransactionType)
    {
        if (newTransactionType == null)
            throw new IllegalArgumentException();

        transactionType = newTransactionType;
    }

    /**
     * @param sdcCode The sdc code of the application server hosting this application
     */
    public void setSdcCode(String sdcCode)
    {
        this.sdcCode = sdcCode;
    }
    /**
     * @return The statistics for all transactions in the group in XML format for using with a servlet.
     */
    public String toXML()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<transaction transactionId=\"");
        buffer.append(getTransactionType().getTransactionId());
        buffer.append("\" ");
        
        buffer.append("SDCCode=\"");
        // A null SDC code is appended as the text null.
        buffer.append(getSdcCode());
        buffer.append("\" ");
        
        buffer.append("transactionName=\"");
        buffer.append(getTransactionType().asText());
        buffer.append("\" ");
        
        buffer.append("count=\"");
        buffer.append(getTransactionCount());
        buffer.append("\" ");
        
        buffer.append("averageTime=\"");
        buffer.append(getAverageTime());
        buffer.append("\" ");
        
        buffer.append(" maxTime=\"");
        buffer.append(getMaxTime());
        buffer.append("\"/>");
        return buffer.toString();
    }
}
