package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of the chat API (/apiv3/chat/...): a chat token for a user signed in to the user API
 * (one live token per user, so a new one makes the former answer 401), the token user's
 * conversations and one-to-one messages (newest first, paged by URL), sending, the search of the
 * users who allow contact, blocking and unblocking, deleting a conversation and marking it read.
 * Messages and blocked users start from data/chat.json; what is posted is kept in memory.
 */
final class ChatHandlers {

	private static final String PATH = "/apiv3/chat/";
	private static final int PAGE_SIZE = 20;

	private final ArrayNode mMessages;
	private final ObjectNode mBlocked;
	private final Map<String, String> mTokens = new HashMap<>();
	private int mNextId;

	private ChatHandlers() throws IOException {
		JsonNode data = Backend.data("chat.json");
		mMessages = (ArrayNode) data.get("messages");
		mBlocked = (ObjectNode) data.get("blocked");
		mNextId = mMessages.size() + 1;
	}

	static void register(HttpServer server) {
		try {
			ChatHandlers handlers = new ChatHandlers();
			server.createContext(PATH, CoreHandlers.safe(handlers::handle));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String action = exchange.getRequestURI().getPath().substring(PATH.length());
		Map<String, String> params = Backend.params(exchange);
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH;
		ObjectNode answer = Backend.JSON.createObjectNode().put("stat", "ok");
		if (action.equals("token")) {
			ObjectNode user = UsersHandlers.sessionUser(params.get("session"));
			if (user == null) {
				Backend.sendError(exchange, 401, "Please log in");
				return;
			}
			String me = user.get("id").asText();
			mTokens.values().removeIf(me::equals);
			String token = UUID.randomUUID().toString();
			mTokens.put(token, me);
			answer.put("token", token).set("blocked", mBlocked.withArray(me));
			Backend.send(exchange, 200, answer);
			return;
		}
		String me = mTokens.get(params.get("token"));
		if (me == null) {
			Backend.sendError(exchange, 401, "Invalid chat token");
			return;
		}
		String other = params.get("user");
		int page = Integer.parseInt(params.getOrDefault("page", "1"));
		switch (action) {
			case "conversations": {
				Map<String, JsonNode> last = new LinkedHashMap<>();
				for (JsonNode m : messagesOf(me))
					last.putIfAbsent(otherOf(m, me), m);
				ArrayNode list = answer.putArray("conversations");
				for (JsonNode m : page(new ArrayList<>(last.values()), page, answer, base + "conversations?")) {
					ObjectNode conversation = list.addObject();
					conversation.set("user", publicUser(otherOf(m, me)));
					conversation.set("last_message", message(m, me));
					conversation.put("read", me.equals(m.path("from").asText()) || m.path("read").asBoolean());
					conversation.put("blacklisted", isBlocked(me, otherOf(m, me)));
				}
				break;
			}
			case "messages": {
				List<JsonNode> list = new ArrayList<>();
				for (JsonNode m : messagesOf(me))
					if (otherOf(m, me).equals(other))
						list.add(m);
				ArrayNode out = answer.putArray("messages");
				for (JsonNode m : page(list, page, answer, base + "messages?user=" + other + "&")) {
					out.add(message(m, me));
					if (!me.equals(m.path("from").asText()))
						((ObjectNode) m).put("read", true);
				}
				answer.put("first", base + "messages?user=" + other + "&page=1");
				break;
			}
			case "send": {
				String text = params.getOrDefault("text", "").trim();
				if (text.isEmpty() || publicUser(other).path("name").asText().isEmpty() || isBlocked(me, other) || isBlocked(other, me)) {
					Backend.sendError(exchange, 200, "This message can't be sent");
					return;
				}
				ObjectNode m = mMessages.addObject().put("id", "m" + mNextId++).put("from", me).put("to", other)
						.put("text", text).put("date", System.currentTimeMillis()).put("read", false);
				answer.set("message", message(m, me));
				break;
			}
			case "search": {
				String text = params.getOrDefault("search", "").toLowerCase();
				ArrayNode users = answer.putArray("users");
				for (JsonNode user : UsersHandlers.users())
					if (!me.equals(user.path("id").asText()) && user.path("allow_contact").asBoolean()
							&& (user.path("name").asText().toLowerCase().contains(text) || user.path("login").asText().toLowerCase().contains(text)))
						users.add(publicUser(user.path("id").asText()));
				break;
			}
			case "block": {
				ArrayNode blocked = mBlocked.withArray(me);
				for (int i = blocked.size() - 1; i >= 0; i--)
					if (blocked.get(i).asText().equals(other))
						blocked.remove(i);
				if ("1".equals(params.get("block")))
					blocked.add(other);
				answer.set("blocked", blocked);
				break;
			}
			case "delete":
				for (JsonNode m : messagesOf(me))
					if (otherOf(m, me).equals(other))
						((ObjectNode) m).withArray("deleted_for").add(me);
				break;
			case "read":
				for (JsonNode m : messagesOf(me))
					if (other != null && other.equals(m.path("from").asText()))
						((ObjectNode) m).put("read", true);
				break;
			default:
				Backend.sendError(exchange, 404, "Unknown call " + action);
				return;
		}
		Backend.send(exchange, 200, answer);
	}

	/** The messages the user sent or received and did not delete, newest first. */
	private List<JsonNode> messagesOf(String me) {
		List<JsonNode> list = new ArrayList<>();
		for (JsonNode m : mMessages) {
			boolean deleted = false;
			for (JsonNode id : m.path("deleted_for"))
				deleted |= id.asText().equals(me);
			if (!deleted && (me.equals(m.path("from").asText()) || me.equals(m.path("to").asText())))
				list.add(m);
		}
		list.sort((a, b) -> Long.compare(b.path("date").asLong(), a.path("date").asLong()));
		return list;
	}

	/** The page's part of the list; "next" is added when more follow. */
	private static List<JsonNode> page(List<JsonNode> list, int page, ObjectNode answer, String url) {
		int to = Math.min(page * PAGE_SIZE, list.size());
		if (to < list.size())
			answer.put("next", url + "page=" + (page + 1));
		return list.subList(Math.min((page - 1) * PAGE_SIZE, to), to);
	}

	private static String otherOf(JsonNode message, String me) {
		return me.equals(message.path("from").asText()) ? message.path("to").asText() : message.path("from").asText();
	}

	private static ObjectNode message(JsonNode m, String me) {
		return Backend.JSON.createObjectNode().put("id", m.path("id").asText()).put("text", m.path("text").asText())
				.put("date", m.path("date").asLong()).put("incoming", !me.equals(m.path("from").asText()));
	}

	private static ObjectNode publicUser(String id) {
		ObjectNode copy = Backend.JSON.createObjectNode().put("id", id);
		for (JsonNode user : UsersHandlers.users())
			if (user.path("id").asText().equals(id))
				copy.put("name", user.path("name").asText()).put("urlPhoto", user.path("picture").asText());
		return copy;
	}

	private boolean isBlocked(String user, String other) {
		for (JsonNode id : mBlocked.path(user))
			if (id.asText().equals(other))
				return true;
		return false;
	}
}
