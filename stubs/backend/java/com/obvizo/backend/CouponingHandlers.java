package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The couponing calls, under /apiv3/couponing/{section}/: "coupons?tab=n" (a tab's coupons),
 * "coupons/{id}", POST "redeem" and "save" (id, saved), "saved", "history"; each for the "user"
 * parameter, with the device's position (lat, lng) when known. Coupons come from data/couponing.json ("{base}" in a thumbnail stands for the base
 * url); a user's state (saved, redeemed) from what was posted and accepted. A coupon with
 * "maxUses" n > 0 is refused once redeemed n times.
 */
final class CouponingHandlers {

	private CouponingHandlers() {
	}

	static void register(HttpServer server) {
		server.createContext("/apiv3/couponing/", CoreHandlers.safe(CouponingHandlers::handle));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getRawPath().substring("/apiv3/couponing/".length()).split("/");
		Map<String, String> params = Backend.params(exchange);
		String user = params.get("user");
		JsonNode coupons = Backend.data("couponing.json").path("sections").path(path[0]);
		if (!coupons.isArray() || path.length < 2 || user == null) {
			Backend.sendError(exchange, 404, "Unknown request");
			return;
		}
		String sectionId = path[0];
		ObjectNode answer = Backend.JSON.createObjectNode();
		switch (path[1]) {
			case "coupons":
				if (path.length > 2) {
					JsonNode coupon = find(coupons, path[2]);
					if (coupon == null) {
						Backend.sendError(exchange, 404, "No coupon " + path[2]);
						return;
					}
					answer.set("coupon", withState(sectionId, coupon, params));
				} else {
					String tab = params.containsKey("tab") ? params.get("tab") : "0";
					ArrayNode list = answer.putArray("coupons");
					for (JsonNode coupon : coupons) {
						if (coupon.path("tab").asText().equals(tab)) {
							list.add(withState(sectionId, coupon, params));
						}
					}
				}
				break;
			case "saved":
			case "history":
				List<ObjectNode> list = new ArrayList<>();
				for (JsonNode coupon : coupons) {
					ObjectNode state = withState(sectionId, coupon, params);
					if (path[1].equals("saved") ? state.path("saved").asBoolean() : state.path("redeemed").asBoolean()) {
						list.add(state);
					}
				}
				// The last redeemed first
				list.sort((a, b) -> b.path("redeemedOn").asText().compareTo(a.path("redeemedOn").asText()));
				answer.putArray("coupons").addAll(list);
				break;
			case "redeem":
			case "save":
				JsonNode coupon = find(coupons, params.get("id"));
				if (coupon == null || !"POST".equals(exchange.getRequestMethod())) {
					Backend.sendError(exchange, 404, "No coupon " + params.get("id"));
					return;
				}
				if (path[1].equals("redeem")) {
					ObjectNode state = withState(sectionId, coupon, params);
					if (!"REDEEM".equals(coupon.path("validationProcessMode").asText()) || !state.path("validToUse").asBoolean()) {
						Backend.sendError(exchange, 409, "This coupon can no longer be redeemed");
						return;
					}
					params.put("redeemedOn", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				}
				params.put("section", sectionId);
				Backend.keepPosted("couponing/" + path[1], params);
				answer.set("coupon", withState(sectionId, coupon, params));
				break;
			default:
				Backend.sendError(exchange, 404, "Unknown request " + path[1]);
				return;
		}
		answer.put("stat", "ok");
		Backend.send(exchange, 200, answer);
	}

	private static JsonNode find(JsonNode coupons, String id) {
		for (JsonNode coupon : coupons) {
			if (coupon.path("id").asText().equals(id)) {
				return coupon;
			}
		}
		return null;
	}

	/**
	 * The coupon with the user's state: saved, redeemed (on), valid to use, redeem shown, and its
	 * distance from the position sent (lat, lng).
	 */
	private static ObjectNode withState(String sectionId, JsonNode coupon, Map<String, String> params) {
		String user = params.get("user");
		ObjectNode answer = coupon.deepCopy();
		if (params.containsKey("lat") && coupon.has("lat")) {
			answer.put("distanceMeters", distance(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lng")), coupon.path("lat").asDouble(), coupon.path("lng").asDouble()));
		}
		if (coupon.has("thumbnail")) {
			answer.put("thumbnail", coupon.path("thumbnail").asText().replace("{base}", Backend.baseUrl()));
		}
		String id = coupon.path("id").asText();
		boolean saved = false;
		for (Map<String, String> post : Backend.posted("couponing/save")) {
			if (isOf(post, sectionId, id, user)) {
				saved = Boolean.parseBoolean(post.get("saved"));
			}
		}
		int uses = 0;
		String redeemedOn = null;
		for (Map<String, String> post : Backend.posted("couponing/redeem")) {
			if (isOf(post, sectionId, id, user)) {
				uses++;
				redeemedOn = post.get("redeemedOn");
			}
		}
		int maxUses = coupon.path("maxUses").asInt(0);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		boolean expired = coupon.path("validTo").asText("9999").compareTo(today) < 0;
		answer.put("saved", saved);
		answer.put("redeemed", uses > 0);
		answer.put("redeemedOn", redeemedOn);
		answer.put("validToUse", !expired && (maxUses <= 0 || uses < maxUses));
		answer.put("validDisplayredeem", coupon.path("displayRedeem").asBoolean(true));
		return answer;
	}

	/** Meters between two positions (haversine). */
	private static int distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	private static boolean isOf(Map<String, String> post, String sectionId, String id, String user) {
		return sectionId.equals(post.get("section")) && id.equals(post.get("id")) && user.equals(post.get("user"));
	}
}
