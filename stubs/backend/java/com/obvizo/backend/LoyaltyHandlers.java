package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The loyalty calls, under /apiv3/loyalty/, each for the "userId" parameter (a user of
 * data/users.json): "rewards" (the user's gifts; available=1 leaves out the redeemed ones),
 * "gift?giftId=n", POST "redeem" (giftId). Gifts come from data/loyalty.json ("{base}" in an image
 * url stands for the base url); a gift redeemed through POST gets its redeem date from that post.
 * With "addonActive" false every call answers 403 "addon_deactivated".
 */
final class LoyaltyHandlers {

	private static final String PATH = "/apiv3/loyalty/";

	private LoyaltyHandlers() {
	}

	static void register(HttpServer server) {
		server.createContext(PATH, CoreHandlers.safe(LoyaltyHandlers::handle));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getRawPath().substring(PATH.length());
		Map<String, String> params = Backend.params(exchange);
		String userId = params.get("userId");
		JsonNode data = Backend.data("loyalty.json");
		if (!data.path("addonActive").asBoolean(true)) {
			ObjectNode error = Backend.JSON.createObjectNode().put("stat", "fail").put("error", "addon_deactivated").put("message", "Loyalty is not available");
			Backend.send(exchange, 403, error);
			return;
		}
		if (!isUser(userId)) {
			Backend.sendError(exchange, 401, "Please log in");
			return;
		}
		JsonNode gifts = data.path("gifts").path(userId);
		ObjectNode answer = Backend.JSON.createObjectNode();
		switch (call) {
			case "rewards":
				ArrayNode list = answer.putArray("rewards");
				for (JsonNode gift : gifts) {
					ObjectNode state = withState(gift, userId);
					if (!"1".equals(params.get("available")) || state.path("redeemedOn").asText().isEmpty()) {
						list.add(state);
					}
				}
				break;
			case "gift":
			case "redeem":
				JsonNode gift = find(gifts, params.get("giftId"));
				if (gift == null) {
					Backend.sendError(exchange, 404, "No gift " + params.get("giftId"));
					return;
				}
				if (call.equals("redeem")) {
					if (!"POST".equals(exchange.getRequestMethod()) || !withState(gift, userId).path("redeemedOn").asText().isEmpty()) {
						Backend.sendError(exchange, 409, "This gift is already redeemed");
						return;
					}
					params.put("redeemedOn", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					Backend.keepPosted("loyalty/redeem", params);
				}
				answer.set("gift", withState(gift, userId));
				break;
			default:
				Backend.sendError(exchange, 404, "Unknown request " + call);
				return;
		}
		answer.put("stat", "ok");
		Backend.send(exchange, 200, answer);
	}

	private static boolean isUser(String userId) throws IOException {
		for (JsonNode user : Backend.data("users.json").path("users")) {
			if (user.path("id").asText().equals(userId)) {
				return true;
			}
		}
		return false;
	}

	private static JsonNode find(JsonNode gifts, String id) {
		for (JsonNode gift : gifts) {
			if (gift.path("id").asText().equals(id)) {
				return gift;
			}
		}
		return null;
	}

	/** The gift as a reward of type "gift", with its redeem date from the data or a redeem post. */
	private static ObjectNode withState(JsonNode gift, String userId) {
		ObjectNode answer = gift.deepCopy();
		answer.put("type", "gift");
		answer.put("imageUrl", gift.path("imageUrl").asText().replace("{base}", Backend.baseUrl()));
		for (Map<String, String> post : Backend.posted("loyalty/redeem")) {
			if (userId.equals(post.get("userId")) && gift.path("id").asText().equals(post.get("giftId"))) {
				answer.put("redeemedOn", post.get("redeemedOn"));
			}
		}
		return answer;
	}
}
