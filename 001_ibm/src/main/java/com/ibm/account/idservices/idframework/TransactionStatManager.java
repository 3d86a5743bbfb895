package com.ibm.account.idservices.idframework;

import com.ibm.account.idservices.common.util.IDSEnvironment;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * TransactionStatManager keeps one TransactionStats per transaction type when
 * the IDSEnvironment property transactionStatManager is enabled, and reports
 * them through the logger every reportRefreshRateInMinutes.
 */
public class TransactionStatManager {

    private static final String CLASS_NAME = "TransactionStatManager: ";
    private static final long ONE_MINUTE_IN_MILLISECONDS = 1000 * 60;

    private static TransactionStatManager instance = null;

    private Logger logger;
    private boolean enabled;
    /* TransactionStats by transaction id */
    private TreeMap stats = new TreeMap();
    private Timer reportTimer = null;

    /**
     * TransactionStatManager() - Reads the settings and starts the report timer when enabled.
     */
    private TransactionStatManager()
    {
        IDSEnvironment env = IDSEnvironment.getInstance();
        logger = env.getLogger();
        enabled = env.activateTransStatManOnStartup();

        if (enabled)
        {
            long interval = env.getReportRefreshRate() * ONE_MINUTE_IN_MILLISECONDS;
            reportTimer = new Timer(true); // true makes timer thread a daemon
            reportTimer.scheduleAtFixedRate(new TimerTask()
            {
                public void run()
                {
                    report();
                }
            }, interval, interval);
            logger.info(CLASS_NAME + "Reporting transaction statistics every " + env.getReportRefreshRate() + " minutes");
        }
    }

    /**
     * @return The singleton instance.
     */
    public static synchronized TransactionStatManager getInstance()
    {
        if (instance == null)
        {
            instance = new TransactionStatManager();
        }
        return instance;
    }

    /**
     * addTransaction(Transaction) - Add a finished transaction to the statistics of its type.
     * 
     * @param transaction Transaction The transaction.
     */
    public synchronized void addTransaction(Transaction transaction)
    {
        if (!enabled)
            return;

        if (transaction == null || transaction.getStartTime() == null || transaction.getFinishTime() == null)
        {
            logger.warn(CLASS_NAME + "Transaction not started or not finished, not recorded");
            return;
        }

        TransactionType type = transaction.getTransactionType();
        TransactionStats typeStats = (TransactionStats) stats.get(type.getTransactionId());
        if (typeStats == null)
        {
            typeStats = new TransactionStats(type);
            stats.put(type.getTransactionId(), typeStats);
        }
        typeStats.addTransaction(transaction);
    }

    /**
     * @return The statistics of all transaction types in XML format.
     */
    public synchronized String toXML()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<transactions xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"");
        buffer.append(IDSEnvironment.getInstance().getTransactionSchemaLocation());
        buffer.append("\">\n");
        for (Iterator it = stats.values().iterator(); it.hasNext(); )
        {
            buffer.append(((TransactionStats) it.next()).toXML());
            buffer.append("\n");
        }
        buffer.append("</transactions>");
        return buffer.toString();
    }

    /**
     * report() - Write the statistics to the log.
     */
    void report()
    {
        logger.info(CLASS_NAME + toXML());
    }
}
