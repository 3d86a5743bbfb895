/*
 * Fills a supplied Profile from a profile XML document, driven by SAX callbacks. startElement
 * reads the current block and the element name, validates and stores attributes, and picks the
 * value type and maximum length for the element's text. characters checks and buffers that text
 * according to the chosen type. endElement maps the buffered text onto the Profile, its addresses,
 * organization, email permission or custom fields, with picklist lookups through PickListChecker,
 * then clears the buffer. The principal subtree is rebuilt into a string and turned into a
 * Principal object. Every validation failure goes through reportError, which throws a SAXException
 * that wraps a ProfileParseException describing the field.
 */
package com.ibm.account.idservices.profile;

import com.ibm.account.idservices.common.profile.Address;
import com.ibm.account.idservices.common.profile.ApplicationField;
import com.ibm.account.idservices.common.profile.ApplicationGroup;
import com.ibm.account.idservices.common.profile.EmailPermission;
import com.ibm.account.idservices.common.profile.Principal;
import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.common.profile.ProfileMetrics;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.picklist.PickListChecker;
import com.ibm.account.idservices.validation.WIException;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * <code>ProfileParser</code> can be used to populate a new Profile
 * object with field values parsed from a pre-formatted XML document
 * 
 */
public class ProfileParser extends DefaultHandler {
	
	/**
	 * Prefix for log messages and for the SAXException thrown when a picklist entry cannot be
	 * verified.
	 */
	private static final String CLASSNAME =
		"ProfileParser: ";
		
	// Values for block indicator
	private static final int ROOT = 0;
	/**
	 * ROOT is the state between top-level blocks. The other values name the subtree being read.
	 * endElement returns HOMEADDRESS and ORGANIZATION to IDENTITY, ORGADDRESS to ORGANIZATION, and
	 * the top-level blocks to ROOT.
	 */
	private static final int IDENTITY = 1;
	private static final int PERSONALIZATION = 2;
	private static final int PERMISSION = 3;
	private static final int METRICS = 4;
	private static final int HOMEADDRESS = 5;
	private static final int ORGANIZATION = 6;
	private static final int ORGADDRESS = 7;
	private static final int CUSTOMFIELDS = 8;
	private static final int PRINCIPAL = 9;
	
	// Tokens used to identify elements
	private static final String TOK_PROFILE = "profile";
	/**
	 * Matched by exact, case-sensitive equality against qName in endElement and against the
	 * element name in startElement.
	 */
	private static final String TOK_IDENTITY = "identity";
	private static final String TOK_PERSONALIZATION = "personalization";
	private static final String TOK_PERMISSION = "permission";
	private static final String TOK_METRICS = "metrics";
	private static final String TOK_HOMEADDRESS = "homeAddress";
	private static final String TOK_ORGANIZATION = "organization";
	private static final String TOK_ORGADDRESS = "organizationAddress";
	private static final String TOK_CUSTOMFIELDS = "customFields";
	private static final String TOK_PRINCIPAL = "principal";
	/**
	 * Element text equal to this becomes null in endElement, so setters get null instead of an
	 * empty string and picklist checks are skipped.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Set by startElement and read by characters. TYPE_NONE discards text. TYPE_PL and TYPE_DATE
	 * get the same single-byte check as TYPE_SBCS in characters. Picklist membership and date
	 * parsing happen later, in endElement.
	 */
	private static final int TYPE_NONE = 0;
	private static final int TYPE_MBCS = 1;
	private static final int TYPE_SBCS = 2;
	private static final int TYPE_PL = 3;
	private static final int TYPE_YESNO = 4;
	private static final int TYPE_BOOLEAN = 5;
	private static final int TYPE_NUMBER = 6;
	private static final int TYPE_DATE = 7;
	
	/**
	 * Inclusive bounds for characters accepted by the single-byte types. Tab, carriage return and
	 * line feed fall below 32, so they are rejected.
	 */
	private static final int SBCS_START = 32;
	private static final int SBCS_END = 127;
	/**
	 * These bounds and START_HEX_CHAR/END_HEX_CHAR are the ranges checkProfileId accepts: digits
	 * and the lowercase letters a through f, as its own comment states.
	 */
	private static final int START_NUM = 48;
	private static final int END_NUM = 57;
	private static final int START_CHAR_UPPER = 48;
	private static final int END_CHAR_UPPER = 90;
	private static final int START_CHAR_LOWER = 97;
	private static final int END_CHAR_LOWER = 122;
	private static final int START_HEX_CHAR = 97;
	private static final int END_HEX_CHAR = 102;
	
	/**
	 * Exact length required of the profile id attribute. It is also the text limit for a
	 * principal's profile_id child.
	 */
	private static final int PROFILE_ID_LENGTH = 32;
	
	/**
	 * A yes/no element passes only if the first character of a text chunk is one of these two
	 * uppercase letters.
	 */
	private static final char YES_CHAR = 'Y';
	private static final char NO_CHAR = 'N';
	
	/**
	 * The only strings accepted for TYPE_BOOLEAN text. endElement maps every other value,
	 * including null, to false.
	 */
	private static final String BOOLEAN_TRUE = "true";
	private static final String BOOLEAN_FALSE = "false";

	// Reference to the Profile object that is populated by this parser
	private Profile theProfile =  null;
	
	// StringBuffer used to hold XML contents of principal
	private StringBuffer bufPrincipalXML = null;
	
	// Member variables used to track state of parse
	private Address anAddress =  null;
	/**
	 * Created in startElement when a customField element opens. endElement gives it its text value
	 * and adds it to the profile.
	 */
	private ApplicationField currentCustomField = null;
	/**
	 * Current block, one of the block constants. It starts at ROOT, so the first element must be
	 * matched there.
	 */
	private int block = 0;
	/**
	 * Taken from the IDSEnvironment singleton when the parser is built. Each call casts it to
	 * log4j Category before logging.
	 */
	private Logger logger = IDSEnvironment.getInstance().getLogger();
	private static final String nameSpace = new String();
	
