package com.obvizo.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

/**
 * The live radio's calls: the stream (data/live.wav, a short tone) and the live plus songs
 * (data/live.json: "history", oldest first, and "current").
 */
final class LiveHandlers {

	private LiveHandlers() {
	}

	static void register(HttpServer server) {
		server.createContext("/live/stream", CoreHandlers.safe(exchange ->
				Backend.send(exchange, 200, Files.readAllBytes(new File("stubs/backend/data/live.wav").toPath()), "audio/wav")));
		server.createContext("/live/metadata", CoreHandlers.safe(exchange -> Backend.send(exchange, 200, Backend.data("live.json"))));
	}
}
