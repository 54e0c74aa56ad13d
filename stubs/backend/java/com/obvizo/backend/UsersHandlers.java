package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of the user API (/apiv3/user/...): login, signup, profile, password and reset, account
 * settings, logout, delete, geolocation, member search, push history and push settings, and the
 * commerce customer's data. Its users, pushes, push switches and customers come from
 * data/users.json; what is posted (new users, changes, sessions, switches) is kept in memory.
 * Each answer is JSON with "stat" "ok" or "fail" (and a "message").
 */
final class UsersHandlers {

	private static final String PATH = "/apiv3/user/";
	private static final int PAGE_SIZE = 20;

	private final ObjectMapper mMapper = Backend.JSON;
	private final JsonNode mData;
	private final ArrayNode mUsers;
	private final Map<String, String> mSessions = new HashMap<>();
	private final Map<String, ObjectNode> mPushSettings = new HashMap<>();
	private int mNextId;
	/** The registered instance, for the chat store's session and user look-ups. */
	private static UsersHandlers sHandlers;

	private UsersHandlers() throws IOException {
		mData = Backend.data("users.json");
		mUsers = (ArrayNode) mData.get("users");
		mNextId = mUsers.size() + 1;
	}

	static void register(HttpServer server) {
		try {
			UsersHandlers handlers = new UsersHandlers();
			sHandlers = handlers;
			server.createContext(PATH, CoreHandlers.safe(handlers::handle));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String action = exchange.getRequestURI().getPath().substring(PATH.length());
		Backend.send(exchange, 200, answer(action, Backend.params(exchange)));
	}

	private ObjectNode answer(String action, Map<String, String> params) {
		switch (action) {
			case "login": {
				ObjectNode user = findBy("login", params.get("login"));
				if (user == null || !user.path("password").asText().equals(params.get("password")))
					return fail("Wrong login or password");
				return session(user);
			}
			case "signup": {
				String login = params.get("login");
				if (isBlank(login) || isBlank(params.get("password")) || isBlank(params.get("name")))
					return fail("Name, login and password are required");
				if (findBy("login", login) != null)
					return fail("This login is already taken");
				ObjectNode user = mUsers.addObject();
				user.put("id", String.valueOf(mNextId++));
				user.put("login", login);
				user.put("password", params.get("password"));
				user.put("email", login.contains("@") ? login : "");
				user.put("name", params.get("name"));
				user.put("picture", "");
				user.put("allow_contact", true);
				user.put("has_password", true);
				user.putObject("fields");
				return session(user);
			}
			case "reset-password": {
				ObjectNode user = findBy("id", params.get("user_id"));
				if (user == null || !user.path("reset_jwt").asText("").equals(params.get("JWT")) || isBlank(params.get("JWT")))
					return fail("This link is no longer valid");
				user.put("password", params.get("password"));
				user.put("has_password", true);
				user.remove("reset_jwt");
				return ok();
			}
			case "pushs": {
				ObjectNode answer = ok();
				List<JsonNode> pushs = new ArrayList<>();
				mData.get("pushs").forEach(pushs::add);
				pushs.sort((a, b) -> Long.compare(b.path("date").asLong(), a.path("date").asLong()));
				answer.putArray("pushs").addAll(pushs);
				return answer;
			}
			case "search":
				return search(params);
			default:
				break;
		}

		ObjectNode user = findBy("id", mSessions.get(params.get("token")));
		if (user == null)
			return fail("Please log in");
		switch (action) {
			case "profile":
				params.forEach((key, value) -> {
					if (!key.equals("token"))
						((ObjectNode) user.with("fields")).put(key, value);
				});
				return withUser(user);
			case "password":
				if (user.path("has_password").asBoolean() && !user.path("password").asText().equals(params.get("old_password")))
					return fail("The current password is wrong");
				user.put("password", params.get("password"));
				user.put("has_password", true);
				return withUser(user);
			case "settings": {
				String login = params.get("login");
				if (login != null) {
					if (isBlank(login) || login.matches(".*[\\s:].*"))
						return fail("This login is not valid");
					ObjectNode other = findBy("login", login);
					if (other != null && other != user)
						return fail("This login is already taken");
					user.put("login", login);
				}
				if (params.containsKey("allow_contact"))
					user.put("allow_contact", "1".equals(params.get("allow_contact")));
				return withUser(user);
			}
			case "logout":
				mSessions.remove(params.get("token"));
				return ok();
			case "delete":
				mSessions.values().removeIf(id -> id.equals(user.get("id").asText()));
				for (Iterator<JsonNode> it = mUsers.iterator(); it.hasNext(); )
					if (it.next() == user)
						it.remove();
				return ok();
			case "geoloc":
				user.put("lat", Double.parseDouble(params.get("lat")));
				user.put("lng", Double.parseDouble(params.get("lng")));
				return ok();
			case "push-settings": {
				ObjectNode answer = ok();
				ArrayNode settings = answer.putArray("settings");
				ObjectNode saved = mPushSettings.computeIfAbsent(user.get("id").asText(), id -> mMapper.createObjectNode());
				for (JsonNode setting : mData.get("push_settings")) {
					ObjectNode copy = setting.deepCopy();
					if (saved.has(pushKey(setting.path("section_id").asText(), setting.path("subsection_id").asText(""))))
						copy.put("enabled", saved.get(pushKey(setting.path("section_id").asText(), setting.path("subsection_id").asText(""))).asBoolean());
					settings.add(copy);
				}
				return answer;
			}
			case "push-settings/save":
				mPushSettings.computeIfAbsent(user.get("id").asText(), id -> mMapper.createObjectNode())
						.put(pushKey(params.get("section_id"), params.getOrDefault("subsection_id", "")), "1".equals(params.get("enabled")));
				return ok();
			default:
				break;
		}
		if (action.startsWith("customer/"))
			return customer(user, action.substring("customer/".length()), params.get("id"));
		return fail("Unknown call " + action);
	}

	/** The customer's data of a kind, as {id, title, text} items; "order" is the detail of one. */
	private ObjectNode customer(ObjectNode user, String kind, String id) {
		ObjectNode answer = ok();
		ArrayNode items = answer.putArray("items");
		JsonNode customer = mData.path("customers").path(user.get("id").asText());
		if (kind.equals("infos")) {
			items.addObject().put("id", "name").put("title", "Name").put("text", user.path("name").asText());
			items.addObject().put("id", "login").put("title", "Login").put("text", user.path("login").asText());
			items.addObject().put("id", "email").put("title", "E-mail").put("text", user.path("email").asText());
		} else if (kind.equals("order")) {
			for (JsonNode order : customer.path("orders"))
				if (order.path("id").asText().equals(id))
					items.addAll((ArrayNode) order.get("details"));
			if (items.size() == 0)
				return fail("Unknown order");
		} else {
			for (JsonNode item : customer.path(kind))
				items.addObject().put("id", item.path("id").asText()).put("title", item.path("title").asText()).put("text", item.path("text").asText());
		}
		return answer;
	}

	/** Users whose name or login holds the text and whose fields match every filter, paged. */
	private ObjectNode search(Map<String, String> params) {
		String text = params.getOrDefault("search", "").toLowerCase();
		List<JsonNode> filters = new ArrayList<>();
		try {
			if (!isBlank(params.get("filters")))
				mMapper.readTree(params.get("filters")).path("arrayFields").forEach(filters::add);
		} catch (IOException e) {
			return fail("Filters can't be read");
		}
		List<JsonNode> found = new ArrayList<>();
		for (JsonNode user : mUsers) {
			boolean match = user.path("name").asText().toLowerCase().contains(text) || user.path("login").asText().toLowerCase().contains(text);
			for (JsonNode filter : filters)
				match &= user.path("fields").path(filter.path("field").asText()).asText().equalsIgnoreCase(filter.path("value").asText());
			if (match)
				found.add(user);
		}
		int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
		ObjectNode answer = ok();
		ArrayNode users = answer.putArray("users");
		for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++)
			users.add(publicUser(found.get(i)));
		if (found.size() > page * PAGE_SIZE)
			answer.put("next_page", page + 1);
		return answer;
	}

