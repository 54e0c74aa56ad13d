package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The geo-push ping (POST /apiv3/geopush/ping: notif_id, status; kept as "geopush/ping") and the
 * commerce calls under /apiv3/commerce/: "infos", "products/slug/{slug}[?variantId=]" and
 * "products/{id}/variants/{variantId|default}". Products come from data/commerce.json; a variant is
 * answered with its product, and "default" (or no variantId) is the product's first variant.
 */
final class PushCommerceHandlers {

	private PushCommerceHandlers() {
	}

	static void register(HttpServer server) {
		server.createContext("/apiv3/geopush/ping", CoreHandlers.safe(PushCommerceHandlers::geopushPing));
		server.createContext("/apiv3/commerce/", CoreHandlers.safe(PushCommerceHandlers::commerce));
	}

	private static void geopushPing(HttpExchange exchange) throws IOException {
		Map<String, String> params = Backend.params(exchange);
		if (!params.containsKey("notif_id") || !params.containsKey("status")) {
			Backend.sendError(exchange, 400, "notif_id or status missing");
			return;
		}
		Backend.keepPosted("geopush/ping", params);
		Backend.send(exchange, 200, "{\"stat\":\"ok\"}".getBytes(StandardCharsets.UTF_8), "application/json");
	}

	private static void commerce(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getRawPath().substring("/apiv3/commerce/".length()).split("/");
		JsonNode data = Backend.data("commerce.json");
		if (path.length == 1 && path[0].equals("infos")) {
			Backend.send(exchange, 200, data.path("infos"));
			return;
		}
		JsonNode product = null;
		String variantId = null;
		if (path.length == 3 && path[0].equals("products") && path[1].equals("slug")) {
			product = findProduct(data, "slug", URLDecoder.decode(path[2], "UTF-8"));
			variantId = Backend.params(exchange).get("variantId");
		} else if (path.length == 4 && path[0].equals("products") && path[2].equals("variants")) {
			product = findProduct(data, "id", URLDecoder.decode(path[1], "UTF-8"));
			variantId = path[3].equals("default") ? null : URLDecoder.decode(path[3], "UTF-8");
		}
		JsonNode variant = null;
		if (product != null) {
			for (JsonNode candidate : product.path("variants")) {
				if (variant == null && (variantId == null || variantId.equals(candidate.path("id").asText()))) {
					variant = candidate;
				}
			}
		}
		if (variant == null) {
			Backend.sendError(exchange, 404, "No such product or variant");
			return;
		}
		ObjectNode answer = ((ObjectNode) variant).deepCopy();
		ObjectNode productNode = ((ObjectNode) product).deepCopy();
		productNode.remove("variants");
		answer.set("product", productNode);
		Backend.send(exchange, 200, answer);
	}

	private static JsonNode findProduct(JsonNode data, String field, String value) {
		for (JsonNode product : data.path("products")) {
			if (value.equals(product.path(field).asText())) {
				return product;
			}
		}
		return null;
	}
}
