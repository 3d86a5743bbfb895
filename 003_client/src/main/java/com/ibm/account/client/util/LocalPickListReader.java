package com.ibm.account.client.util;

import com.ibm.account.PickList;
import com.ibm.account.WIException;
import com.ibm.account.config.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads a pick list XML file named after its type from the directory in the
 * webidentity.picklist.dir system property. It checks the file's header and trailer, then hands
 * the file to the plugin registered for the type attribute found in it.
 */
public class LocalPickListReader {
  private static final String CLASS_NAME      = "LocalPickListReader: ";

	/**
	 * A register to hold the relationship between picklist types and plugins.
	 */
	private static Map plugins = new HashMap();



	/**
	 The size of the read buffer.
	 */
	private static final int BUFSIZE = 16384;


	/**
	 * Registers a pick list plugin for a specific pick list type.
	 * @param pickListType pick list type
	 * @param plugin the plugin processor for that type
	 */
	public static void registerPlugin(String pickListType, PickListPlugin plugin) {
		// Null or empty types and null plugins are ignored. Registering a type again replaces the
		// earlier plugin. The map is static, so every reader shares it.
		if (pickListType != null &&
				pickListType.length() > 0 &&
				plugin != null)
			plugins.put(pickListType, plugin);
	}

	/**
	 * Unix directory separator.
	 */
	public static final String DIR_SEPARATOR1 = "/";
	/**
	 * Windows directory separator.
	 */
	public static final String DIR_SEPARATOR2 = "\\";

	/**
	 * .xml extension.
	 */
	public static final String XML_EXT        = ".xml";

	private String pickListType = null;
	private Date headerDate = null;
	private long trailerRecordCount = 0;
	
	private static final String DATE_FORMAT = "yyyyMMddHHmmss";
	/**
	 * <code>PickList</code> root element.
	 */
	private static final String PICKLIST     = "picklist";

	/**
	 * <code>PickList</code> type attribute.
	 */
	private static final String TYPE_ATTR     = "type";

	/**
	 * <code>PickList</code> date element.
	 */
	private static final String DATE_ELEM     = "date";

	/**
	 * <code>PickList</code> trailer element.
	 */
	private static final String RECORDCOUNT  = "recordcount";

	private String fileName;
	
	private Logger logger;

	/**
	 * Constructor
	 * @param pickListType type of pick list
	 */
	public LocalPickListReader(String pickListType) throws WIException {
	  // Get the fully qualified filename
	  String pickListDir = System.getProperty("webidentity.picklist.dir");
	  
	  if (pickListDir == null || pickListDir.length() == 0) {
	    throw new WIException("Property webidentity.picklist.dir is missing");
	  } else if (!pickListDir.endsWith(DIR_SEPARATOR1) && !pickListDir.endsWith(DIR_SEPARATOR2)) {
	    pickListDir += DIR_SEPARATOR1;
	  }
	  
	  // For example, a directory of /data/picklists and type COUNTRY give
	  // /data/picklists/COUNTRY.xml. A separator already at the end is kept as it is.
	  this.fileName = pickListDir + pickListType + XML_EXT;
	  
		logger = Environment.getInstance().getLogger();
	}

	/**
	 * Loads pick list from file and returns <code>PickList</code> object.
	 * @return PickList pick list from file
	 * @throws Exception
	 */
	public PickList loadPickList() throws Exception {
	  PickList pickList;
	  synchronized (getClass()) {
			
	    // configure runs on every load while no plugin has registered, not only on the first.
	    if (plugins.size() < 1)
	      configure();  

		  pickList = null;
		  long itemCount = 0;
	  }
			
	  try { 
	  	InputStream xmlStream = new ByteArrayInputStream(loadFromFile(fileName));
	  	
	  	// Must run before getPlugin. It sets pickListType from the file's type attribute, which
	  	// selects the plugin, and trailerRecordCount, which the plugin checks its entries against.
	  	readHeaderAndTrailer(xmlStream);
	  	
		  PickListPlugin plugin = getPlugin();
	  
			// The first stream was consumed by the DOM parse, so the plugin gets a fresh stream
			// from a second read of the file.
			xmlStream = new ByteArrayInputStream(loadFromFile(fileName));
			pickList = plugin.process(xmlStream,logger,trailerRecordCount);
			return pickList;
		}
		catch (Exception e) {
			logger.error(CLASS_NAME + "loadPickList : an error ocurred loading the picklist from file, " + e.getMessage());
			throw e;
		}
	}
	