	/** A member as a search result: the user item that the app's GBUser reads. */
	private ObjectNode publicUser(JsonNode user) {
		ObjectNode copy = publicFields(user);
		List<String> fields = new ArrayList<>();
		user.path("fields").forEach(field -> fields.add(field.asText()));
		copy.put("subtitle", String.join(" - ", fields));
		return copy;
	}

	/** The public fields of a user of users.json, as the app's GBUser reads them. */
	static ObjectNode publicFields(JsonNode user) {
		ObjectNode copy = Backend.JSON.createObjectNode();
		copy.put("id", user.path("id").asText());
		copy.put("title", user.path("name").asText());
		copy.put("login", user.path("login").asText());
		copy.put("name", user.path("name").asText());
		copy.put("urlPhoto", user.path("picture").asText());
		copy.put("latitude", user.path("lat").asDouble());
		copy.put("longitude", user.path("lng").asDouble());
		return copy;
	}

	private ObjectNode session(ObjectNode user) {
		String token = UUID.randomUUID().toString();
		mSessions.put(token, user.get("id").asText());
		return withUser(user).put("token", token);
	}

	private ObjectNode withUser(ObjectNode user) {
		ObjectNode answer = ok();
		ObjectNode copy = answer.putObject("user");
		user.fields().forEachRemaining(field -> {
			if (!field.getKey().equals("password") && !field.getKey().equals("reset_jwt"))
				copy.set(field.getKey(), field.getValue());
		});
		copy.put("urlPhoto", user.path("picture").asText());
		return answer;
	}

	private ObjectNode findBy(String key, String value) {
		if (value == null)
			return null;
		for (JsonNode user : mUsers)
			if (user.path(key).asText().equalsIgnoreCase(value))
				return (ObjectNode) user;
		return null;
	}

	private static String pushKey(String sectionId, String subsectionId) {
		return sectionId + "/" + (subsectionId == null ? "" : subsectionId);
	}

	private ObjectNode ok() {
		return mMapper.createObjectNode().put("stat", "ok");
	}

	private ObjectNode fail(String message) {
		return mMapper.createObjectNode().put("stat", "fail").put("message", message);
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** The user record of a user API session token, or null. */
	static ObjectNode sessionUser(String token) {
		synchronized (sHandlers) {
			return sHandlers.findBy("id", sHandlers.mSessions.get(token));
		}
	}

	/** The users as they are now. */
	static List<JsonNode> users() {
		synchronized (sHandlers) {
			List<JsonNode> users = new ArrayList<>();
			sHandlers.mUsers.forEach(users::add);
			return users;
		}
	}
}