	// StringBuffer used to hold contents of an XML element
	private StringBuffer elementTextBuffer = new StringBuffer();
	/**
	 * The attribute being checked in startElement. reportError reports it, and it is cleared at
	 * the end of startElement, so errors raised later in characters or endElement carry no
	 * attribute.
	 */
	private String attributeValue = null;
	/**
	 * Name of the most recent start tag. It stays set through characters and endElement and is
	 * reported as the field name by reportError.
	 */
	private String currentElement;
	private String currentAttribute;
	/**
	 * Reset to TYPE_NONE after every end tag, so text between a closing tag and the next opening
	 * tag is dropped.
	 */
	private int currentElementType;
	/**
	 * Limit for the current element. It is not reset by endElement and keeps its last value until
	 * a start tag sets it again.
	 */
	private int currentElementMaxLength;
	
	/**
	 * Shared picklist lookup. entryExists takes a list index and a value and may throw
	 * WIException, which both callers turn into a SAXException.
	 */
	private PickListChecker plChecker = PickListChecker.getInstance();
	
	// Formatter shared by all parser instances for date values
	private static final SimpleDateFormat df = 
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	/**
	 * Class constructor
	 */
	public ProfileParser(){
		
	}
	/**
	 * Class constructor
	 * 
	 * @param theProfile The profile object to be populated by this parser
	 */
	public ProfileParser(Profile theProfile){
		// All setters write into this object. Only this constructor sets it, and startElement
		// dereferences it as soon as the profile element opens.
		this.theProfile = theProfile;
	}
	
	/**
	 * Receive notification of character data inside an element
	 * Convey it to the appropriate handler depending on the
	 * value of the currentElementType member variable
	 * 
	 * @param ch The characters
	 * @param start The start position in the character array
	 * @param length The number of characters to use from the
	 *               character array
	 */
	public void characters (char ch[], int start, int length) 
		throws SAXException {
		
		// Container elements and elements with no declared type drop their text here, including
		// whitespace between child tags.
		if (currentElementType == TYPE_NONE) {
			// No character data is expected for the current element
			return;
		}
		
		// SAX may deliver one element's text in several chunks. Each chunk is checked on its own
		// and appended to elementTextBuffer, whose full text endElement reads.
		switch (currentElementType) {
		case TYPE_MBCS:
			// Any character except line feed (10) is kept. For this type the length is checked
			// against the whole buffered text in endElement.
			for (int i = 0; i < length; i++) {
				if (ch[start + i] == 10) {
					// line feeds are dropped
					continue;
				}
				// Accept any character as long as length is ok
				elementTextBuffer.append((char) (ch[start + i]));
			}
			break;
			
		case TYPE_PL:
		case TYPE_SBCS:
		case TYPE_DATE:
			// Each character must fall within 32..127. The first one outside, for example a tab
			// (9), makes reportError throw, and characters before it stay in the buffer for the
			// error report.
			int charval = 0;
			for (int i = 0; i < length; i++) {
				charval = (int) ch[start + i];
				if (charval >= SBCS_START && charval <= SBCS_END) {
					elementTextBuffer.append((char) (ch[start + i]));
				}
				else {
					reportError("The field may only contain single-byte characters");
				}
			}
			break;
			
		case TYPE_YESNO:
			// Only the first character of the chunk is checked and appended. For the text "Yes",
			// 'Y' passes and is appended, but the length check below then fails because 3 exceeds
			// the limit of 1.
			if (ch[start] == YES_CHAR || ch[start] == NO_CHAR) {
				// this is a valid yes/no value so append it
				elementTextBuffer.append(ch[start]);
			}
			else {
				// this not a valid yes/no value so report a parse exception
				reportError("The value for this field must be 'Y' or 'N'");
			}
			break;
			
		case TYPE_BOOLEAN:
			// The whole chunk must equal "true" or "false" exactly, so "TRUE" or " true" is
			// reported.
			String booleanString = new String(ch, start, length);
			if (booleanString.equals(BOOLEAN_TRUE) || booleanString.equals(BOOLEAN_FALSE)) {
				// this is a valid value boolean
				elementTextBuffer.append(booleanString);
			}
			else {
				// this not a valid boolean value so report a parse exception
				reportError("The value for this field must be 'true' or 'false'");
			}
			break;
			
		case TYPE_NUMBER:
			// convert value to a string and test if it is a number
			// if it is not a valid number report a parse exception
			String numberString = new String(ch, start, length);
			// Integer parsing is the validity test only; the parsed value is discarded. For
			// example "42" passes, while "4.2" or an empty chunk fails. reportError always throws,
			// so the append below runs only for valid text.
			try {
				Integer theNumber = new Integer(numberString);
				theNumber.intValue();
			} catch (NumberFormatException e) {
				reportError("The value for this field does not represent a valid number");
			}
			elementTextBuffer.append(numberString);
			break;
		}
		
		// Check if value exceeds maximum size
		if (length > currentElementMaxLength) {
			// Compares only this chunk's length with the limit. For example, a 25-character chunk
			// for a field limited to 22 fails here.
			reportError("Field too long");
		}
	}
	
	/**
	 *
	 * Convert a String representation of a time in the format 
	 * yyyy-MM-ddTHH:mm:ss into a java.util.Date object
	 * 
	 * @param source The String representation of the date
	 * @return The Date object or null if none was parsed
	 * @throws SAXException
	 */
	private Date checkDate(String source) throws SAXException{
		// Parses with the shared pattern yyyy-MM-dd'T'HH:mm:ss. With a ParsePosition,
		// SimpleDateFormat returns null on failure instead of throwing. The end index is never
		// checked afterwards, so characters after the seconds are ignored.
		Date theDate =  null;
		
		// Use the shared formatter declared above
		ParsePosition pp = new ParsePosition(0);
		// SimpleDateFormat keeps mutable state while parsing, and df is a single static instance
		// shared by all parsers, so access is serialized.
		synchronized (df) {
			theDate = df.parse(source, pp);
		}
		// reportError always throws, so when this method returns normally the Date is non-null.
		if (theDate == null) {
			reportError("The value for this field does not represent a valid date");
		}
		return theDate;
	}
	
	/**
	 * Checks the profile id attribute: it must be exactly 32 characters, each a digit or a
	 * lowercase a through f. For example, an id containing 'A' fails at that character.
	 */
	private void checkProfileId(String source) throws SAXException {
		// ProfileId must be 32 character string with lower case
		// letters a through f and characters 0 through 9
		int test = 0;
		
		// A missing id attribute is reported as a missing required field.
		if (source == null) {
			reportError("A required field is missing or empty");
		}
		
		// Length is checked before the character scan, so a 31-character id is reported as wrongly
		// formatted even if every character is valid.
		if (source.length() != PROFILE_ID_LENGTH) {
			reportError("The format of the field is incorrect");
		}
		
		char[] chars = source.toCharArray();
		// Stops at the first character outside both ranges, because reportError throws.
		for (int i = 0; i < chars.length; i++) {
			char thisChar = chars[i];
			if (thisChar >= START_NUM && thisChar <= END_NUM) {
				test++;
			}
			else if (thisChar >= START_HEX_CHAR && thisChar <= END_HEX_CHAR) {
				test++;
			}
			else {
				// This character is not allowed
				// Throw a parse exception
				reportError("The format of the field is incorrect");
			}
		}
	}
	
