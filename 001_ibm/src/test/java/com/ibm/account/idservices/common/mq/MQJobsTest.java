/*
 * Exercises the message-queue jobs end to end: the profile and address book persisters publish
 * SOAP XML to topics, the pub/sub and point-to-point helpers carry text and serialized objects,
 * and the failure-queue consumer lists, reads and removes queued messages. Each test opens a
 * Collector-backed subscriber or consumer first, then triggers a send, then polls the Collector
 * with a timeout. A null from a poll means nothing arrived in that time. Every test closes what it
 * opened in a finally block, so a failed assertion does not leave connections open for later
 * tests.
 */
package com.ibm.account.idservices.common.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.account.idservices.address.AddressBookFactory;
import com.ibm.account.idservices.address.MQAddressBookPersister;
import com.ibm.account.idservices.common.address.AddressBook;
import com.ibm.account.idservices.common.address.AddressBookEntry;
import com.ibm.account.idservices.common.profile.Principal;
import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.common.soap.SOAPMessage;
import com.ibm.account.idservices.idframework.TransactionStatManager;
import com.ibm.account.idservices.profile.ProfileFactory;
import com.ibm.account.idservices.profile.ProfilePersister;
import com.ibm.account.idservices.validation.WIException;

import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.junit.Test;

/**
 * 001's JMS jobs on the in-VM ActiveMQ broker of MQSeries.properties. The broker lives while a
 * connection is open, so each test keeps a subscriber or consumer open while it sends.
 */
public class MQJobsTest {

	/**
	 * Read once at class load through setting(), so every test shares the factory and destination
	 * names configured in the properties.
	 */
	private static final String TCF = setting("topicConnectionFactory");
	private static final String QCF = setting("queueConnectionFactory");
	/**
	 * Durable subscriptions go through their own factory, whose fixed client id lets the broker
	 * keep a named subscription between connections.
	 */
	private static final String DURABLE_TCF = "DurableTopicConnectionFactory";
	/**
	 * Under ActiveMQ's JNDI context the dynamicQueues/ prefix creates the queue on first lookup,
	 * so the test queue needs no configuration.
	 */
	private static final String QUEUE = "dynamicQueues/IDS.TEST";

	private static String setting(String key) {
		return MQConfigurator.getInstance().getProperties().getString(key);
	}

	/** Collects what a subscriber or consumer is given. */
	private static class Collector implements MessageListener {
		/**
		 * The queue is thread-safe and unbounded because onMessage runs on the JMS delivery thread
		 * while the test thread polls.
		 */
		private final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();

		public void onMessage(Message message) {
			received.add(message);
		}

		/**
		 * Returns null if nothing arrives within millis. Tests wait 5000 ms when a message is
		 * expected, and 300 to 500 ms with assertNull to show that nothing was sent.
		 */
		Message next(long millis) throws Exception {
			return received.poll(millis, TimeUnit.MILLISECONDS);
		}

		String nextText(long millis) throws Exception {
			Message m = next(millis);
			// Casts to TextMessage, so an ObjectMessage here throws ClassCastException; object
			// payloads are read through next().
			return m == null ? null : ((TextMessage) m).getText();
		}
	}

	private static Profile newProfile(String firstName) {
		Profile profile = ProfileFactory.getInstance().createNewProfile("U");
		profile.setFirstName(firstName);
		return profile;
	}

