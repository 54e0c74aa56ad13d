package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The core's calls: section feeds (paged), item by id and by url, user by id, push ping, images,
 * stats ping.
 * Content: data/content.json {"pageSize": n, "sections": {id: [items]}}, where "{base}" in a
 * text stands for the base url; an item's nbComments counts its comments (ArticlesHandlers).
 * Users: data/users.json.
 */
final class CoreHandlers {

	private CoreHandlers() {
	}

	static void register(HttpServer server) {
		server.createContext("/apiv3/feed/", safe(CoreHandlers::feed));
		server.createContext("/apiv3/getItemById/", safe(CoreHandlers::itemById));
		server.createContext("/apiv3/getItemByUrl/", safe(CoreHandlers::itemByUrl));
		server.createContext("/apiv3/getUser/", safe(CoreHandlers::user));
		server.createContext("/apiv3/push/ping", safe(CoreHandlers::pushPing));
		server.createContext("/images/", safe(CoreHandlers::image));
		server.createContext("/statsapi/stats/v2/", safe(CoreHandlers::statsPing));
	}

	/** Answers 500 with the error when a handler throws. */
	static HttpHandler safe(HttpHandler handler) {
		return exchange -> {
			try {
				handler.handle(exchange);
			} catch (Exception e) {
				Backend.sendError(exchange, 500, String.valueOf(e));
			} finally {
				exchange.close();
			}
		};
	}

	/**
	 * The items of a section, {base} replaced, each with its count of listed comments
	 * (nbComments); null for an unknown section.
	 */
	static ArrayNode sectionItems(String sectionId) throws IOException {
		String text = Backend.data("content.json").path("sections").path(sectionId).toString();
		JsonNode items = Backend.JSON.readTree(text.replace("{base}", Backend.baseUrl()));
		if (!(items instanceof ArrayNode)) {
			return null;
		}
		for (JsonNode item : items) {
			((ObjectNode) item).put("nbComments", ArticlesHandlers.published(item.path("id").asText()).size());
		}
		return (ArrayNode) items;
	}

	/** The rest of the path after the context's prefix. */
	private static String rest(HttpExchange exchange) {
		String path = exchange.getRequestURI().getRawPath();
		return path.substring(exchange.getHttpContext().getPath().length());
	}

	/** GET /apiv3/feed/{section}?page=n[&sort=field]: {"items": [...], "nextPage": url|null}. */
	private static void feed(HttpExchange exchange) throws IOException {
		String sectionId = rest(exchange);
		ArrayNode all = sectionItems(sectionId);
		if (all == null) {
			Backend.sendError(exchange, 404, "No section " + sectionId);
			return;
		}
		Map<String, String> params = Backend.params(exchange);
		int pageSize = Backend.data("content.json").path("pageSize").asInt(10);
		int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
		List<JsonNode> items = new ArrayList<>();
		all.forEach(items::add);
		final String sort = params.get("sort");
		if (sort != null) {
			items.sort(Comparator.comparing((JsonNode item) -> item.path(sort).asText()));
		}
		ObjectNode answer = Backend.JSON.createObjectNode();
		ArrayNode pageItems = answer.putArray("items");
		int from = (page - 1) * pageSize;
		for (int i = from; i < Math.min(items.size(), from + pageSize); i++) {
			pageItems.add(items.get(i));
		}
		if (from + pageSize < items.size()) {
			answer.put("nextPage", Backend.baseUrl() + "/apiv3/feed/" + sectionId + "?page=" + (page + 1));
		} else {
			answer.putNull("nextPage");
		}
		Backend.send(exchange, 200, answer);
	}

	/** GET /apiv3/getItemById/{section}/{id}: the item, with its sectionId. */
	private static void itemById(HttpExchange exchange) throws IOException {
		String[] parts = rest(exchange).split("/", 2);
		ArrayNode items = sectionItems(parts[0]);
		if (items != null && parts.length == 2) {
			for (JsonNode item : items) {
				if (parts[1].equals(item.path("id").asText())) {
					Backend.send(exchange, 200, ((ObjectNode) item).put("sectionId", parts[0]));
					return;
				}
			}
		}
		Backend.sendError(exchange, 404, "No item " + rest(exchange));
	}

	/**
	 * GET /apiv3/getItemByUrl/{section}/{link}: the item of the section (else of any section)
	 * whose url is the link, or ends with its path.
	 */
	private static void itemByUrl(HttpExchange exchange) throws IOException {
		String[] parts = rest(exchange).split("/", 2);
		String link = parts.length == 2 ? parts[1] : "";
		List<String> sections = new ArrayList<>();
		sections.add(parts[0]);
		Iterator<String> names = Backend.data("content.json").path("sections").fieldNames();
		names.forEachRemaining(sections::add);
		for (String sectionId : sections) {
			ArrayNode items = sectionItems(sectionId);
			for (JsonNode item : items == null ? Backend.JSON.createArrayNode() : items) {
				String url = item.path("url").asText();
				if (!url.isEmpty() && (url.equals(link) || link.endsWith(url.replace(Backend.baseUrl(), "")))) {
					Backend.send(exchange, 200, ((ObjectNode) item).put("sectionId", sectionId));
					return;
				}
			}
		}
		Backend.sendError(exchange, 404, "No item at " + link);
	}

	/** GET /apiv3/getUser/{id}: the public fields of the user of users.json. */
	private static void user(HttpExchange exchange) throws IOException {
		String id = rest(exchange);
		for (JsonNode user : Backend.data("users.json").path("users")) {
			if (id.equals(user.path("id").asText())) {
				Backend.send(exchange, 200, UsersHandlers.publicFields(user));
				return;
			}
		}
		Backend.sendError(exchange, 404, "No user " + id);
	}

	/** GET /images/{name}: a PNG of data/images. */
	private static void image(HttpExchange exchange) throws IOException {
		File file = new File("stubs/backend/data/images", new File(rest(exchange)).getName());
		if (!file.isFile()) {
			Backend.sendError(exchange, 404, "No image " + rest(exchange));
			return;
		}
		Backend.send(exchange, 200, Files.readAllBytes(file.toPath()), "image/png");
	}

	/** POST /apiv3/push/ping: keeps the ping (notif_id, udid...) under "push/ping". */
	private static void pushPing(HttpExchange exchange) throws IOException {
		Map<String, String> params = Backend.params(exchange);
		if (!params.containsKey("notif_id")) {
			Backend.sendError(exchange, 400, "notif_id missing");
			return;
		}
		Backend.keepPosted("push/ping", params);
		Backend.send(exchange, 200, "{\"stat\":\"ok\"}".getBytes(StandardCharsets.UTF_8), "application/json");
	}

	/**
	 * POST /statsapi/stats/v2/: keeps the stats ping (udid, token, ping_type, events...) under
	 * "stats/ping"; the ping type is taken ("pingType": "ok").
	 */
	private static void statsPing(HttpExchange exchange) throws IOException {
		Map<String, String> params = Backend.params(exchange);
		if (!"obvizo.ping".equals(params.get("method")) || !params.containsKey("udid")) {
			Backend.sendError(exchange, 400, "Not a ping");
			return;
		}
		Backend.keepPosted("stats/ping", params);
		Backend.send(exchange, 200, "{\"stat\":\"ok\",\"pingType\":\"ok\"}".getBytes(StandardCharsets.UTF_8), "application/json");
	}
}