  /**
   * Reads the header and trailer recrod count values from the pick list XML file.
   * @param xmlStream the pick list XML stream
   * @throws Exception on errors
   */
  private void readHeaderAndTrailer(InputStream xmlStream)
      throws Exception {
    
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Keep external entities out of the parsed document
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setExpandEntityReferences(false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document document = builder.parse(xmlStream);
      
      // Pick list root element
      NodeList pickList = document.getElementsByTagName(LocalPickListReader.PICKLIST);
      // getElementsByTagName searches the whole document, and only the first match of each element
      // is used. A missing element, attribute or text node raises NullPointerException, which is
      // logged and rethrown below.
      pickListType = pickList.item(0).getAttributes().getNamedItem(TYPE_ATTR).getNodeValue();
      
      // date header
      NodeList headers = document.getElementsByTagName(LocalPickListReader.DATE_ELEM);
      String dateStr = headers.item(0).getChildNodes().item(0).getNodeValue();
      
      NodeList trailers = document.getElementsByTagName(LocalPickListReader.RECORDCOUNT);
      String count = trailers.item(0).getChildNodes().item(0).getNodeValue();
      
      // Text that does not match yyyyMMddHHmmss throws ParseException, which is logged and
      // rethrown below.
      headerDate  = 
        (new SimpleDateFormat(DATE_FORMAT)).parse(dateStr);
      
      // The count must parse as an int even though it is kept as a long. Non-numeric text throws
      // NumberFormatException.
      trailerRecordCount = Integer.parseInt(count);
    }
    catch (Exception e) {
	  logger.error("LocalPickListReader: readHeaderAndTrailer: cannot read header and trailer information from pick list XML file.");
      throw e;
    }
  }
  
	/**
	 * Returns the plugin for the current pick list type.
	 * @return PickListPlugin
	 * @throws Exception if now plugin is configured for the pick list
	 * type
	 */
	private PickListPlugin getPlugin()
	  throws Exception {
		Object object = plugins.get(pickListType);


		if (object == null) {
			StringBuffer msg = new StringBuffer();
			msg.append("No plugin configured for pick list type '");
			msg.append(pickListType);
			msg.append("'.");
			throw new Exception(msg.toString());
		}
		else
			return (PickListPlugin)object;
	}

  /**
   * Use a resource bundle to read what plugin classes should be
   * used for a specific plugin type.  
   */
  private void configure() {
	logger.debug("LocalPickListReader:  configure: loading class names");
	try {
	    ResourceBundle resource = ResourceBundle.getBundle("PickListPluginRegistry");
	    String classList = resource.getString("PickListPluginClass");
	    String[] classes = classList.split(",");
	    // Class.forName runs each class's static initializers, and plugins is filled only through
	    // registerPlugin, so that is the only way this loop can add entries. Names are split on
	    // commas only, so spaces stay part of a name. The first class that fails stops the loop.
	    for (int index = 0; index < classes.length; index++)
	    	Class.forName(classes[index]);
		}catch (Exception e){
		e.printStackTrace();
		}
  }
  

	
	/**
	 * Loads the contents of a file into a byte array.
	 * 
	 * @param fileName file name or file path
	 * 
	 * @return array of bytes
	 * 
	 * @throws IOException on I/O errors
	 */
	public byte[] loadFromFile(String fileName)
	    throws IOException 
	{
		FileInputStream fis = null;
		
		// A missing file throws here, before the try, so there is nothing to close.
		fis = new FileInputStream(fileName);
		
		try {
			return readRawFileDataFromStream(fis);
		} finally {
			fis.close();
		}
	}
	
	/**
	 * Converts and input stream to a byte array.
	 */
	public byte[] readRawFileDataFromStream(InputStream is) throws IOException{
		
		ByteArrayOutputStream bucket = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFSIZE];
		int actualReadBytes = 0;
		
		// read may return fewer bytes than asked, or zero. Only the count actually read is copied,
		// and the loop ends only when read returns -1.
		while(actualReadBytes > -1) {
			actualReadBytes = is.read(buffer, 0, BUFSIZE);
			if (actualReadBytes > -1) {
				bucket.write(buffer, 0, actualReadBytes);
			}
		}		
		return bucket.toByteArray();		
	}
}
