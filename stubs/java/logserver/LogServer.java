/*
 * Stand-in for the log server behind http://logs.example:8100 (stubs/hosts points that name here):
 * listens on 127.0.0.1:8100, keeps and prints each init log and error log it accepts, and answers
 * {"status":1}; a log without its app id, or an error log with an empty error, gets {"status":0}.
 */
package logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogServer {
	public static final List<Map<String, String>> initLogs = new CopyOnWriteArrayList<>();
	public static final List<Map<String, String>> errorLogs = new CopyOnWriteArrayList<>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8100), 0);
			server.createContext("/game/addInitLog", exchange -> answer(exchange, initLogs, "app_id"));
			server.createContext("/game/addGameErrorLog", exchange -> answer(exchange, errorLogs, "eappid", "error"));
			server.start();
		}
	}

	private static void answer(HttpExchange exchange, List<Map<String, String>> logs, String... required) throws IOException {
		Map<String, String> log = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				log.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		}
		boolean accepted = true;
		for (String name : required) {
			accepted &= !log.getOrDefault(name, "").isEmpty();
		}
		if (accepted) {
			logs.add(log);
			System.out.println("log server " + exchange.getRequestURI().getPath() + ": " + log);
		}
		byte[] body = ("{\"status\":" + (accepted ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