	private static int persistToMQCount() {
		// Scrapes the persisttomq count out of the stat manager's XML, or returns 0 if that
		// transaction has not been recorded yet. The counter spans the JVM, so tests compare a
		// before and after value rather than an absolute one.
		Matcher m = Pattern.compile("transactionName=\"persisttomq\" count=\"(\\d+)\"")
				.matcher(TransactionStatManager.getInstance().toXML());
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	@Test
	public void profilePublishImmediateTwoPhaseAndRollback() throws Exception {
		Collector subscriber = new Collector();
		IDSTopicSubscriber sub = IDSPubSubFactory.getInstance().getTopicSubscriber(TCF, setting("profileTopic"), subscriber);
		try {
			// The baseline is taken before any persist, so the final check counts only this test's
			// publishes.
			int counted = persistToMQCount();
			Profile profile = newProfile("Ada");

			ProfileFactory.getInstance().createProfilePersister("MQ").persist(profile, ProfilePersister.COMMIT_IMMEDIATE);
			// COMMIT_IMMEDIATE publishes at once; the message text is parsed back into a
			// SOAPMessage.
			SOAPMessage message = new SOAPMessage(subscriber.nextText(5000));
			// The headers record what changed: here only the base profile, not custom or marketing
			// data.
			assertEquals("true", message.getHeader("is:baseprofile_changed"));
			assertEquals("false", message.getHeader("is:custom_changed"));
			assertEquals("false", message.getHeader("is:marketing_scope"));
			Profile back = (Profile) message.getParameters()[0];
			assertEquals(profile.getProfileIdentifier(), back.getProfileIdentifier());
			assertEquals("Ada", back.getFirstName());

			ProfilePersister twoPhase = ProfileFactory.getInstance().createProfilePersister("MQ");
			// With COMMIT_DELAY the message is held until commit(), and the 300 ms null poll shows
			// nothing went out early.
			twoPhase.persist(profile, ProfilePersister.COMMIT_DELAY);
			assertNull(subscriber.nextText(300));
			twoPhase.commit();
			assertNotNull(subscriber.nextText(5000));

			ProfilePersister rolledBack = ProfileFactory.getInstance().createProfilePersister("MQ");
			rolledBack.persist(profile, ProfilePersister.COMMIT_DELAY);
			// Rollback discards the pending message, so the commit that follows has nothing to
			// send.
			rolledBack.rollback();
			rolledBack.commit();
			assertNull(subscriber.nextText(500));

			// The immediate persist plus the committed two-phase persist give 2. The rolled-back
			// persist is not counted, so the total is counted + 2.
			assertEquals(counted + 2, persistToMQCount());
		} finally {
			sub.close();
		}
	}

	@Test
	public void addressBookPublish() throws Exception {
		Collector subscriber = new Collector();
		IDSTopicSubscriber sub = IDSPubSubFactory.getInstance().getTopicSubscriber(TCF, setting("addressBookTopic"), subscriber);
		try {
			String id = ProfileFactory.getInstance().generateNewUniqueId();
			AddressBook book = AddressBookFactory.getInstance().createNewAddressBook(id);
			AddressBookEntry entry = new AddressBookEntry("office");
			entry.setFirstName("Grace");
			book.addEntry(entry);

			// Persisting an AddressBook object publishes it as the first parameter of a SOAP
			// message on the address book topic.
			new MQAddressBookPersister().persist(book);
			AddressBook back = (AddressBook) new SOAPMessage(subscriber.nextText(5000)).getParameters()[0];
			assertEquals(id, back.getProfileIdentifier());
			assertEquals("Grace", back.getEntry("office").getFirstName());
		} finally {
			sub.close();
		}
	}

	@Test
	public void addressBookPublishFromXmlAndItsErrors() throws Exception {
		Collector subscriber = new Collector();
		IDSTopicSubscriber sub = IDSPubSubFactory.getInstance().getTopicSubscriber(TCF, setting("addressBookTopic"), subscriber);
		try {
			String id = ProfileFactory.getInstance().generateNewUniqueId();
			// The String overload takes address book XML. An empty book still round-trips its
			// profile identifier.
			new MQAddressBookPersister().persist(new AddressBook(id).toXML());
			assertEquals(id, ((AddressBook) new SOAPMessage(subscriber.nextText(5000)).getParameters()[0]).getProfileIdentifier());

			try {
				// Truncated XML is refused with WIAB05002, and the 300 ms null poll afterwards
				// confirms nothing was published.
				new MQAddressBookPersister().persist("<addressBook");
				fail("unparseable address book published");
			} catch (WIException e) {
				assertEquals("WIAB05002", e.messageId);
			}
			assertNull(subscriber.nextText(300));
		} finally {
			sub.close();
		}
	}

	@Test
	public void pubSubAndPointToPointHelpersCarryTextAndObjects() throws Exception {
		String topic = setting("profileTopic");
		Collector plain = new Collector();
		Collector durable = new Collector();
		Collector queued = new Collector();
		IDSPubSubFactory pubSub = IDSPubSubFactory.getInstance();
		IDSTopicSubscriber plainSub = pubSub.getTopicSubscriber(TCF, topic, plain);
		// The fourth argument names the durable subscription, which outlives this subscriber's
		// connection.
		IDSTopicSubscriber durableSub = pubSub.getTopicSubscriber(DURABLE_TCF, topic, durable, "idsTest");
		IDSTopicPublisher publisher = pubSub.getTopicPublisher(TCF, topic);
		IDSMessageConsumer consumer = IDSPointToPointFactory.getInstance().getMessageConsumer(QCF, QUEUE, queued);
		IDSMessageProducer producer = IDSPointToPointFactory.getInstance().getMessageProducer(QCF, QUEUE);
		try {
			Principal principal = new Principal();
			principal.setProfileID(ProfileFactory.getInstance().generateNewUniqueId());
			publisher.publish("hello");
			publisher.publish(principal);
			// Both subscribers receive every message in publish order: the text first, then an
			// ObjectMessage holding the Principal.
			for (Collector c : new Collector[] { plain, durable }) {
				assertEquals("hello", c.nextText(5000));
				assertEquals(principal.getProfileID(), ((Principal) ((ObjectMessage) c.next(5000)).getObject()).getProfileID());
			}

			// the durable subscription keeps what is published while its subscriber is away
			durableSub.close();
			publisher.publish("while away");
			// Reopening under the same subscription name makes the broker deliver what it kept.
			// The same Collector is reused, so the message lands where the test reads it.
			durableSub = pubSub.getTopicSubscriber(DURABLE_TCF, topic, durable, "idsTest");
			assertEquals("while away", durable.nextText(5000));
			// the durable factory's client id is in use: the second subscriber's connection fails, and says so
			try {
				pubSub.getTopicSubscriber(DURABLE_TCF, topic, new Collector(), "idsTest2");
				fail("a second connection with the same client id");
			} catch (IllegalStateException e) {
				// The helper wraps the JMS failure in an IllegalStateException whose message names
				// the underlying exception.
				assertTrue(e.getMessage(), e.getMessage().contains("InvalidClientIDException"));
			}

			producer.putMessage("queued");
			assertEquals("queued", queued.nextText(5000));
		} finally {
			// durableSub now refers to the reopened subscriber, so the one closed earlier is not
			// closed twice.
			producer.close();
			consumer.close();
			publisher.close();
			durableSub.close();
			plainSub.close();
		}
	}

	private static String profileMessage(Profile profile) throws Exception {
		// Builds SOAP text with type 1, the base-profile-changed header and the profile as its
		// only parameter, ready to put straight on the failure queue.
		SOAPMessage message = new SOAPMessage();
		message.setType(1);
		message.addHeader("is:baseprofile_changed", "true");
		message.addParameter(profile);
		return message.toXML();
	}

	@Test
	public void failureQueueListsReadsAndRemovesMessages() throws Exception {
		IDSFailureMessageConsumer failures = IDSPointToPointFactory.getInstance().getFailureMessageConsumer();
		// The producer writes to the failureQueue destination that the failure consumer is
		// expected to read.
		IDSMessageProducer producer = IDSPointToPointFactory.getInstance().getMessageProducer(QCF, setting("failureQueue"));
		try {
			Profile first = newProfile("Ada");
			Profile second = newProfile("Grace");
			// Three messages go on in order: valid, unparseable, valid.
			producer.putMessage(profileMessage(first));
			producer.putMessage("<not a SOAP message");
			producer.putMessage(profileMessage(second));

			// the unparseable message is dropped from the queue while listing
			Vector ids = failures.getProfileIDs();
			// Three were put and the unparseable one was dropped, which leaves 2 entries in queue
			// order.
			assertEquals(2, ids.size());
			// Each entry is "profileId~key", and the key part is what getMessage and
			// removeMessageFromQueue accept.
			String[] firstId = ((String) ids.get(0)).split("~");
			assertEquals(first.getProfileIdentifier(), firstId[0]);
			assertTrue(((String) ids.get(1)).startsWith(second.getProfileIdentifier() + "~"));

			Vector message = failures.getMessage(firstId[1]);
			// getMessage returns the key, the raw XML and the parsed SOAPMessage, in that order.
			assertEquals(3, message.size());
			assertEquals(firstId[1], message.get(0));
			assertTrue(((String) message.get(1)).contains("id=\"" + first.getProfileIdentifier() + "\""));
			assertEquals("true", ((SOAPMessage) message.get(2)).getHeader("is:baseprofile_changed"));

			failures.removeMessageFromQueue(firstId[1]);
			// With a null key no particular message is asked for. After the removal and the
			// dropped message, only the second profile's message remains, so that one comes back.
			Vector left = failures.getMessage(null);
			assertEquals(3, left.size());
			// (?s) lets . span line breaks, and the lazy .*? stops at the first id="..."
			// attribute, whose word characters replace the whole string.
			assertEquals(second.getProfileIdentifier(), ((String) left.get(1)).replaceAll("(?s).*? id=\"(\\w+)\".*", "$1"));
		} finally {
			producer.close();
			failures.close();
		}
	}
}
