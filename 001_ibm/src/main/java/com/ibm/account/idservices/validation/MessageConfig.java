package com.ibm.account.idservices.validation;

import com.ibm.account.idservices.common.util.IDSEnvironment;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.apache.log4j.Logger;

 /**
  * Basic manager for the message properties file. Loads the properties from
  * the classpath and instantiates the configured message catalog.
  */
public abstract class MessageConfig {

	 protected String messagePropertyFileName;
	 protected Properties configProperties;
	 protected Object configLock = new Object();

	 public static final String PROPERTYFILENAME = "messageproperty.filename";
	 public static final String PROPERTYFILEDEFAULT = "wimessage.properties";

	 /**
	  * The default property name that will point to the 'MessageCatalog'
	  * assignment.
	  */
	 public static final String MESSAGECATALOGCLASS = "message.catalog.class";

	 /**
	  * The message catalog class loaded by this particular config file
	  */
	 protected MessageCatalog messageCatalog;

	 /**
	  * Logger used for configuration warnings.
	  */
	 protected Logger mLogger = IDSEnvironment.getInstance().getLogger();
    static Class messageConfigClass;
    static Class mapClass;


	 /**
	  * Loads the message properties file named by the system property
	  * <code>"messageproperty.filename"</code>, or the default file if it is not set.
	  *
	  * @throws ConfigException
	  *             Should anything go awry in the loading of the file.
	  */
	 protected MessageConfig() throws ConfigException {
		  // Read once here. reloadProperties keeps using this name even if the system property
		  // changes later.
		  messagePropertyFileName = System.getProperty(PROPERTYFILENAME,
				PROPERTYFILEDEFAULT);

		  // Loading in the constructor means a missing or unreadable file fails construction with
		  // ConfigException.
		  reloadProperties();
	 }

	 public Class getClass(String propName) {
		  String name = getProperty(propName);
		  if (name == null) {
				// A warning is written only when getConfigLogger() is non-null. In every case a
				// missing property or unknown class yields null rather than an exception.
				if (this.getConfigLogger() != null)
					 mLogger.warn("MessageConfig - Property (" + propName
								+ ") has no value");
				return null;
		  }
		  try {
				return Class.forName(name);
		  } catch (ClassNotFoundException x) {
				if (this.getConfigLogger() != null)
					 mLogger.warn("MessageConfig - Property (" + propName
								+ ") value (" + name + ") class could not be found");
				return null;
		  }
	 }

	 /**
	  * Implemented by a more specific configuration to supply its logger.
	  */
	 protected abstract Logger getConfigLogger();

	 protected static InputStream getInputSource(String name)
				throws ConfigException {
	     if (messageConfigClass == null) {
        messageConfigClass = resolveClass("com.ibm.account.idservices.validation.MessageConfig");
         }
		  InputStream ins = messageConfigClass
					.getResourceAsStream("/" + name);
		  if (ins == null) {
				throw new ConfigException("Could not load file [check classpath] - "
						  + name);
		  }
		  return ins;
	 }

	 public MessageCatalog getMessageCatalog() {
		  // reloadProperties leaves this field untouched when the file has no
		  // message.catalog.class. It then stays null, or keeps the catalog from an earlier load.
		  if (messageCatalog == null) {
				throw new UnsupportedOperationException(
						  "Message Catalog not loaded - ensure property is set :"
									 + MESSAGECATALOGCLASS);
		  }
		  return messageCatalog;
	 }

	 public String getProperty(String name) {
		  String value = null;
		  // Shares the lock with reloadProperties, so a read waits for a reload in progress
		  // instead of seeing the new, still empty Properties.
		  synchronized (configLock) {
				value = configProperties.getProperty(name);
		  }
		  return value;
	 }

	 /**
	  * @see Properties#list(java.io.PrintWriter)
	  */
	 public void list(PrintWriter out) {
		  configProperties.list(out);
	 }

	 /**
	  * Loads the message config values into the properties catalog. If there is a
	  * problem loading the properties file this will throw a
	  * <code>ConfigException</code>.
	  *
	  * @throws ConfigException
	  */
	 public void reloadProperties() throws ConfigException {
		  synchronized (configLock) {
				// Replaced before loading, so after a failed load it holds no or partial entries,
				// not the previous ones.
				configProperties = new Properties();
				InputStream i = null;
				try {
					 i = getInputSource(messagePropertyFileName);
					 configProperties.load(new BufferedInputStream(i));
				} catch (IOException x) {
					 throw new ConfigException("Failed to load property file ("
								+ messagePropertyFileName + ") - " + x.getMessage());
				} catch (Exception x) {
					 throw new ConfigException("Failed to load property file ("
								+ messagePropertyFileName + ") - " + x.getMessage());
				} finally {
					 if (i != null) {
						  try {
								// An exception thrown from this finally block replaces any
								// ConfigException already raised in the try.
								i.close();
						  } catch (IOException y) {
								throw new ConfigException(
										  "Problem closing property file ("
													 + messagePropertyFileName + ") - "
													 + y.getMessage());
						  }
					 }
				}

				try {
					 String className = (String) configProperties
								.getProperty(MESSAGECATALOGCLASS);
					 if (className != null) {
						  // the catalog class receives the loaded properties through its Map constructor
						  Class cls = Class.forName(className);
                    if (mapClass == null) {
                        mapClass = resolveClass("java.util.Map");
                    }
                    // The catalog class must declare a constructor whose parameter type is exactly
                    // java.util.Map; one taking Properties or HashMap is not found.
                    Constructor c = cls.getDeclaredConstructor(new Class[]{mapClass});
						  messageCatalog = (MessageCatalog) c
									 .newInstance(new Object[]{configProperties});
					 }
				} catch (InvocationTargetException x) {
					 // Unwrapped so a ConfigException thrown by the catalog constructor reaches
					 // the caller unchanged. Any other cause is wrapped.
					 Throwable t = (x.getTargetException() == null) ? x : x
								.getTargetException();
					 if (t instanceof ConfigException)
						  throw (ConfigException) t;
					 else
						  throw new ConfigException(t);
				} catch (ExceptionInInitializerError x) {
					 Throwable t = (x.getException() == null) ? x : x.getException();
					 if (t instanceof ConfigException)
						  throw (ConfigException) t;
					 else
						  throw new ConfigException(t);
				} catch (Throwable x) {
					 // Also turns ClassNotFoundException, NoSuchMethodException and a
					 // ClassCastException for a class that is not a MessageCatalog into
					 // ConfigException.
					 throw new ConfigException(x);
				}
		  }
	 }

    /**
     * A class that cannot be found is raised as NoClassDefFoundError, an Error rather than a
     * checked exception.
     */
    static Class resolveClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
