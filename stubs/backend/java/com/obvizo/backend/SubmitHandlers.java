package com.obvizo.backend;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The content that users submit: POST /apiv3/submit/{sectionId} with author, content, type,
 * serviceindex and image (base64 JPEG, optional), kept under "submit/{sectionId}". The answer is
 * the kept submission: its number, author, type and the image's size in bytes.
 */
final class SubmitHandlers {

	private SubmitHandlers() {
	}

	static void register(HttpServer server) {
		server.createContext("/apiv3/submit/", CoreHandlers.safe(SubmitHandlers::submit));
	}

	private static void submit(HttpExchange exchange) throws IOException {
		String sectionId = exchange.getRequestURI().getPath().substring("/apiv3/submit/".length());
		Map<String, String> params = Backend.params(exchange);
		if (!"POST".equals(exchange.getRequestMethod()) || params.getOrDefault("author", "").trim().isEmpty()) {
			Backend.sendError(exchange, 400, "author missing");
			return;
		}
		int imageBytes;
		try {
			imageBytes = Base64.getDecoder().decode(params.getOrDefault("image", "")).length;
		} catch (IllegalArgumentException e) {
			Backend.sendError(exchange, 400, "image is not base64");
			return;
		}
		Backend.keepPosted("submit/" + sectionId, params);
		List<Map<String, String>> kept = Backend.posted("submit/" + sectionId);
		Map<String, String> last = kept.get(kept.size() - 1);
		ObjectNode answer = Backend.JSON.createObjectNode();
		answer.put("stat", "ok").put("id", kept.size()).put("author", last.get("author")).put("type", last.get("type")).put("imagebytes", imageBytes);
		Backend.send(exchange, 200, answer);
	}
}
