package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The comments of the articles: data/comments.json {itemId: {"comments": [...], "moderated"}}
 * ("{base}" stands for the base url) plus the comments posted, kept under "comments/{itemId}".
 * A post to a moderated item answers {"status": "pending"} and is not listed; else
 * {"stat": "ok"} and it is listed after the others.
 */
final class ArticlesHandlers {

	private ArticlesHandlers() {
	}

	static void register(HttpServer server) {
		server.createContext("/apiv3/comments/", CoreHandlers.safe(ArticlesHandlers::comments));
	}

	private static JsonNode itemData(String itemId) throws IOException {
		String text = Backend.data("comments.json").toString();
		return Backend.JSON.readTree(text.replace("{base}", Backend.baseUrl())).path(itemId);
	}

	/** The item's listed comments: those of comments.json, then the ones posted (not pending). */
	static ArrayNode published(String itemId) throws IOException {
		ArrayNode comments = Backend.JSON.createArrayNode();
		itemData(itemId).path("comments").forEach(comments::add);
		for (Map<String, String> posted : Backend.posted("comments/" + itemId)) {
			comments.addObject().put("author", posted.get("name")).put("date", posted.get("date")).put("content", posted.get("content"));
		}
		return comments;
	}

	/** GET /apiv3/comments/{itemId}, or /apiv3/comments/{itemId}/post?name=&email=&content=. */
	private static void comments(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getRawPath().substring("/apiv3/comments/".length()).split("/");
		String itemId = path[0];
		JsonNode data = itemData(itemId);
		if (path.length > 1 && "post".equals(path[1])) {
			post(exchange, itemId, data);
			return;
		}
		ObjectNode answer = Backend.JSON.createObjectNode();
		answer.set("comments", published(itemId));
		answer.put("postUrl", Backend.baseUrl() + "/apiv3/comments/" + itemId + "/post?name=[name]&email=[email]&content=[content]");
		Backend.send(exchange, 200, answer);
	}

	private static void post(HttpExchange exchange, String itemId, JsonNode data) throws IOException {
		Map<String, String> params = Backend.params(exchange);
		for (String field : new String[] {"name", "email", "content"}) {
			if (params.getOrDefault(field, "").trim().isEmpty()) {
				Backend.sendError(exchange, 400, field + " missing");
				return;
			}
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		params.put("date", format.format(new Date()));
		boolean moderated = data.path("moderated").asBoolean(false);
		Backend.keepPosted((moderated ? "comments/pending/" : "comments/") + itemId, params);
		ObjectNode answer = Backend.JSON.createObjectNode();
		if (moderated) {
			answer.put("status", "pending");
		} else {
			answer.put("stat", "ok");
		}
		Backend.send(exchange, 200, answer);
	}
}
