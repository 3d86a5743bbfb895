/*
 * Stand-in for the remote ProfileServer web service (JAX-RPC, SOAP 1.1, RPC/literal) that 004's
 * ProfileServerSoapBindingStub calls: revokeUser and findOrganization. It holds the applications, users and
 * organizations of the seed files in profileserver/ (state in memory) and answers in the format the project's
 * ServiceStatusReportBinder and AttributeListResponseBinder read.
 * Run: ProfileServer <port>   (bound to 127.0.0.1, endpoint http://127.0.0.1:<port>/ProfileServer)
 */
package com.ibm.account.standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ProfileServer implements HttpHandler {

	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String WS_NS = "http://ws.account.ibm.com";
	static final String HEADER_NS = "http://account.ibm.com";

	// status types of com.ibm.account.ws.response.ServiceStatusReport
	static final int E_SUCCESS = 0;
	static final int E_FATAL_ERROR = -1;
	static final int E_UNKNOWN_USER = 23;
	static final int E_INVALID_PARAMETER = 11;
	static final int E_COMMAND_NOT_RUN = -15;

	static final String[] USER_IDS = { "profileId", "IRUserId", "IBMUniqueId", "aliasId" };
	static final String[][] ORG_CRITERIA = { { "orgName", "ORG_NAME" }, { "orgCity", "ORG_CITY" },
			{ "orgCountryCode", "ORG_COUNTRY_CD" }, { "orgPostalCode", "ORG_POSTAL_CODE" },
			{ "orgStateProvinceCode", "ORG_STATE_PROVINCE_CD" } };

	private Properties applications = new Properties();
	private List users = new ArrayList(); // String[] of USER_IDS
	private Map revoked = new HashMap(); // profileId -> days until delete
	private List organizations = new ArrayList(); // Map attribute name -> value, in seed order

	public ProfileServer() throws IOException {
		InputStream in = seed("applications.properties");
		applications.load(in);
		in.close();
		List lines = readLines("users.txt");
		for (Iterator it = lines.iterator(); it.hasNext();) {
			users.add(((String) it.next()).split("\\|", -1));
		}
		lines = readLines("organizations.txt");
		String[] names = ((String) lines.get(0)).split("\\|", -1);
		for (int i = 1; i < lines.size(); i++) {
			String[] values = ((String) lines.get(i)).split("\\|", -1);
			Map org = new java.util.LinkedHashMap();
			for (int j = 0; j < names.length && j < values.length; j++) {
				org.put(names[j], values[j]);
			}
			organizations.add(org);
		}
	}

	/** Starts a ProfileServer on 127.0.0.1:port (0 picks a free port). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ProfileServer", new ProfileServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("ProfileServer stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/ProfileServer");
	}

	public void handle(HttpExchange exchange) throws IOException {
		int httpStatus = 200;
		Document reply;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document request = dbf.newDocumentBuilder().parse(exchange.getRequestBody());
			Element envelope = request.getDocumentElement();
			Element operation = firstChild(child(envelope, SOAP_ENV, "Body"));
			String op = operation.getLocalName();
			reply = dbf.newDocumentBuilder().newDocument();
			Element ret = returnElement(reply, op);
			Element header = child(envelope, SOAP_ENV, "Header");
			String appId = text(child(header, HEADER_NS, "applicationId"));
			String appPw = text(child(header, HEADER_NS, "applicationPw"));
			if (appId == null || appPw == null || !appPw.equals(applications.getProperty(appId))) {
				status(ret, E_FATAL_ERROR, "Application " + appId + " is not allowed to call the ProfileServer");
			} else if (op.equals("revokeUser")) {
				revokeUser(ret, child(operation, null, "principal"), text(child(operation, null, "daysUntilDelete")));
			} else if (op.equals("findOrganization")) {
				findOrganization(ret, child(operation, null, "orgSearchCriteria"), child(operation, null, "attrSet"),
						text(child(operation, null, "maxResults")));
			} else {
				throw new IllegalArgumentException("No operation " + op);
			}
		} catch (Exception e) {
			httpStatus = 500;
			reply = fault(e);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(reply), new StreamResult(bytes));
		} catch (Exception e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(httpStatus, bytes.size());
		OutputStream out = exchange.getResponseBody();
		out.write(bytes.toByteArray());
		out.close();
	}

	/** Revokes the user the principal names; deleted after daysUntilDelete days. */
	private void revokeUser(Element ret, Element principal, String daysUntilDelete) {
		String[] user = null;
		boolean anyId = false;
		for (Iterator it = users.iterator(); it.hasNext() && user == null;) {
			String[] candidate = (String[]) it.next();
			boolean matches = true;
			for (int i = 0; i < USER_IDS.length; i++) {
				String id = text(child(principal, null, USER_IDS[i]));
				if (id != null) {
					anyId = true;
					matches = matches && id.equals(candidate[i]);
				}
			}
			user = matches && anyId ? candidate : null;
		}
		if (!anyId) {
			status(ret, E_INVALID_PARAMETER, "The principal names no user");
		} else if (user == null) {
			status(ret, E_UNKNOWN_USER, "Unknown user");
		} else if (revoked.containsKey(user[0])) {
			status(ret, E_COMMAND_NOT_RUN, "User " + user[0] + " is already revoked");
		} else {
			revoked.put(user[0], daysUntilDelete);
			status(ret, E_SUCCESS, "User " + user[0] + " revoked, deleted in " + daysUntilDelete + " days");
		}
	}

	/** Answers the asked-for attributes of the organizations matching every criterion given, at most maxResults. */
	private void findOrganization(Element ret, Element criteria, Element attrSet, String maxResults) {
		Map given = new HashMap();
		for (int i = 0; i < ORG_CRITERIA.length; i++) {
			String value = text(child(criteria, null, ORG_CRITERIA[i][0]));
			if (value != null) {
				given.put(ORG_CRITERIA[i][1], value);
			}
		}
		int max = maxResults == null ? 0 : Integer.parseInt(maxResults);
		if (given.isEmpty() || max < 1) {
			status(ret, E_INVALID_PARAMETER, "No search criteria or maxResults below 1");
			return;
		}
		List asked = new ArrayList();
		for (Node n = attrSet == null ? null : attrSet.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "simpleAttribute".equals(n.getLocalName())) {
				asked.add(((Element) n).getAttribute("name"));
			}
		}
		Document doc = ret.getOwnerDocument();
		Element list = doc.createElementNS(null, "attributeList");
		int found = 0;
		for (Iterator it = organizations.iterator(); it.hasNext() && found < max;) {
			Map org = (Map) it.next();
			if (matches(org, given)) {
				Element compound = (Element) list.appendChild(doc.createElementNS(null, "compoundAttribute"));
				compound.setAttribute("name", "ORGANIZATION");
				Element set = (Element) compound.appendChild(doc.createElementNS(null, "attributeSet"));
				for (Iterator names = asked.iterator(); names.hasNext();) {
					String name = (String) names.next();
					if (org.containsKey(name)) {
						Element simple = (Element) set.appendChild(doc.createElementNS(null, "simpleAttribute"));
						simple.setAttribute("name", name);
						simple.setTextContent((String) org.get(name));
					}
				}
				found++;
			}
		}
		status(ret, E_SUCCESS, found + " organization(s) found");
		payload(ret).appendChild(list);
	}

	/** The name matches from its start, the other criteria whole; case is ignored. */
	private static boolean matches(Map org, Map given) {
		for (Iterator it = given.entrySet().iterator(); it.hasNext();) {
			Map.Entry criterion = (Map.Entry) it.next();
			String held = ((String) org.get(criterion.getKey())).toLowerCase();
			String value = ((String) criterion.getValue()).toLowerCase();
			if ("ORG_NAME".equals(criterion.getKey()) ? !held.startsWith(value) : !held.equals(value)) {
				return false;
			}
		}
		return true;
	}

	/** <ns1:{op}Response><{op}Return> in an envelope; the status elements are filled by status(). */
	private static Element returnElement(Document doc, String op) {
		Element envelope = (Element) doc.appendChild(doc.createElementNS(SOAP_ENV, "soapenv:Envelope"));
		Element body = (Element) envelope.appendChild(doc.createElementNS(SOAP_ENV, "soapenv:Body"));
		Element response = (Element) body.appendChild(doc.createElementNS(WS_NS, "ns1:" + op + "Response"));
		return (Element) response.appendChild(doc.createElementNS(null, op + "Return"));
	}

	/** The ServiceStatusReportBinder elements: errorCode (here the status type), statusType, statusMsg, locale, payload. */
	private static void status(Element ret, int statusType, String message) {
		String[][] fields = { { "errorCode", String.valueOf(statusType) }, { "statusType", String.valueOf(statusType) },
				{ "statusMsg", message }, { "locLang", "en" }, { "locCountry", "US" }, { "payload", null } };
		for (int i = 0; i < fields.length; i++) {
			Element e = (Element) ret.appendChild(ret.getOwnerDocument().createElementNS(null, fields[i][0]));
			if (fields[i][1] != null) {
				e.setTextContent(fields[i][1]);
			}
		}
	}

	private static Element payload(Element ret) {
		return child(ret, null, "payload");
	}

	private static Document fault(Exception e) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element envelope = (Element) doc.appendChild(doc.createElementNS(SOAP_ENV, "soapenv:Envelope"));
			Element body = (Element) envelope.appendChild(doc.createElementNS(SOAP_ENV, "soapenv:Body"));
			Element fault = (Element) body.appendChild(doc.createElementNS(SOAP_ENV, "soapenv:Fault"));
			fault.appendChild(doc.createElementNS(null, "faultcode")).setTextContent("soapenv:Client");
			fault.appendChild(doc.createElementNS(null, "faultstring")).setTextContent(String.valueOf(e));
			return doc;
		} catch (Exception never) {
			throw new IllegalStateException(never);
		}
	}

	private static Element child(Element parent, String ns, String localName) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName())
					&& (ns == null ? n.getNamespaceURI() == null || n.getNamespaceURI().length() == 0 : ns.equals(n.getNamespaceURI()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element firstChild(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	/** The element's text, null when it is missing, empty or nil. */
	private static String text(Element e) {
		String value = e == null ? null : e.getTextContent().trim();
		return value == null || value.length() == 0 ? null : value;
	}

	private static InputStream seed(String name) throws IOException {
		InputStream in = ProfileServer.class.getResourceAsStream("/profileserver/" + name);
		if (in == null) {
			throw new IOException("Seed file profileserver/" + name + " not on the classpath");
		}
		return in;
	}

	/** The seed file's lines, without comments and blank lines. */
	private static List readLines(String name) throws IOException {
		List lines = new ArrayList();
		BufferedReader reader = new BufferedReader(new InputStreamReader(seed(name), "UTF-8"));
		for (String line; (line = reader.readLine()) != null;) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				lines.add(line);
			}
		}
		reader.close();
		return lines;
	}
}
