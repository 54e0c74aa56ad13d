package com.obvizo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The media files that the video players stream: GET /media/{name} answers the file of
 * data/media. (The video feeds, by category, are the core's section feeds.)
 */
final class VideosHandlers {

	private VideosHandlers() {
	}

	static void register(HttpServer server) {
		server.createContext("/media/", CoreHandlers.safe(VideosHandlers::media));
	}

	private static void media(HttpExchange exchange) throws IOException {
		File file = new File("stubs/backend/data/media", new File(exchange.getRequestURI().getPath()).getName());
		if (!file.isFile()) {
			Backend.sendError(exchange, 404, "No media " + file.getName());
			return;
		}
		String name = file.getName();
		Backend.send(exchange, 200, Files.readAllBytes(file.toPath()), name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : (name.endsWith(".wav") ? "audio/" : "video/") + name.substring(name.lastIndexOf('.') + 1));
	}
}
