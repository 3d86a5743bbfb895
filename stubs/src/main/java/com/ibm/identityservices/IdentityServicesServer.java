/*
 * Stand-in for the remote IBM identity services that 001's soap.client.ProfileManagerServiceProxy calls: an
 * Apache SOAP 2.3 RPC router answering urn:IdentityServices-api (profiles, address books, pick lists, principals,
 * locales, session expiry and the IBM Registration (IR) user, group, role, id-mapping and password operations),
 * urn:ThirdPartyAuthenticationService and urn:CommonSessionManagerService (the GSP session manager).
 * JDK HttpServer on 127.0.0.1, any path. State is kept in memory and built from the requests and the seed files
 * /identityservices-seed.properties (applications and IR users with passwords) and /identityservices-picklists.xml.
 * Usage: IdentityServicesServer <port>
 */
package com.ibm.identityservices;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class IdentityServicesServer implements HttpHandler {

	public static final String IDS_URN = "urn:IdentityServices-api";
	public static final String TPA_URN = "urn:ThirdPartyAuthenticationService";
	public static final String CSM_URN = "urn:CommonSessionManagerService";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final String DOMAIN = ".company.example";
	static final long SESSION_MINUTES = 30;

	/** A GSP session: its user, application, authentication token, expiry and session data (tag:name -> xml). */
	static class Session {
		String user, app, token = newId();
		long expires = System.currentTimeMillis() + SESSION_MINUTES * 60000;
		Map<String, String> data = new LinkedHashMap<>();
	}

	private final Properties apps = new Properties();
	private final Map<String, String> passwords = new HashMap<>();       // USER -> password
	private final Map<String, String> profiles = new HashMap<>();        // profile id -> profile xml
	private final Map<String, String> addressBooks = new HashMap<>();    // profile id -> address book xml
	private final Set<String> groups = new HashSet<>();                  // application|USER
	private final Set<String> roles = new HashSet<>();                   // USER|role|country
	private final Map<String, Map<String, String>> idMappings = new HashMap<>(); // USER|country -> mapped id -> password
	private final Map<String, Session> sessions = new HashMap<>();
	private final Document pickLists;

	public IdentityServicesServer() throws Exception {
		Properties seed = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/identityservices-seed.properties")) {
			seed.load(in);
		}
		for (String key : seed.stringPropertyNames()) {
			if (key.startsWith("app.")) apps.setProperty(key.substring(4), seed.getProperty(key));
			if (key.startsWith("user.")) passwords.put(key.substring(5).toUpperCase(), seed.getProperty(key));
		}
		try (InputStream in = getClass().getResourceAsStream("/identityservices-picklists.xml")) {
			pickLists = builder().parse(in);
		}
	}

	/** Starts the stand-in on 127.0.0.1:port. */
	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new IdentityServicesServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: IdentityServicesServer <port>");
			System.exit(1);
		}
		start(Integer.parseInt(args[0]));
		System.out.println("Identity services on http://127.0.0.1:" + args[0] + "/soap/servlet/rpcrouter");
	}

	public synchronized void handle(HttpExchange ex) {
		String body;
		int code = 200;
		try {
			Element call = firstChild(firstChild(builder().parse(ex.getRequestBody()).getDocumentElement(), "Body"), null);
			List<Element> p = new ArrayList<>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) p.add((Element) n);
			String op = call.getLocalName(), urn = call.getNamespaceURI(), ret;
			if (IDS_URN.equals(urn)) {
				ret = "<return xmlns:ns2=\"" + IDS_URN + "\" xsi:type=\"ns2:service_statusreport\">" + identity(op, p) + "</return>";
			} else if (TPA_URN.equals(urn) || CSM_URN.equals(urn)) {
				ret = "<return xsi:type=\"xsd:string\">" + esc(gsp(op, p)) + "</return>";
			} else {
				throw new IllegalArgumentException("no signature match: " + urn + " " + op);
			}
			body = "<ns1:" + op + "Response xmlns:ns1=\"" + urn + "\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
					+ ret + "</ns1:" + op + "Response>";
		} catch (Exception e) {
			code = 500;
			body = "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
					+ "</faultstring></SOAP-ENV:Fault>";
		}
		byte[] out = ("<?xml version='1.0' encoding='UTF-8'?>\n<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV + "\" xmlns:xsi=\"" + XSI
				+ "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		try (OutputStream os = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(code, out.length);
			os.write(out);
		} catch (Exception e) {
			ex.close();
		}
	}

	// ---------------------------------------------------------------- urn:IdentityServices-api (WI and IR)

	private String identity(String op, List<Element> p) throws Exception {
		Map<String, String> md = map(p.get(p.size() - 1));
		if (md.get("applid") == null || !Objects.equals(md.get("applpw"), apps.getProperty(md.get("applid"))))
			return report("E_notRun", "application " + md.get("applid") + " is not authorized");
		String pid, user, country;
		switch (op) {
		case "getProfile":
			if (!principal(p.get(0), "session_id").isEmpty() && session(principal(p.get(0), "session_id")) == null)
				return report("E_sessionExpired", "session has expired");
			return profile(principal(p.get(0), "profile_id"), str(p.get(1)), null, md, str(p.get(2)), str(p.get(3)));
		case "saveProfile":
			return profile(null, null, firstChild(p.get(0), null), md, md.get("cookieaction"), md.get("ckver"));
		case "getAddressbook":
			pid = principal(p.get(0), "profile_id");
			if (!addressBooks.containsKey(pid))
				return report("E_unknownUser", "no address book for profile " + pid);
			return report("E_success", "address book read", localeOf(pid), null, addressBooks.get(pid));
		case "setAddressbook":
			pid = principal(p.get(0), "profile_id");
			if (!profiles.containsKey(pid))
				return report("E_unknownUser", "profile " + pid + " not found");
			addressBooks.put(pid, xml(firstChild(p.get(1), null)));
			return report("E_success", "address book saved", localeOf(pid), null, null);
		case "getPicklist":
			return pickList(str(p.get(0)), p.size() > 2 ? map(p.get(1)).keySet() : Set.of("en-US"));
		case "expireSession":
			Session s = session(str(p.get(0)));
			if (s == null)
				return report("E_sessionExpired", "session " + str(p.get(0)) + " does not exist");
			s.expires = System.currentTimeMillis() + Math.max(0, Integer.parseInt(str(p.get(1)))) * 60000L;
			return report("E_success", "session expires in " + Math.max(0, Integer.parseInt(str(p.get(1)))) + " minutes");
		case "getProfilePrincipal":
			user = str(p.get(0)).toUpperCase();
			if (!passwords.containsKey(user))
				return report("E_unknownUser", "user " + user + " not found");
			pid = profileOf(user);
			return report("E_success", "principal found", localeOf(pid), null, "<principal>" + (pid == null ? "" : "<profile_id>" + pid
					+ "</profile_id>") + "<iruser_id>" + esc(user) + "</iruser_id></principal>");
		case "getProfileLocale":
			pid = principal(p.get(0), "profile_id");
			if (pid.isEmpty() && profileOf(principal(p.get(0), "iruser_id")) != null)
				pid = profileOf(principal(p.get(0), "iruser_id"));
			if (!profiles.containsKey(pid))
				return report("E_unknownUser", "profile " + pid + " not found");
			return report("E_success", "profile locale read", localeOf(pid), null, "<profileLocale><preferredLanguageLocale>"
					+ esc(field(profiles.get(pid), "preferredLanguageLocale")) + "</preferredLanguageLocale><registrationLocale>"
					+ esc(field(profiles.get(pid), "registrationLocale")) + "</registrationLocale></profileLocale>");
		case "authPerson":
			user = str(p.get(0)).toUpperCase();
			return report("E_success", "authentication checked", null, null, "<AuthPerson>"
					+ (str(p.get(1)).equals(passwords.get(user)) ? "<Auth/>" : "<Not_Auth/>") + "</AuthPerson>");
		case "resetPassword":
			user = user(p.get(0));
			if (user == null)
				return report("E_unknownUser", "user not found");
			String answer = str(p.get(1)), old = str(p.get(2));
			if (old.isEmpty() ? answer.isEmpty() || profileOf(user) == null || !answer.equals(field(profiles.get(profileOf(user)),
					"challengeAnswer")) : !old.equals(passwords.get(user)))
				return report("E_invalidParameter", "password or challenge answer does not match");
			passwords.put(user, str(p.get(3)));
			return report("E_success", "password reset");
		case "removeIdMapping":
			boolean removed = false;
			for (Map.Entry<String, Map<String, String>> e : idMappings.entrySet())
				removed |= e.getKey().endsWith("|" + str(p.get(1))) && e.getValue().remove(str(p.get(0))) != null;
			return removed ? report("E_success", "id mapping removed")
					: report("E_invalidParameter", "no id mapping " + str(p.get(0)));
		}
		// the remaining IR operations take a principal that must name a known user
		user = user(p.get(0));
		if (user == null)
			return report("E_unknownUser", "user not found");
		country = p.size() > 2 ? str(p.get(p.size() - 2)) : "";
		String role = user + "|" + (p.size() > 3 ? str(p.get(1)) : "") + "|" + country;
		Map<String, String> mappings = idMappings.computeIfAbsent(user + "|" + country, k -> new LinkedHashMap<>());
		switch (op) {
		case "addToGroup":
			groups.add(md.get("applid") + "|" + user);
			return report("E_success", user + " added to the group of " + md.get("applid"));
		case "removeFromGroup":
			groups.remove(md.get("applid") + "|" + user);
			return report("E_success", user + " removed from the group of " + md.get("applid"));
		case "isGroupMember":
			return report("E_success", "group checked", null, null, "<IsGroupMember>"
					+ (groups.contains(md.get("applid") + "|" + user) ? "<GroupMember/>" : "<Not_GroupMember/>") + "</IsGroupMember>");
		case "addToRole":
			roles.add(role);
			return report("E_success", "role added");
		case "removeFromRole":
			roles.remove(role);
			return report("E_success", "role removed");
		case "isRoleMember":
			return report("E_success", "role checked", null, null, "<IsRoleMember>"
					+ (roles.contains(role) ? "<RoleMember/>" : "<Not_RoleMember/>") + "</IsRoleMember>");
		case "createIdMapping":
			Element m = firstChild(p.get(1), null);
			mappings.put(field(xml(m), "MappedId"), field(xml(m), "MappedPassword"));
			return report("E_success", "id mapping created");
		case "getIdMapping":
			StringBuilder sb = new StringBuilder("<IdMappings>");
			for (Map.Entry<String, String> e : mappings.entrySet())
				sb.append("<IdMapping><MappedId>").append(esc(e.getKey())).append("</MappedId>").append(e.getValue().isEmpty() ? ""
						: "<MappedPassword>" + esc(e.getValue()) + "</MappedPassword>").append("</IdMapping>");
			return report("E_success", "id mappings read", null, null, sb.append("</IdMappings>").toString());
		}
		throw new IllegalArgumentException("no signature match: " + op);
	}

	/** getProfile (pid given) or saveProfile (profile given): answers with the profile, and cookies if asked for. */
	private String profile(String pid, String type, Element profile, Map<String, String> md, String cookieAction, String ckver)
			throws Exception {
		boolean isNew = profile != null ? "0".equals(profile.getAttribute("id")) || profile.getAttribute("id").isEmpty()
				: "0".equals(pid) || pid.isEmpty();
		String xml;
		if (profile != null) {
			if (isNew)
				profile.setAttribute("id", newId());
			pid = profile.getAttribute("id");
			String user = field(xml(profile), "irUserId").toUpperCase();
			if ("true".equals(md.get("newreg")) && md.get("cppw") != null && !user.isEmpty()) {
				if (passwords.containsKey(user) && !pid.equals(profileOf(user)))
					return report("E_invalidParameter", "user " + user + " is already registered");
				passwords.put(user, md.get("cppw"));
			}
			profiles.put(pid, xml = xml(profile));
		} else if (isNew) {
			pid = newId();
			xml = "<profile xmlns:xsi=\"" + XSI + "\" id=\"" + pid + "\" type=\"" + type + "\" timestamp=\""
					+ new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()) + "\">\n<identity>\n</identity>\n</profile>";
		} else if ((xml = profiles.get(pid)) == null) {
			return report("E_unknownUser", "profile " + pid + " not found");
		}
		// cookie action 1 = off, 2 = auto (only for a new profile id), 3 = on
		boolean cookies = "3".equals(cookieAction) || "2".equals(cookieAction) && isNew;
		return report(cookies ? "E_handleCookies" : "E_success", "profile " + pid, localeOf(pid),
				cookies ? permanentCookie(pid, ckver) : null, xml);
	}

	private String permanentCookie(String pid, String ckver) throws Exception {
		String value = newId() + "-" + pid;
		StringBuilder md5 = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8)))
			md5.append(String.format("%02x", b));
		String expires = new SimpleDateFormat("EEE, d-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() + 365L * 86400000));
		return cookieSpec("IBMISP", value + "-" + md5, "expires=" + expires + " GMT; ", ckver == null ? "1.1" : ckver);
	}

	private String pickList(String type, Set<String> locales) throws Exception {
		for (Element l = firstChild(pickLists.getDocumentElement(), "picklist"); l != null; l = next(l)) {
			if (!l.getAttribute("type").equals(type))
				continue;
			StringBuilder sb = new StringBuilder("<picklist xmlns:xsi=\"" + XSI + "\" type=\"" + type + "\">\n<header>\n<date>"
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "</date>\n</header>\n");
			int count = 0;
			for (Element e = firstChild(l, "entry"); e != null; e = next(e))
				for (Element d = firstChild(e, "description"); d != null; d = next(d))
					if (locales.contains(d.getAttribute("language"))) {
						count++;
						sb.append("<entry name=\"").append(esc(e.getAttribute("name"))).append(e.hasAttribute("parent") ? "\" parent=\""
								+ esc(e.getAttribute("parent")) : "").append("\"><description language=\"").append(d.getAttribute("language"))
								.append("\">").append(esc(d.getTextContent())).append("</description></entry>\n");
					}
			sb.append("<trailer>\n<recordcount>").append(count).append("</recordcount>\n</trailer>\n</picklist>\n");
			return report("E_success", "pick list " + type, null, null, sb.toString());
		}
		return report("E_invalidParameter", "unknown pick list " + type);
	}

	private String report(String errCode, String message) {
		return report(errCode, message, null, null, null);
	}

	/** A service_statusreport: status, message in the locale given (en-US if none), cookie, raw payload xml. */
	private String report(String errCode, String message, String locale, String cookie, String payload) {
		String[] loc = (locale == null || locale.isEmpty() ? "en-US" : locale).split("[-_]");
		int errno = errCode.equals("E_unknownUser") ? 23 : errCode.equals("E_invalidParameter") ? 11
				: errCode.equals("E_sessionExpired") ? 45 : errCode.equals("E_notRun") ? -15 : 0;
		return "<service_statusreport version=\"1.0\" xmlns=\"" + IDS_URN + "\"><result errno=\"" + errno + "\"><err_info err_code=\""
				+ errCode + "\"><message locale_lang=\"" + loc[0] + "\" locale_country=\"" + (loc.length > 1 ? loc[1] : "") + "\">"
				+ esc(message) + "</message></err_info>" + (cookie == null ? "" : "<handle_cookies><cookie>" + esc(cookie)
				+ "</cookie></handle_cookies>") + "<payload>" + (payload == null ? "" : payload) + "</payload></result></service_statusreport>";
	}

	/** The IR user a principal names: its iruser_id, else the user of its profile; null if unknown. */
	private String user(Element principal) throws Exception {
		String user = principal(principal, "iruser_id").toUpperCase();
		String pid = principal(principal, "profile_id");
		if (user.isEmpty() && profiles.containsKey(pid))
			user = field(profiles.get(pid), "irUserId").toUpperCase();
		return passwords.containsKey(user) ? user : null;
	}

	private String profileOf(String user) throws Exception {
		for (Map.Entry<String, String> e : profiles.entrySet())
			if (!user.isEmpty() && user.equalsIgnoreCase(field(e.getValue(), "irUserId")))
				return e.getKey();
		return null;
	}

	private String localeOf(String pid) throws Exception {
		return profiles.containsKey(pid) ? field(profiles.get(pid), "preferredLanguageLocale") : null;
	}

	// ---------------------------------------------------------------- GSP: third-party authentication, session manager

	private String gsp(String op, List<Element> p) throws Exception {
		String app = str(p.get(0));
		boolean withPw = op.equals("querySessionRegistry") || op.endsWith("SessionData");
		if (!apps.containsKey(app) || withPw && !apps.getProperty(app).equals(str(p.get(1))))
			return gspResponse("NOT_AUTHORIZED", 1001, "application " + app + " is not authorized", "", "");
		if (op.equals("authenticateUser")) {
			String user = str(p.get(1)).toUpperCase();
			if (!str(p.get(2)).equals(passwords.get(user)))
				return gspResponse("NOT_AUTHORIZED", 1002, "user " + user + " is not authenticated", "", "<NotAuthenticated/>");
			Session s = new Session();
			s.user = user;
			s.app = app;
			String sid = str(p.get(3)).isEmpty() ? newId() : str(p.get(3));
			sessions.put(sid, s);
			return gspResponse("HANDLE_COOKIES", 0, "user " + user + " is authenticated", "<CookieSpec SessionId=\""
					+ esc(cookieSpec("icsmsessionid", sid, "", "1_0_0")) + "\" AuthToken=\"" + esc(cookieSpec("LtpaToken", s.token, "",
					"1_0_0")) + "\"/>", "<Authenticated/>");
		}
		if (op.equals("querySessionRegistry")) {
			StringBuilder sb = new StringBuilder("<GspSessionData>");
			for (String sid : new ArrayList<>(sessions.keySet()))
				if (session(sid) != null)
					sb.append("<NVPair name=\"").append(sid).append("\" value=\"").append(esc(sessions.get(sid).user)).append("\" status=\"COMPLETE\"/>");
			return gspResponse("SUCCESS", 0, "session registry", "", sb.append("</GspSessionData>").toString());
		}
		int at = withPw ? 2 : 1;
		Session s = session(str(p.get(at)));
		if (s == null || !op.equals("keepAliveSession") && !s.token.equals(str(p.get(at + 1))))
			return gspResponse("FAILURE", 2001, "SESSION_DOES_NOT_EXIST", "", op.equals("verifyAuthentication") ? "<NotAuthenticated/>"
					: "<SessionInvalid/>");
		StringBuilder sb = new StringBuilder("<GspSessionData>");
		switch (op) {
		case "verifyAuthentication":
			return gspResponse("SUCCESS", 0, "session " + str(p.get(1)) + " is authenticated for " + s.user, "", "<Authenticated/>");
		case "keepAliveSession":
			s.expires = System.currentTimeMillis() + SESSION_MINUTES * 60000;
			return gspResponse("SUCCESS", 0, "session " + str(p.get(1)) + " kept alive", "", "<SessionExists/>");
		case "logoffUser":
			sessions.remove(str(p.get(1)));
			return gspResponse("SUCCESS", 0, "user " + s.user + " logged off", "", "");
		case "querySessionInventory":
			for (String v : s.data.values())
				sb.append(v);
			return gspResponse("SUCCESS", 0, "session inventory", "", sb.append("</GspSessionData>").toString());
		case "readSessionData":
		case "writeSessionData":
			Element request = builder().parse(new InputSource(new StringReader(str(p.get(4))))).getDocumentElement();
			Element data = firstChild(firstChild(request, null), "GspSessionData");
			boolean all = "ALL".equals(data.getAttribute("requestType"));
			for (Iterator<String> i = s.data.keySet().iterator(); all && i.hasNext();)
				sb.append(s.data.get(i.next()));
			for (Element e = firstChild(data, null); e != null && !all; e = next(e)) {
				String key = e.getLocalName() + ":" + e.getAttribute("name");
				if (op.startsWith("write") && "DELETE".equals(e.getAttribute("operation")))
					s.data.remove(key);
				else if (op.startsWith("write"))
					s.data.put(key, xml(e));
				else
					sb.append(s.data.containsKey(key) ? s.data.get(key) : "<" + e.getLocalName() + " name=\"" + esc(e.getAttribute("name"))
							+ "\" status=\"NOT_FOUND_IN_SESSION\"/>");
			}
			return gspResponse("SUCCESS", 0, op + " done", "", op.startsWith("write") ? "" : sb.append("</GspSessionData>").toString());
		}
		throw new IllegalArgumentException("no signature match: " + op);
	}

	private static String gspResponse(String type, int rc, String message, String cookieSpec, String data) {
		return "<GspResponse version=\"1_0_0\"><Status Type=\"" + type + "\"><ReturnCode>" + rc + "</ReturnCode><Message>" + esc(message)
				+ "</Message>" + cookieSpec + "</Status>" + data + "</GspResponse>";
	}

	/** A live session (an expired one is dropped), or null. */
	private Session session(String sid) {
		Session s = sessions.get(sid);
		if (s != null && s.expires <= System.currentTimeMillis()) {
			sessions.remove(sid);
			s = null;
		}
		return s;
	}

	// ---------------------------------------------------------------- SOAP values and XML

	private static String cookieSpec(String name, String value, String expires, String comment) {
		return "Set-Cookie: name=" + name + "; value=" + value + "; " + expires + "path=/; domain=" + DOMAIN + "; comment=" + comment + "; ";
	}

	/** A string parameter (null when xsi:null). */
	private static String str(Element e) {
		return "true".equals(e.getAttributeNS(XSI, "null")) ? null : e.getTextContent();
	}

	/** An Apache SOAP map parameter: item/key, item/value. */
	private static Map<String, String> map(Element e) {
		Map<String, String> m = new LinkedHashMap<>();
		for (Element item = firstChild(e, "item"); item != null; item = next(item))
			m.put(str(firstChild(item, "key")), str(firstChild(item, "value")));
		return m;
	}

	/** A field of a principal parameter (the object's own element inside the parameter element). */
	private static String principal(Element param, String name) {
		Element f = firstChild(firstChild(param, "principal"), name);
		return f == null ? "" : f.getTextContent().trim();
	}

	/** Text of the first element with that name in an xml string ("" if none). */
	private static String field(String xml, String name) throws Exception {
		Node n = builder().parse(new InputSource(new StringReader(xml))).getElementsByTagName(name).item(0);
		return n == null ? "" : n.getTextContent().trim();
	}

	private static Element firstChild(Element parent, String name) {
		Node n = parent == null ? null : parent.getFirstChild();
		while (n != null && !(n instanceof Element && (name == null || name.equals(n.getLocalName()))))
			n = n.getNextSibling();
		return (Element) n;
	}

	private static Element next(Element e) {
		Node n = e.getNextSibling();
		while (n != null && !(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	private static String xml(Element e) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(e), new StreamResult(w));
		return w.toString();
	}

	private static javax.xml.parsers.DocumentBuilder builder() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder();
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
