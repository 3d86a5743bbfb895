/*
 * Turns SAX events from a pick list document into a list of maps, one map per entry element. An
 * entry's start tag opens a fresh map holding its attributes, and each description inside it adds
 * its trimmed text keyed by its language attribute. The entry's end tag appends the map to the
 * list. PickListPlugin.process compares the list size with the trailer record count and then hands
 * the list to processEntries.
 */
package com.ibm.account.client.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PickListPluginHandler extends DefaultHandler {

    // Constants
    public static final String TAG_ENTRY        = "entry";
    public static final String TAG_DESCRIPTION  = "description";
    public static final String ATTR_NAME        = "name";
    public static final String ATTR_PARENT      = "parent";
    public static final String ATTR_LANGUAGE    = "language";

    // Instance members
    protected StringBuffer elementTextBuffer    = new StringBuffer(); // to insure element reads complete lines
    protected List         entries              = new LinkedList();
    protected Map          entryMap             = null;
    protected String       currentLocale        = null;
    protected LocalPickListReader     jobParent         = null;

    public void characters(char[] ch, int start, int length) throws SAXException {
        int i;
        for (i = 0; i < length; i++) {
            // Newlines are dropped rather than turned into spaces, so the text "Foo\nBar" becomes
            // "FooBar".
            if (ch[start+i] != '\n') {
                elementTextBuffer.append(ch[start+i]);
            }
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        try {
            if (qName.equals(TAG_ENTRY)) {
                entryMap = new HashMap();
                int attrNumber;
                for (attrNumber = 0; attrNumber < attributes.getLength(); attrNumber++) {
                    String name = attributes.getQName(attrNumber);
                    String value = attributes.getValue(attrNumber);
                    entryMap.put(name, value);
                }
            } else if (qName.equals(TAG_DESCRIPTION)) {
                currentLocale = attributes.getValue(ATTR_LANGUAGE);
            }
        } catch (Exception e) {
            throw(new SAXException(e.getMessage()));
        }
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        try {
            String elementText = new String(elementTextBuffer.toString().trim());
            // The buffer is reset at every end tag, so each description gets only the text since
            // the previous end tag, trimmed.
            elementTextBuffer.setLength(0);
            if (qName.equals(TAG_DESCRIPTION)) {
                // Locale keys share the map with attribute names, so a language value equal to an
                // attribute name replaces that attribute's value.
                entryMap.put(currentLocale, elementText);
            } else if (qName.equals(TAG_ENTRY)) {
                entries.add(entryMap);
            }
        } catch (Exception e) {
            throw(new SAXException(e.getMessage()));
        }
    }

    public void endDocument() throws SAXException {
    }

    /**
     * Returns the live list, which keeps growing if the same handler parses more than one
     * document.
     */
    public List getEntries() {
        return entries;
    }
}
