/*
 * Stand-in for the site's content server (http://api.app.example/service/) and its picture hosts,
 * for tests and local runs. It serves stubs/data/site.xml and the files in stubs/data/pictures on a
 * free loopback port; the app reaches it through the JVM settings http.proxyHost/http.proxyPort.
 * Messages, feedback and collections are kept in memory while it runs.
 */
package cn.jalmetia.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ContentServer {

	private static final String DATA = "stubs/data/";
	private static final int LIST_PAGE = 18;
	private static final int SEARCH_PAGE = 10;
	private static final String PREFIXES = "tw sp zp zh qy gq";
	private static final String[] DETAILS = { "textImage", "commodity", "recruitment", "exhibition", "enterprise", "suppy" };

	private final HttpServer server;
	private final List<Element> items = new ArrayList<Element>();
	private final Map<String, List<String>> columns = new HashMap<String, List<String>>();
	private final Document data;
	private final Map<String, List<String>> collects = new HashMap<String, List<String>>();
	private final Map<String, List<String>> messages = new HashMap<String, List<String>>();
	private final Map<String, List<String>> feedback = new HashMap<String, List<String>>();

	public static ContentServer start() throws IOException {
		return new ContentServer();
	}

	private ContentServer() throws IOException {
		data = parse(new InputSource(new File(DATA + "site.xml").toURI().toString()));
		for (Element c : all(data, "column")) {
			List<String> ids = new ArrayList<String>();
			ids.add(c.getAttribute("id"));
			columns.put(c.getAttribute("id"), ids);
			if ("column".equals(c.getParentNode().getNodeName())) {
				columns.get(((Element) c.getParentNode()).getAttribute("id")).add(c.getAttribute("id"));
			}
		}
		items.addAll(all(data, "item"));
		items.sort((a, b) -> b.getAttribute("date").compareTo(a.getAttribute("date")));
		for (Element m : all(data, "message")) {
			list(messages, m.getAttribute("member")).add("<messages>" + el("content", m.getTextContent())
					+ el("messageDate", m.getAttribute("date")) + el("reply", m.getAttribute("reply")) + "</messages>");
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int i = path.indexOf("/service/");
		byte[] body = null;
		String type = "text/xml; charset=utf-8";
		try {
			if (i >= 0) {
				Document post = "POST".equals(ex.getRequestMethod())
						? parse(new InputSource(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))) : null;
				String reply = reply(path.substring(i + 9), query(ex.getRequestURI().getRawQuery()), post);
				if (reply != null) {
					body = ("<response>" + reply + "</response>").getBytes(StandardCharsets.UTF_8);
				}
			} else {
				File f = new File(DATA + "pictures", path.substring(path.lastIndexOf('/') + 1));
				if (f.isFile()) {
					body = Files.readAllBytes(f.toPath());
					type = "image/png";
				}
			}
		} catch (Exception e) {
			body = null;
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}

	/** The reply's elements inside <response>, or null for a 404. */
	private String reply(String route, Map<String, String> q, Document post) {
		StringBuilder sb = new StringBuilder();
		String member = post != null ? text(post, "memUserId") : q.get("memUserId");
		switch (route) {
		case "adver/indexAdver.xml":
			for (Element a : all(data, "adver")) {
				sb.append("<adver>").append(el("pictureUrl", a.getAttribute("pictureUrl")))
						.append(el("webUrl", a.getAttribute("webUrl"))).append("</adver>");
			}
			return sb.toString();
		case "content/contentList.xml": {
			List<String> ids = columns.get(q.get("columnId"));
			List<Element> list = new ArrayList<Element>();
			for (Element e : items) {
				if (ids != null && ids.contains(e.getAttribute("column"))) {
					list.add(e);
				}
			}
			sb.append("<page><total>").append(list.size()).append("</total></page>");
			return sb.append(news(page(list, q.get("page"), LIST_PAGE))).toString();
		}
		case "content/newest.xml":
			return news(items.subList(0, Math.min(5, items.size())));
		case "content/contentInfo.xml": {
			Element e = find(items, "id", q.get("id"));
			if (e == null || !String.valueOf(type(e)).equals(q.get("dataType"))) {
				return null;
			}
			return detail(e);
		}
		case "search/s.xml": {
			List<Element> list = new ArrayList<Element>();
			for (Element e : items) {
				if (e.getAttribute("title").contains(text(post, "title"))) {
					list.add(e);
				}
			}
			for (Element e : page(list, text(post, "pageNo"), SEARCH_PAGE)) {
				sb.append("<search>").append(el("elementId", e.getAttribute("id")))
						.append(el("title", e.getAttribute("title"))).append("</search>");
			}
			return sb.toString();
		}
		case "member/login.xml": {
			Element m = find(all(data, "member"), "userName", text(post, "userName"));
			if (m == null || !m.getAttribute("password").equals(text(post, "password"))) {
				return "<result>false</result><msg>用户名或密码错误</msg>";
			}
			return "<result>true</result><member>" + el("id", m.getAttribute("id"))
					+ el("userName", m.getAttribute("userName")) + "</member>";
		}
		case "collects/addcollect.xml": {
			if (find(all(data, "member"), "id", member) == null || text(post, "id").isEmpty()) {
				return "<code>0</code>";
			}
			String infoId = el("infoId", text(post, "id"));
			List<String> list = list(collects, member);
			list.removeIf(s -> s.contains(infoId));
			list.add(0, "<collect>" + infoId + el("infoTitle", text(post, "title"))
					+ el("dataType", text(post, "dataType")) + el("collectDate", now()) + "</collect>");
			return "<code>1</code>";
		}
		case "collects/list.xml":
			return String.join("", list(collects, member));
		case "msg/add.xml":
			list(messages, member).add(0, "<messages>" + el("content", text(post, "Content"))
					+ el("messageDate", now()) + "</messages>");
			return "<code>1</code>";
		case "msg/list.xml":
			return String.join("", list(messages, member));
		case "feedback/add.xml":
			list(feedback, member).add(0, text(post, "content"));
			return "<code>1</code>";
		default:
			return null;
		}
	}

	private static int type(Element e) {
		return PREFIXES.indexOf(e.getAttribute("id").substring(0, 2)) / 3 + 1;
	}

	private static String news(List<Element> list) {
		StringBuilder sb = new StringBuilder();
		for (Element e : list) {
			sb.append("<content>").append(el("id", e.getAttribute("id"))).append(el("title", e.getAttribute("title")))
					.append(el("columnId", e.getAttribute("column"))).append(el("dataType", "" + type(e)))
					.append(el("pictureUrl", e.getAttribute("pic"))).append(el("content", e.getTextContent()))
					.append("</content>");
		}
		return sb.toString();
	}

	/** Common fields, releaseDate for the types that show one, then the item's own attributes. */
	private static String detail(Element e) {
		int t = type(e);
		StringBuilder sb = new StringBuilder("<" + DETAILS[t - 1] + ">");
		sb.append(el("id", e.getAttribute("id"))).append(el("title", e.getAttribute("title")));
		if (t == 1 || t == 2 || t == 4) {
			sb.append(el("releaseDate", e.getAttribute("date")));
		}
		sb.append(el("pictureUrl", e.getAttribute("pic"))).append(el("content", e.getTextContent()));
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			String name = attrs.item(i).getNodeName();
			if (!" id column date title pic ".contains(" " + name + " ")) {
				sb.append(el(name, attrs.item(i).getNodeValue()));
			}
		}
		return sb.append("</" + DETAILS[t - 1] + ">").toString();
	}

	private static <T> List<T> page(List<T> list, String pageNo, int size) {
		int from = (pageNo == null || pageNo.isEmpty() ? 0 : Integer.parseInt(pageNo) - 1) * size;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(from + size, list.size()));
	}

	private static List<String> list(Map<String, List<String>> map, String member) {
		return map.computeIfAbsent(member == null ? "" : member, k -> new ArrayList<String>());
	}

	private static Element find(List<Element> list, String attr, String value) {
		for (Element e : list) {
			if (e.getAttribute(attr).equals(value)) {
				return e;
			}
		}
		return null;
	}

	private static List<Element> all(Document doc, String tag) {
		List<Element> list = new ArrayList<Element>();
		NodeList nl = doc.getElementsByTagName(tag);
		for (int i = 0; i < nl.getLength(); i++) {
			list.add((Element) nl.item(i));
		}
		return list;
	}

	private static String text(Document doc, String tag) {
		NodeList nl = doc.getElementsByTagName(tag);
		return nl.getLength() == 0 ? "" : nl.item(0).getTextContent().trim();
	}

	/** An element with escaped text; nothing for an empty value. */
	private static String el(String name, String value) {
		if (value == null || value.isEmpty()) {
			return "";
		}
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int k = p.indexOf('=');
				if (k > 0) {
					q.put(URLDecoder.decode(p.substring(0, k), StandardCharsets.UTF_8),
							URLDecoder.decode(p.substring(k + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static Document parse(InputSource in) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
