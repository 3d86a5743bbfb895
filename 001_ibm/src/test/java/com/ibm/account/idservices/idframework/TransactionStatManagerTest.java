/*
 * Records timed transactions in the shared TransactionStatManager and checks the counts, the order
 * of the transaction types and the timing figures in its XML statistics.
 */
package com.ibm.account.idservices.idframework;

import static org.junit.Assert.*;

import org.junit.Test;

/** Transactions recorded through TransactionStatManager (shipped settings: transactionStatManager=enabled). */
public class TransactionStatManagerTest
{
  /**
   * Sleeps between start and finish so the recorded duration is at least the given number of
   * milliseconds.
   */
  static Transaction run(TransactionType type, long millis) throws Exception
  {
    Transaction transaction = new Transaction(type);
    transaction.start();
    Thread.sleep(millis);
    transaction.finish();
    return transaction;
  }

  @Test
  public void recordedTransactionsShowInTheStatistics() throws Exception
  {
    TransactionStatManager manager = TransactionStatManager.getInstance();
    manager.addTransaction(run(TransactionType.PERSIST_TO_DB, 20));
    manager.addTransaction(run(TransactionType.PERSIST_TO_DB, 60));
    manager.addTransaction(run(TransactionType.PARSE_PROFILE_PS, 1));
    // Never started, so the parse count stays at 1.
    manager.addTransaction(new Transaction(TransactionType.PARSE_PROFILE_PS)); // never started: not counted

    String xml = manager.toXML();
    assertTrue(xml, xml.startsWith("<transactions ") && xml.contains("ccp_transaction_1_0.xsd"));
    int persist = xml.indexOf("<transaction transactionId=\"200\" SDCCode=\"SDC\" transactionName=\"persisttodb\" count=\"2\" ");
    int parse = xml.indexOf("<transaction transactionId=\"201\" SDCCode=\"SDC\" transactionName=\"parseprofile_ps\" count=\"1\" ");
    assertTrue(xml, persist > 0 && parse > persist);
    // The 60 ms run forces the maximum to at least 60, and the mean of runs of at least 20 and 60
    // ms is at least 40.
    long max = Long.parseLong(xml.replaceAll("(?s).*transactionId=\"200\".*? maxTime=\"(\\d+)\".*", "$1"));
    long average = Long.parseLong(xml.replaceAll("(?s).*transactionId=\"200\".*?averageTime=\"(\\d+)\".*", "$1"));
    assertTrue(xml, max >= 60 && average >= 40 && average <= max);
  }
}
