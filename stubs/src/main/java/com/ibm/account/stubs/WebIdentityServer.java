/*
 * Stand-in for the WebIdentity web service (JAX-RPC, RPC/literal, SOAP 1.1 over HTTP) that 003's
 * WebIdentityClient calls. Only readPickList is answered: the list is read from <dir>/<TYPE>.xml (the pick-list
 * file format of 003's LocalPickListReader) and sent back as a ServiceStatusReport with a pickList payload,
 * holding the descriptions in the locales of the request's localeMap (all when it is empty) and, when a
 * countryMap is given, only the entries whose parent is one of its keys. A type without a file gets an error status.
 * Start: WebIdentityServer <port> <pick-list dir>; it listens on 127.0.0.1 only.
 */
package com.ibm.account.stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebIdentityServer {

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String WS_NS = "http://ws.account.ibm.com";

	private final File pickListDir;

	private WebIdentityServer(File pickListDir) {
		this.pickListDir = pickListDir;
	}

	/**
	 * Starts the server on 127.0.0.1:port, answering on every path.
	 */
	public static HttpServer start(int port, File pickListDir) throws IOException {
		final WebIdentityServer service = new WebIdentityServer(pickListDir);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> service.handle(exchange));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: WebIdentityServer <port> <pick-list dir>");
			System.exit(1);
		}
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("WebIdentity stand-in on http://127.0.0.1:" + server.getAddress().getPort()
				+ "/WebIdentity, pick lists from " + args[1]);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int httpStatus = 200;
		Document reply;
		try {
			Element op = firstElement(bodyOf(parse(exchange)));
			if (op == null || !"readPickList".equals(op.getLocalName())) {
				throw new IllegalArgumentException("unknown operation " + (op == null ? "(none)" : op.getLocalName()));
			}
			reply = readPickList(op);
		} catch (Exception e) {
			httpStatus = 500;
			reply = fault(e.getMessage());
		}
		byte[] bytes = toBytes(reply);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(httpStatus, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * readPickList(listType, localeMap, countryMap) -> readPickListReturn (ServiceStatusReport, pickList payload).
	 */
	private Document readPickList(Element op) throws Exception {
		String listType = text(child(op, "listType"));
		Set locales = mapKeys(child(op, "localeMap"));
		Set countries = mapKeys(child(op, "countryMap"));
		File file = new File(pickListDir, listType + ".xml");

		Document reply = newDocument();
		Element ret = envelope(reply, "readPickListResponse", "readPickListReturn");
		if (!listType.matches("[A-Z_]+") || !file.isFile()) {
			statusReport(reply, ret, 11, -1, "Unknown pick list type '" + listType + "'.");
			return reply;
		}
		Document listDoc = newBuilder().parse(file);
		Element payload = statusReport(reply, ret, 0, 0, "");
		Element pickList = add(reply, payload, "pickList", null);
		add(reply, pickList, "pickListType", listType);
		String date = text((Element) listDoc.getElementsByTagName("date").item(0));
		add(reply, pickList, "pickListDate", date.length() == 0 ? ""
				: String.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").parse(date).getTime()));
		NodeList entries = listDoc.getElementsByTagName("entry");
		for (int i = 0; i < entries.getLength(); i++) {
			Element entry = (Element) entries.item(i);
			String parent = entry.getAttribute("parent");
			if (!countries.isEmpty() && !countries.contains(parent)) {
				continue;
			}
			NodeList descriptions = entry.getElementsByTagName("description");
			for (int j = 0; j < descriptions.getLength(); j++) {
				Element description = (Element) descriptions.item(j);
				String language = description.getAttribute("language");
				if (!locales.isEmpty() && !locales.contains(language)) {
					continue;
				}
				Element e = add(reply, pickList, "pickListEntry", null);
				add(reply, e, "pickListEntryName", entry.getAttribute("name"));
				add(reply, e, "pickListEntryLanguage", language);
				add(reply, e, "pickListEntryDescription", text(description));
				add(reply, e, "pickListEntryActiveFlag", "Y");
				add(reply, e, "pickListEntryParentName", parent);
			}
		}
		return reply;
	}

	/** Writes errorCode, statusType, statusMsg, locLang, locCountry and an empty payload; returns the payload. */
	private static Element statusReport(Document doc, Element ret, int errorCode, int statusType, String msg) {
		add(doc, ret, "errorCode", String.valueOf(errorCode));
		add(doc, ret, "statusType", String.valueOf(statusType));
		add(doc, ret, "statusMsg", msg);
		add(doc, ret, "locLang", "");
		add(doc, ret, "locCountry", "");
		return add(doc, ret, "payload", null);
	}

	/** Keys of an Apache-SOAP/Axis Map element: item/key; empty for a missing or nil map. */
	private static Set mapKeys(Element map) {
		Set keys = new HashSet();
		if (map != null) {
			NodeList items = map.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				keys.add(text(child((Element) items.item(i), "key")));
			}
		}
		return keys;
	}

	private static Element envelope(Document doc, String responseName, String returnName) {
		Element env = doc.createElementNS(SOAP_ENV, "soapenv:Envelope");
		doc.appendChild(env);
		Element body = doc.createElementNS(SOAP_ENV, "soapenv:Body");
		env.appendChild(body);
		Element response = doc.createElementNS(WS_NS, "ns1:" + responseName);
		body.appendChild(response);
		return add(doc, response, returnName, null);
	}

	private static Document fault(String message) {
		Document doc = newDocument();
		Element env = doc.createElementNS(SOAP_ENV, "soapenv:Envelope");
		doc.appendChild(env);
		Element body = doc.createElementNS(SOAP_ENV, "soapenv:Body");
		env.appendChild(body);
		Element fault = doc.createElementNS(SOAP_ENV, "soapenv:Fault");
		body.appendChild(fault);
		add(doc, fault, "faultcode", "soapenv:Client");
		add(doc, fault, "faultstring", message);
		return doc;
	}

	private static Element add(Document doc, Element parent, String name, String text) {
		Element e = doc.createElementNS(null, name);
		if (text != null && text.length() > 0) {
			e.appendChild(doc.createTextNode(text));
		}
		parent.appendChild(e);
		return e;
	}

	private static Element bodyOf(Document request) {
		NodeList bodies = request.getElementsByTagNameNS(SOAP_ENV, "Body");
		return bodies.getLength() == 0 ? null : (Element) bodies.item(0);
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element e) {
		return e == null ? "" : e.getTextContent().trim();
	}

	private static Document parse(HttpExchange exchange) throws Exception {
		return newBuilder().parse(exchange.getRequestBody());
	}

	private static DocumentBuilder newBuilder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}

	private static Document newDocument() {
		try {
			return newBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] toBytes(Document doc) throws IOException {
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			return out.toByteArray();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