	/**
	 * This method is invoked when the parser detects an
	 * XML element end tag
	 * 
	 * @param uri The The Namespace URI, or the empty string if the element 
	 *            has no Namespace URI or if Namespace processing is not being 
	 *            performed.
	 * @param localName The The local name (without prefix), or the empty 
	 *                  string if Namespace processing is not being performed.
	 * @param qName The The qualified name (with prefix), or the empty string 
	 *              if qualified names are not available.
	 */
	public void endElement(String uri, String localName, String qName)
		throws SAXException {
		
		// Set only for a permission lastUpdateDate element. Otherwise it stays null.
		Date theTimestamp = null;
		// The full text accumulated by characters for the element now closing.
		String theString = elementTextBuffer.toString();
				
		// If there is no text content of this element then
		// the value is treated as null
		if (theString.equals(EMPTY_STRING)) {
			// An element with no text, such as <middleName/>, is stored as null.
			theString = null;
		}
		
		// Check if value exceeds maximum size
		if (currentElementType == TYPE_MBCS) {
			// Length check over the whole text, since multi-byte chunks are not length-checked in
			// total by characters. For example, a 36-character firstName exceeds its limit of 35.
			if ((theString != null) && (theString.length() > currentElementMaxLength)) {
				reportError("Field too long");
			}
		}
		
		// Closing a container updates block before the switch below. The switch then runs in the
		// parent state, where the container's own name matches no branch. For example,
		// </homeAddress> sets IDENTITY, and IDENTITY has no homeAddress branch.
		if (qName.equals(TOK_PROFILE)) {
			((Category) logger).debug(CLASSNAME + "End profile block");
			this.block = ROOT;
		}
		else if (qName.equals(TOK_IDENTITY)) {
			((Category) logger).debug(CLASSNAME + "End identity block");
			this.block = ROOT;
		}
		else if (qName.equals(TOK_PERSONALIZATION)) {
			((Category) logger).debug(CLASSNAME + "End personalization block");
			this.block = ROOT;
		}
		else if (qName.equals(TOK_PERMISSION)) {
			((Category) logger).debug(CLASSNAME + "End permission block");
			this.block = ROOT;
		}
		else if (qName.equals(TOK_HOMEADDRESS)) {
			((Category) logger).debug(CLASSNAME + "End homeAddress block");
			this.block = IDENTITY;
		}
		else if (qName.equals(TOK_ORGANIZATION)) {
			((Category) logger).debug(CLASSNAME + "End organization block");
			this.block = IDENTITY;
		}
		else if (qName.equals(TOK_ORGADDRESS)) {
			((Category) logger).debug(CLASSNAME + "End organization address block");
			this.block = ORGANIZATION;
		}
		else if (qName.equals(TOK_CUSTOMFIELDS)) {
			((Category) logger).debug(CLASSNAME + "End parsing custom fields block");
			this.block = ROOT;
		}
		else if (bufPrincipalXML != null) {
			// While the principal buffer is open, stay in the PRINCIPAL block
			((Category) logger).debug(CLASSNAME + "End parsing Principal fields block");
			// Any other end tag while the principal buffer exists keeps the PRINCIPAL state, so
			// the switch serializes that child.
			this.block = PRINCIPAL;
		}
		
		try {
			switch (this.block) {
				
				// Closing a top-level container maps nothing.
				case ROOT:
				break;
			
			case PRINCIPAL:
				// When the principal closes, the buffer holds just "<principal>" if no child
				// ended. Otherwise the closing tag is added and the string is passed to Principal,
				// for example "<principal><session_id>abc</session_id></principal>".
				if (qName.equals(TOK_PRINCIPAL)) {
					// Leaving the Principal parse block. If there is something in
					// the buffer then we have to turn it into the principal
					if (!bufPrincipalXML.toString().equals("<principal>") ) {
						// There is something here, create a Principal object from the buffer
						bufPrincipalXML.append("</").append(qName).append(">");
						Principal principal = new Principal(bufPrincipalXML.toString());
						theProfile.setPrincipal(principal);
					}
					// Clearing the buffer ends principal mode, so the branch above no longer
					// forces PRINCIPAL.
					bufPrincipalXML = null;
					this.block = ROOT;
				}
				else {
					// Just append the contents to the buffer
					bufPrincipalXML.append("<").append(qName).append(">");
					// Each child is written whole at its end tag with its text escaped. Child
					// attributes are not copied, and deeper nesting is written as separate sibling
					// elements.
					bufPrincipalXML.append(StringUtils.escapeString(theString));
					bufPrincipalXML.append("</").append(qName).append(">");
				}
				break;

			// Maps identity fields by element name. Names with no branch, including closing
			// containers, store nothing.
			case IDENTITY:
				
				// All tokens at this level must be mapped to the Profile Object
				if (qName.equals("audienceType")) {
					// Picklist pattern used below: a null value skips the lookup, and a non-null
					// value must exist in the list at the given index. A WIException from the
					// lookup is turned into a SAXException by the catch at the end.
					if ( (theString != null) && (!this.plChecker.entryExists(0, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.setAudienceType(theString);
				}
				else if (qName.equals("buyingAuthority")) {
					if ( (theString != null) && (!this.plChecker.entryExists(1, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.setBuyingAuthority(theString);
				}
				else if (qName.equals("cellularPhoneNumber")) {
					theProfile.setCellularPhoneNumber(theString);
				}
				else if (qName.equals("challengeAnswer")) {
					theProfile.setChallengeAnswer(theString);
				}
				else if (qName.equals("challengeQuestion")) {
					theProfile.setChallengeQuestion(theString);
				}
				else if (qName.equals("characterEncoding")) {
					theProfile.setCharacterEncoding(theString);
				}
				else if (qName.equals("contactCountryCode")) {
					if ( (theString != null) && (!this.plChecker.entryExists(5, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.setContactCountryCode(theString);
				}
				else if (qName.equals("daytimeFaxPhoneNumber")) {
					theProfile.setDaytimeFaxPhoneNumber(theString);
				}
				else if (qName.equals("daytimePhoneExtensionNumber")) {
					theProfile.setDaytimePhoneExtensionNumber(theString);
				}
				else if (qName.equals("daytimePhoneNumber")) {
					theProfile.setDaytimePhoneNumber(theString);
				}
				else if (qName.equals("departmentName")) {
					theProfile.setDepartmentName(theString);
				}
				else if (qName.equals("emailAddress")) {
					theProfile.setEmailAddress(theString);
				}
				else if (qName.equals("eveningPhoneNumber")) {
					theProfile.setEveningPhoneNumber(theString);
				}
				else if (qName.equals("firstName")) {
					theProfile.setFirstName(theString);
				}
				else if (qName.equals("aliasId")) {
					theProfile.setAliasId(theString);
				}
				else if (qName.equals("ibmPermRegistrationId")) {
					theProfile.setIbmPermRegistrationId(theString);
				}
				else if (qName.equals("ibmUser")) {
					// Only the exact text "true" sets the flag. "false", null and any other text
					// set false.
					if (BOOLEAN_TRUE.equals(theString)) {
						theProfile.setIbmUser(true);
					}
					else {
						theProfile.setIbmUser(false);
					}
				}
				else if (qName.equals("implicitPermission")) {
					theProfile.setImplicitPermission(theString);
				}
				else if (qName.equals("irUserId")) {
					theProfile.setIrUserId(theString);
				}
				else if (qName.equals("useridFormat")) {
					theProfile.setUseridFormat(theString);
				}
				else if (qName.equals("jobFunction")) {
					if ( (theString != null) && (!this.plChecker.entryExists(8, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.setJobFunction(theString);
				}
				else if (qName.equals("jobLevel")) {
					theProfile.setJobLevel(theString);
				}
				else if (qName.equals("jobTitle")) {
					theProfile.setJobTitle(theString);
				}
				else if (qName.equals("lastName")) {
					theProfile.setLastName(theString);
				}
				else if (qName.equals("mailStop")) {
					theProfile.setMailStop(theString);
				}
				else if (qName.equals("marketingRepresentativeName")) {
					theProfile.setMarketingRepresentativeName(theString);
				}
				else if (qName.equals("marketingRepresentativeSerialNumber")) {
					theProfile.setMarketingRepresentativeSerialNumber(theString);
				}
				else if (qName.equals("middleName")) {
					theProfile.setMiddleName(theString);
				}
				else if (qName.equals("pagerPINCode")){
					theProfile.setPagerPINCode(theString);
				}
				else if (qName.equals("pagerPhoneNumber")) {
					theProfile.setPagerPhoneNumber(theString);
				}
				else if (qName.equals("preferredCurrencyCode")) {
					if ( (theString != null) && (!this.plChecker.entryExists(6, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.setPreferredCurrencyCode(theString);
				}
				else if (qName.equals("preferredLanguage")) {
					if ( (theString != null) && (!this.plChecker.entryExists(9, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.setPreferredLanguage(theString);
				}
				else if (qName.equals("preferredLanguageLocale")) {
					if ( (theString != null) && (!this.plChecker.entryExists(10, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.setPreferredLanguageLocale(theString);
				}
				else if (qName.equals("privacyPolicyVersion")) {
					theProfile.setPrivacyPolicyVersion(theString);
				}
				else if (qName.equals("registrationLocale")) {
					theProfile.setRegistrationLocale(theString);
				}
				else if (qName.equals("registered")) {
					if (BOOLEAN_TRUE.equals(theString)) {
						theProfile.setRegistered(true);
					}
					else {
						theProfile.setRegistered(false);
					}
				}
				else if (qName.equals("salutation")) {
					theProfile.setSalutation(theString);
				}
				else if (qName.equals("suffix")) {
					theProfile.setSuffix(theString);
				}
				else if (qName.equals("userPersonalizationFlag")) {
					theProfile.setUserPersonalizationFlag(theString);
				}
				else if (qName.equals("webSegmentClassification")) {
					if ( (theString != null) && (!this.plChecker.entryExists(13, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.setWebSegmentClassification(theString);
				}
				break;
			// Personalization content arrives in attributes and is stored by startElement.
			case PERSONALIZATION:
				// No element text is mapped in this block
				break;
			case PERMISSION:
				// All tokens at this level must be mapped to the EmailPermission Object
				EmailPermission emailPermission =  theProfile.getEmailPermission();
				if (qName.equals("suppressionType")) {
					emailPermission.setEmailPermission(theString);
				}
				else if (qName.equals("lastUpdateApp")) {
					emailPermission.setLastPermissionUpdateApplication(theString);
				}
				else if (qName.equals("lastUpdateDate")) {
					// Only non-null text is parsed. An empty lastUpdateDate element stores a null
					// date.
					if (theString != null){
						theTimestamp = checkDate(theString);
					}
					emailPermission.setPermissionChangeDate(theTimestamp);
				}
				else if (qName.equals("suppressionReason")) {
					emailPermission.setSuppressionReason(theString);
				}
				break;
			case METRICS:
				// No element text is mapped in this block
				break;
			// anAddress was pointed at the profile's home address object when homeAddress opened,
			// so these setters write into that object.
			case HOMEADDRESS:
				// All tokens at this level must be mapped to the Address Object
				if (qName.equals("addressLine1")) {
					anAddress.setAddressLine1(theString);
				}
				else if (qName.equals("addressLine2")){
					anAddress.setAddressLine2(theString);
				}
				else if (qName.equals("addressLine3")){
					anAddress.setAddressLine3(theString);
				}
				else if (qName.equals("city")){
					anAddress.setCity(theString);
				}
				else if (qName.equals("county")){
					anAddress.setCounty(theString);
				}
				else if (qName.equals("postalCode")){
					anAddress.setPostalCode(theString);
				}
				else if (qName.equals("stateCode")) {
					if ( (theString != null) && (!this.plChecker.entryExists(12, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					anAddress.setStateCode(theString);
				}
				else if (qName.equals("state")) {
					anAddress.setState(theString);
				}
				else if (qName.equals("country")) {
					if ( (theString != null) && (!this.plChecker.entryExists(5, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					anAddress.setCountry(theString);
				}
				break;
			// Writes into the profile's Organization object. After its own field branches, this
			// case falls through to the customField check below.
			case ORGANIZATION:
				// All tokens at this level must be mapped to the Organization Object
				if (qName.equals("organizationName")) {
					theProfile.getOrganization().setOrganizationName(theString);
				}
				else if (qName.equals("primaryIndustryIdentifier")) {
					if ( (theString != null) && (!this.plChecker.entryExists(2, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					// The value passes the picklist check as text and is then stored as an
					// Integer. A NumberFormatException is wrapped in a SAXException with the cause
					// kept. characters has already tested the text as a number under TYPE_NUMBER.
					try {
						theProfile.getOrganization().setPrimaryIndustryIdentifier(
								theString == null ? null : new Integer(theString));
					}
					catch (NumberFormatException nfe) {
						throw new SAXException("Error converting primaryIndustryIdentifer from String to int", 
								nfe);
					}
				}
				else if (qName.equals("primaryIndustry")) {
					if ( (theString != null) && (!this.plChecker.entryExists(15, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.getOrganization().setPrimaryIndustry(theString);
				}
				else if (qName.equals("primaryIndustryClass")) {
					if ( (theString != null) && (!this.plChecker.entryExists(14, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.getOrganization().setPrimaryIndustryClass(theString);
				}
				else if (qName.equals("primaryIndustrySector")) {
					if ( (theString != null) && (!this.plChecker.entryExists(16, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.getOrganization().setPrimaryIndustrySector(theString);
				}
				else if (qName.equals("companySize")) {
					if ( (theString != null) && (!this.plChecker.entryExists(3, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					theProfile.getOrganization().setCompanySize(theString);
				}
				// falls through to the custom field check
		
			case CUSTOMFIELDS:
				// Reached inside the custom fields block and by fall-through from ORGANIZATION.
				// The ApplicationField built at the start tag gets the element text as its value
				// and is added to the profile.
				if (qName.equals("customField")) {
					// This is the end of a custom field pair
					// set the value and add the field to the object
					currentCustomField.setValue(theString);
					theProfile.getCustomFields().addField(currentCustomField);
				}
				break;
			// Same field mapping as the home address, but anAddress now refers to the
			// organization's address object.
			case ORGADDRESS:
				if (qName.equals("addressLine1")) {
					anAddress.setAddressLine1(theString);
				}
				else if (qName.equals("addressLine2")){
					anAddress.setAddressLine2(theString);
				}
				else if (qName.equals("addressLine3")){
					anAddress.setAddressLine3(theString);
				}
				else if (qName.equals("city")){
					anAddress.setCity(theString);
				}
				else if (qName.equals("county")){
					anAddress.setCounty(theString);
				}
				else if (qName.equals("postalCode")){
					anAddress.setPostalCode(theString);
				}
				else if (qName.equals("stateCode")) {
					if ( (theString != null) && (!this.plChecker.entryExists(12, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					anAddress.setStateCode(theString);
				}
				else if (qName.equals("state")) {
					anAddress.setState(theString);
				}
				else if (qName.equals("country")) {
					if ( (theString != null) && (!this.plChecker.entryExists(5, theString)) ) {
						reportError("The field must be a valid picklist entry");
					}
					anAddress.setCountry(theString);
				}
				break;
				}
			} catch (WIException e) {
			// Currently unable to verify a picklist entry
				throw new SAXException(CLASSNAME + "Unable to verify picklist entry");
			}
		// New element now starting, so reinitialize the buffer
		elementTextBuffer = new StringBuffer();
		// The buffer and type are reset after each end tag, so the next element starts empty. The
		// reset is skipped when a SAXException is thrown above, which ends the parse.
		currentElementType = TYPE_NONE;
	}

	/**
	 * Report XML parsing errors
	 */
	public void error(SAXParseException e) throws SAXParseException {
		((Category) logger).warn("Parser error");
		((Category) logger).warn(e);
		// Rethrowing makes even recoverable parser errors stop the parse after logging.
		throw e;
	}
	
	/**
	 * Report fatal XML parsing errors
	 */
	public void fatalError(SAXParseException e) throws SAXParseException {
		((Category) logger).warn("Parser fatal error");
		((Category) logger).warn(e);
		// Logs the fatal error, then rethrows it unchanged so the parse stops.
		throw e;		
	}
	
	/**
	 * Receive notification of ignorable whitespace characters within an element
	 */
	public void ignorableWhitespace (char ch[], int start, int length) 
		throws SAXException {
		// Picklist and yes/no values drop this whitespace. Other types send it through characters,
		// where the type checks apply: single-byte types accept spaces but report tabs and line
		// feeds, multi-byte types drop line feeds, and TYPE_NONE discards it.
		if (currentElementType == TYPE_PL
				|| currentElementType == TYPE_YESNO) {
			// For element types with picklist or yes/no values the
			// whitespace is ignored
			}
		else {
			// For all other element types the value might have internal spaces
			// so the whitespace is passed on as part of the value
			characters(ch, start, length);
		}
	}
	
	/**
	 * Function to report a parsing error
	 * @param errorText
	 */
	public void reportError (String errorText) throws SAXException {
		// Collects the current parse context into a ProfileParseException and always throws.
		// Callers rely on this to stop at the first failure without returning.
		ProfileParseException ppe = new ProfileParseException();
		ppe.setError(errorText);
		ppe.setFieldName(this.currentElement);
		ppe.setAttributeName(this.currentAttribute);
		ppe.setAttributeValue(this.attributeValue);
		// The field value is the escaped text buffered so far, which for an error inside
		// characters can be only part of the element's text.
		ppe.setFieldValue(StringUtils.escapeString(elementTextBuffer.toString()));
		// Reports whichever limit is current. The customField checks set it to the limit of the
		// attribute being tested before calling here.
		ppe.setMaxLength(this.currentElementMaxLength);
		throw new SAXException(ppe);
	}
	
	/**
	 * Receive notification of the start of an element
	 */
	public void startElement (String uri, String localName, String currentElement, Attributes attributes)
		throws SAXException {
		
		// Stored so reportError and the later callbacks know which element is being processed.
		this.currentElement = currentElement;
		Address addr =  null;
		ProfileMetrics theProfileMetrics =  null;
		
		// Several cases fall through. PRINCIPAL continues into IDENTITY for unlisted names.
		// ORGANIZATION continues into the address checks, then permission, then custom fields,
		// which set TYPE_NONE for any name that still has no match.
		switch (this.block) {
		
		case ROOT:
			// The profile element carries its id, type and timestamp as attributes and has no text
			// of its own.
			if (currentElement.equals(TOK_PROFILE)) {
				// Assign attributes to appropriate values in the Profile object
				currentAttribute = "id";
				attributeValue = attributes.getValue(currentAttribute);
				// The id is validated before anything is stored, so a bad id leaves the profile
				// untouched.
				checkProfileId(attributeValue);
				theProfile.setProfileIdentifier(attributeValue);
				
				currentAttribute = "type";
				attributeValue = attributes.getValue(currentAttribute);
				// Only "U" or "M" is accepted as the profile type.
				if (!attributeValue.equals("U") && !attributeValue.equals("M")) {
					// This is not an allowed value
					reportError("The value for this field is not allowed");
				}
				theProfile.setProfileType(attributeValue);
				
				currentAttribute = "timestamp";
				attributeValue = attributes.getValue(currentAttribute);
				// The timestamp is required. It becomes the metrics' last profile update date,
				// which a later metrics element with a lastProfileUpdateDate attribute overwrites.
				if (attributeValue == null) {
					reportError("A required field is missing or empty");
				}
				else {				
					// Convert timestamp value into a Date object
					Date theTimestamp = checkDate(attributeValue);
					theProfile.getProfileMetrics().setLastProfileUpdateDate(theTimestamp);
				}
				((Category) logger).debug("ProfileIdentfier = " + theProfile.getProfileIdentifier());
				
				// No element text for this element
				currentElementType = TYPE_NONE;
				
				break;
			}
			else if (currentElement.equals(TOK_IDENTITY)) {
				((Category) logger).debug("Start parsing identity block");
				// Entering a top-level block. Fields inside it are typed by the matching case on
				// later start tags.
				this.block = IDENTITY;
				currentElementType = TYPE_NONE;
				break;
			}
			else if (currentElement.equals(TOK_PERSONALIZATION)) {
				((Category) logger).debug("Start parsing personalization block");
				this.block = PERSONALIZATION;
				currentElementType = TYPE_NONE;
				break;
			}
			else if (currentElement.equals(TOK_PERMISSION)) {
				((Category) logger).debug("Start parsing permission block");
				this.block = PERMISSION;
				currentElementType = TYPE_NONE;
				break;
			}
			else if (currentElement.equals(TOK_CUSTOMFIELDS)) {
				((Category) logger).debug("Start parsing custom fields block");
				this.block = CUSTOMFIELDS;
				currentElementType = TYPE_NONE;
				break;
			}
			else if (currentElement.equals(TOK_PRINCIPAL)) {
				((Category) logger).debug("Start parsing Principal fields block");
				// Save the element in buffer to be changed to a Principal object later
				bufPrincipalXML = new StringBuffer();
				// The opening tag is buffered without attributes. endElement compares the buffer
				// against this exact string to detect a principal with no children.
				bufPrincipalXML.append("<").append(currentElement).append(">");
				// The principal start tag leaves currentElementType as it was; each child then
				// sets its own type in the PRINCIPAL case.
				this.block = PRINCIPAL;
				break;
			}
			else if (currentElement.equals(TOK_METRICS)) {
				((Category) logger).debug("Start parsing metrics block");
				// Metrics are read from attributes only. lastUpdateApplication and
				// profileCreateDate are required, and the optional dates are parsed only when
				// present.
				theProfileMetrics = theProfile.getProfileMetrics();
				Date theDate =  null;
				
				currentAttribute = "lastProfileRetrievalDate";
				attributeValue = attributes.getValue(currentAttribute);
				if (attributeValue != null) {
					theDate = checkDate(attributeValue);
					theProfileMetrics.setLastProfileRetrievalDate(theDate);
				}
				
				currentAttribute = "lastProfileUpdateDate";
				attributeValue = attributes.getValue(currentAttribute);
				if (attributeValue != null) {
					theDate = checkDate(attributeValue);
					theProfileMetrics.setLastProfileUpdateDate(theDate);
				}
								
				currentAttribute = "lastUpdateApplication";
				attributeValue = attributes.getValue(currentAttribute);
				if (attributeValue != null) {
					theProfileMetrics.setLastUpdateApplication(attributeValue);
				}
				else {
					// A missing lastUpdateApplication attribute stops the parse here, so the
					// attributes checked after it are never read.
					reportError("A required field is missing or empty");
				}
				
				currentAttribute = "lastExplicitProfileUpdateDate";
				attributeValue = attributes.getValue(currentAttribute);
				if (attributeValue != null) {
					theDate = checkDate(attributeValue);
					theProfileMetrics.setLastExplicitProfileUpdateDate(theDate);
				}
								
				currentAttribute = "profileCreateDate";
				attributeValue = attributes.getValue(currentAttribute);
				if (attributeValue != null) {
					theDate = checkDate(attributeValue);
					theProfileMetrics.setProfileCreateDate(theDate); 
				}
				else {
					reportError("A required field is missing or empty");
				}
				
				currentAttribute = "registrationDate";
				attributeValue = attributes.getValue(currentAttribute);
				if (attributeValue != null) {
					theDate = checkDate(attributeValue);
					theProfileMetrics.setRegistrationDate(theDate); 
				}
				
				currentAttribute = "status";
				attributeValue = attributes.getValue(currentAttribute);
				if (attributeValue != null) {
					// Status is optional. When present it must be one of "U", "L", "E" or "D", and
					// the attribute value, or null, is stored.
					if (!(attributeValue.equals("U")) 
							&& !(attributeValue.equals("L")) 
							&& !(attributeValue.equals("E")) 
							&& !(attributeValue.equals("D"))) 
					{				
						reportError("The value for this field is not allowed");
					}
				}
				theProfileMetrics.setStatus(attributeValue);
				
				currentAttribute = "visitCount";
				attributeValue = attributes.getValue(currentAttribute);
				// A missing visitCount gives new Integer(null), which throws
				// NumberFormatException, so it is reported as a format error rather than as a
				// missing field.
				try {
					theProfileMetrics.setVisitCount(new Integer(attributeValue));
				} catch (NumberFormatException e) {
					reportError("The format of the field is incorrect");
				}
				
				currentElementType = TYPE_NONE;
				((Category) logger).debug("End metrics block");
				break;
			}
			// Any other element at the root level matches no branch and its text type is left
			// unchanged.
			break;
		case PRINCIPAL:
			// Characters inside principal elements are SBCS but not picklist entries
			currentElementType = TYPE_SBCS;
			if (currentElement.equals("profile_id")) {
				currentElementMaxLength = PROFILE_ID_LENGTH;
				break;
			}
			else if (currentElement.equals("session_id")) {
				currentElementMaxLength = 50;
				break;
			}
			else if (currentElement.equals("iruser_id")) {
				currentElementMaxLength = 80;
				break;
			}
			else if (currentElement.equals("unique_id")) {
				currentElementMaxLength = 10;
				break;
			}
			else {
				currentElementMaxLength = 50;
			}
			// Other principal elements continue through the identity checks
			
		case IDENTITY:
			// Switches to the home address block and points anAddress at the profile's home
			// address object, so the address field setters write there.
			if (currentElement.equals("homeAddress")) {
				((Category) logger).debug("Start parsing home address block");
				
				this.block = HOMEADDRESS;
				addr = theProfile.getHomeAddress();
				anAddress = addr;
				}
				else if (currentElement.equals("organization")) {
					((Category) logger).debug("Start parsing organization block");
					this.block = ORGANIZATION;
				}
				else if (currentElement.equals("audienceType")) {
					// From here each identity field sets the type that characters checks and the
					// limit used by characters and endElement. For example, a
					// daytimePhoneExtensionNumber longer than 5 characters is reported as too
					// long.
					currentElementType = TYPE_PL;
					currentElementMaxLength = 30;
				}
				else if (currentElement.equals("buyingAuthority")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 30;
				}
				else if (currentElement.equals("cellularPhoneNumber")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 22;
				}
				else if (currentElement.equals("challengeAnswer")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 42;
				}
				else if (currentElement.equals("challengeQuestion")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 42;
				}
				else if (currentElement.equals("contactCountryCode")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 30;
				}
				else if (currentElement.equals("characterEncoding")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 30;
				}
				else if (currentElement.equals("daytimeFaxPhoneNumber")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 22;
				}
				else if (currentElement.equals("daytimePhoneExtensionNumber")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 5;
				}
				else if (currentElement.equals("daytimePhoneNumber")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 22;
				}
				else if (currentElement.equals("departmentName")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 124;
				}
				else if (currentElement.equals("emailAddress")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 80;
				}
				else if (currentElement.equals("eveningPhoneNumber")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 22;
				}
				else if (currentElement.equals("firstName")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 35;
				}
				else if (currentElement.equals("aliasId")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 31;
				}
				else if (currentElement.equals("ibmPermRegistrationId")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 10;
				}
				else if (currentElement.equals("ibmUser")) {
					currentElementType = TYPE_BOOLEAN;
					currentElementMaxLength = 5;
				}
				else if (currentElement.equals("implicitPermission")) {
					currentElementType = TYPE_YESNO;
					currentElementMaxLength = 1;
				}
				else if (currentElement.equals("irUserId")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 256;
				}
				else if (currentElement.equals("useridFormat")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 15;
				}
				else if (currentElement.equals("jobFunction")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 30;
				}
				else if (currentElement.equals("jobLevel")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 30;
				}
				else if (currentElement.equals("jobTitle")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 35;
				}
				else if (currentElement.equals("lastName")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 35;
				}
				else if (currentElement.equals("mailStop")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 30;
				}
				else if (currentElement.equals("marketingRepresentativeName")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 50;
				}
				else if (currentElement.equals("marketingRepresentativeSerialNumber")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 15;
				}
				else if (currentElement.equals("middleName")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 16;
				}
				else if (currentElement.equals("pagerPINCode")){
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 10;
				}
				else if (currentElement.equals("pagerPhoneNumber")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 22;
				}
				else if (currentElement.equals("preferredCurrencyCode")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 20;
				}
				else if (currentElement.equals("preferredLanguage")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 15;
				}
				else if (currentElement.equals("preferredLanguageLocale")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 30;
				}
				else if (currentElement.equals("privacyPolicyVersion")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 32;
				}
				else if (currentElement.equals("registrationLocale")) {
					currentElementType = TYPE_SBCS;
					currentElementMaxLength = 30;
				}
				else if (currentElement.equals("registered")) {
					currentElementType = TYPE_BOOLEAN;
					currentElementMaxLength = 5;
				}
				else if (currentElement.equals("salutation")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 16;
				}
				else if (currentElement.equals("suffix")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 6;
				}
				else if (currentElement.equals("userPersonalizationFlag")) {
					currentElementType = TYPE_YESNO;
					currentElementMaxLength = 1;
				}
				else if (currentElement.equals("webSegmentClassification")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 30;
				}
				// Names not listed above keep whatever type was already set, which after an end
				// tag is TYPE_NONE.
				break;
			// Both personalization elements are stored entirely from attributes: a code checked
			// against a picklist and an application group converted by ApplicationGroup.
			case PERSONALIZATION:
				// Content of these blocks is in attributes only
				// No character data will be present
				
				try {
					if (currentElement.equals("interestArea")) {
						currentAttribute = "taxonomyCode";
						attributeValue = attributes.getValue(currentAttribute);
						// The taxonomy code must be a picklist entry before the interest is
						// recorded.
						if (!this.plChecker.entryExists(7, attributeValue)) {
							reportError("The field must be a valid picklist entry");
						}
						String taxonomyCode =  attributeValue;
						currentAttribute = "applicationGroup";
						attributeValue = attributes.getValue(currentAttribute);
						ApplicationGroup applicationGroup = 
							ApplicationGroup.toApplicationGroup(attributeValue);
						// toApplicationGroup returns null for an unrecognized group, which is
						// reported as a value that is not allowed.
						if (applicationGroup == null) {
							reportError("The value for this field is not allowed");
						}
						// Adds the interest only after both attributes have passed, because each
						// failed check throws.
						theProfile.getContactInterests().addInterest(applicationGroup, taxonomyCode);
					}
					else if (currentElement.equals("contentPreference")) {
						currentAttribute = "contentId";
						attributeValue = attributes.getValue(currentAttribute);
						// The content id is checked against its own picklist before the group is
						// read.
						if (!this.plChecker.entryExists(4, attributeValue)) {
							reportError("The field must be a valid picklist entry");
						}
						String contentId =  attributeValue;
						currentAttribute = "applicationGroup";
						attributeValue = attributes.getValue(currentAttribute);
						ApplicationGroup applicationGroup = 
							ApplicationGroup.toApplicationGroup(attributeValue);
						if (applicationGroup == null) {
							reportError("The value for this field is not allowed");
						}
						theProfile.getContentPreferences().addContentPreference(applicationGroup, contentId);
					}
				} catch (WIException e) {
					// Currently unable to verify a picklist entry
					throw new SAXException(CLASSNAME + "Unable to verify picklist entry");
				}
				// Any text inside personalization elements is discarded.
				currentElementType = TYPE_NONE;
				break;
			// Types the organization fields. organizationAddress switches to the address block and
			// points anAddress at the organization's address object. Names not listed fall through
			// to the address, permission and custom field checks.
			case ORGANIZATION:
				if (currentElement.equals("organizationAddress")) {
					((Category) logger).debug("Start parsing organization address block");
					this.block = ORGADDRESS;
					anAddress = theProfile.getOrganization().getAddress();
					currentElementType = TYPE_NONE;
					break;
				}
				else if (currentElement.equals("organizationName")) {
					currentElementType = TYPE_MBCS;
					currentElementMaxLength = 30;
					break;
				}
				else if (currentElement.equals("primaryIndustryIdentifier")) {
					currentElementType = TYPE_NUMBER;
					currentElementMaxLength = 30;
					break;
				}
				else if (currentElement.equals("primaryIndustry")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 30;
					break;
				}
				else if (currentElement.equals("primaryIndustryClass")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 30;
					break;
				}
				else if (currentElement.equals("primaryIndustrySector")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 30;
					break;
				}
				else if (currentElement.equals("companySize")) {
					currentElementType = TYPE_PL;
					currentElementMaxLength = 30;
					break;
				}
				// Unmatched elements continue through the checks below
		
		case HOMEADDRESS:
		case ORGADDRESS:
			// Field types and limits shared by the home and organization address blocks. For
			// example, postalCode is single-byte text of at most 10 characters.
			if (currentElement.equals("addressLine1")) {
				currentElementType = TYPE_MBCS;
				currentElementMaxLength = 65;
				break;
			}
			else if (currentElement.equals("addressLine2")){
				currentElementType = TYPE_MBCS;
				currentElementMaxLength = 65;
				break;
			}
			else if (currentElement.equals("addressLine3")){
				currentElementType = TYPE_MBCS;
				currentElementMaxLength = 65;
				break;
			}
			else if (currentElement.equals("city")){
				currentElementType = TYPE_MBCS;
				currentElementMaxLength = 50;
				break;
			}
			else if (currentElement.equals("county")){
				currentElementType = TYPE_MBCS;
				currentElementMaxLength = 30;
				break;
			}
			else if (currentElement.equals("postalCode")){
				currentElementType = TYPE_SBCS;
				currentElementMaxLength = 10;
				break;
			}
			else if (currentElement.equals("stateCode")) {
				currentElementType = TYPE_PL;
				currentElementMaxLength = 10;
				break;
			}
			else if (currentElement.equals("state")) {
				currentElementType = TYPE_MBCS;
				currentElementMaxLength = 255;
				break;
			}
			else if (currentElement.equals("country")) {
				currentElementType = TYPE_PL;
				currentElementMaxLength = 30;
				break;
			}
				
		// Types the email permission fields. lastUpdateDate is limited to 19 characters, the
		// length of text in the yyyy-MM-dd'T'HH:mm:ss pattern.
		case PERMISSION:  
			if (currentElement.equals("suppressionType")) {
				currentElementType = TYPE_PL;
				currentElementMaxLength = 30;
				break;
			}
			else if (currentElement.equals("lastUpdateApp")) {
				currentElementType = TYPE_SBCS;
				currentElementMaxLength = 50;
				break;
			}
			else if (currentElement.equals("lastUpdateDate")) {
				currentElementType = TYPE_DATE;
				currentElementMaxLength = 19;
				break;
			}
			else if (currentElement.equals("suppressionReason")) {
				currentElementType = TYPE_PL;
				currentElementMaxLength = 30;
				break;
			}
		
		// A customField needs an application attribute of at most 50 characters and a key of at
		// most 254. currentElementMaxLength is set to each limit before its check, so an error
		// reports the right limit. For example, a 51-character application is reported as too long
		// with a maximum of 50.
		case CUSTOMFIELDS:
			if (currentElement.equals("customField")) {
				// Add new group and key to the parser to be found in the 
				// character data that will follow
				
				String key =  null;
				String value =  null;
				
				currentAttribute = "application";
				currentElementMaxLength = 50;
				attributeValue = attributes.getValue(currentAttribute);
				// A null or empty attribute is reported as a missing required field. reportError
				// throws, so the length call below never sees null.
				if (attributeValue == null || attributeValue.length() == 0) {
					reportError("A required field is missing or empty");
				}
				
				// Check if value exceeds maximum size
				int attValLength = attributeValue.length();
				if (attValLength > currentElementMaxLength) {
					reportError("Field too long");
				}
				String app = attributeValue;
				
				currentAttribute = "key";
				currentElementMaxLength = 254;
				attributeValue = attributes.getValue(currentAttribute);
				if (attributeValue == null || attributeValue.length() == 0) {
					reportError("A required field is missing or empty");
				}
				
				// Check if value exceeds maximum size
				attValLength = attributeValue.length();
				if (attValLength > currentElementMaxLength) {
					reportError("Field too long");
				}
				key =  attributeValue;
										
				// The field is built from application and key now. endElement fills in its value
				// from the element text, which is multi-byte text of at most 254 characters.
				currentCustomField = new ApplicationField(app, key);
				currentElementType = TYPE_MBCS;
				currentElementMaxLength = 254;
				break;
			}
			// Anything reaching this point without a match takes no text.
			currentElementType = TYPE_NONE;
			break;
		}
		
		// Clears the attribute context so errors raised in characters or endElement do not report
		// an attribute from this start tag.
		attributeValue =  null;
		currentAttribute =  null;
			
	}

	/**
	 * Receive notification of a parser warning
	 */
	public void warning(SAXParseException e) throws SAXParseException {
		((Category) logger).warn("Parser warning");
		((Category) logger).warn(e);
		// Even warnings are rethrown, so any parser warning ends the parse.
		throw e;		
	}
		
}
