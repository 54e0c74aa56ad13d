package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: a JDK HttpServer on the loopback address and port of the app's
 * R.string.base_url (src/main/res/values/core.xml), answering from the JSON files in
 * stubs/backend/data and from what was posted to it.
 *
 * Each area adds its handlers in a class of its own with a static register(HttpServer), called by
 * one line in start().
 */
public final class Backend {

	public static final ObjectMapper JSON = new ObjectMapper();
	/**
	 * The server and what was posted (by name, e.g. "push/ping") are kept in the system
	 * properties, so that every class loader of the JVM (Robolectric has its own) shares them.
	 */
	private static final String SERVER_KEY = "com.obvizo.backend.server";
	private static final String POSTED_KEY = "com.obvizo.backend.posted";
	private static String sBaseUrl;

	private Backend() {
	}

	/** Starts the server once per JVM; waits up to 3 minutes while another JVM holds the port. */
	public static void start() {
		synchronized (System.getProperties()) {
			if (System.getProperties().get(SERVER_KEY) == null) {
				System.getProperties().put(SERVER_KEY, createServer());
			}
		}
	}

	private static HttpServer createServer() {
		String baseUrl = baseUrl();
		int port = Integer.parseInt(baseUrl.substring(baseUrl.lastIndexOf(':') + 1));
		long deadline = System.currentTimeMillis() + 180000;
		HttpServer server = null;
		while (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			} catch (BindException e) {
				if (System.currentTimeMillis() > deadline) {
					throw new IllegalStateException("Port " + port + " stays busy", e);
				}
				sleep(1000);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		CoreHandlers.register(server);
		ArticlesHandlers.register(server);
		CouponingHandlers.register(server);
		LoyaltyHandlers.register(server);
		PushCommerceHandlers.register(server);
		UsersHandlers.register(server);
		TwitterHandlers.register(server);
		VideosHandlers.register(server);
		ChatHandlers.register(server);
		WidgetsHandlers.register(server);
		SubmitHandlers.register(server);
		LiveHandlers.register(server);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	/** The app's base url (R.string.base_url), e.g. http://127.0.0.1:18080. */
	public static String baseUrl() {
		if (sBaseUrl == null) {
			sBaseUrl = readBaseUrl();
		}
		return sBaseUrl;
	}

	private static String readBaseUrl() {
		try {
			String values = new String(Files.readAllBytes(new File("src/main/res/values/core.xml").toPath()), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("name=\"base_url\">([^<]+)<").matcher(values);
			if (m.find()) {
				return m.group(1).trim();
			}
		} catch (IOException e) {
			// falls through
		}
		throw new IllegalStateException("No base_url in src/main/res/values/core.xml");
	}

	// ---- Data and posts ----

	/** A file of stubs/backend/data, read anew at each call. */
	public static JsonNode data(String fileName) throws IOException {
		return JSON.readTree(new File("stubs/backend/data", fileName));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, List<Map<String, String>>> postedMap() {
		synchronized (System.getProperties()) {
			Object posted = System.getProperties().get(POSTED_KEY);
			if (posted == null) {
				posted = new HashMap<String, List<Map<String, String>>>();
				System.getProperties().put(POSTED_KEY, posted);
			}
			return (Map<String, List<Map<String, String>>>) posted;
		}
	}

	public static void keepPosted(String name, Map<String, String> params) {
		Map<String, List<Map<String, String>>> posted = postedMap();
		synchronized (posted) {
			List<Map<String, String>> list = posted.get(name);
			if (list == null) {
				list = new ArrayList<>();
				posted.put(name, list);
			}
			list.add(params);
		}
	}

	/** What was posted under the name, in order (empty if nothing). */
	public static List<Map<String, String>> posted(String name) {
		Map<String, List<Map<String, String>>> posted = postedMap();
		synchronized (posted) {
			List<Map<String, String>> list = posted.get(name);
			return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
		}
	}

	// ---- Requests and answers ----

	/** The query's parameters, plus the url-encoded form of a POST. */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		if ("POST".equals(exchange.getRequestMethod())) {
			parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void send(HttpExchange exchange, int code, Object json) throws IOException {
		send(exchange, code, JSON.writeValueAsBytes(json), "application/json; charset=utf-8");
	}

	public static void send(HttpExchange exchange, int code, byte[] body, String contentType) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void sendError(HttpExchange exchange, int code, String message) throws IOException {
		Map<String, String> error = new HashMap<>();
		error.put("stat", "fail");
		error.put("message", message);
		send(exchange, code, error);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
