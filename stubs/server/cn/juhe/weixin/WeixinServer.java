/*
 * Stand-in for the weixin featured-articles query server that the Juhe SDK asks. It answers
 * /weixin/query?pno=&ps= with page pno of ps articles from articles.tsv in its folder (id, title,
 * source, picture, url a line), and serves those pictures under /img/. To run it alone, from the
 * project folder after `mvn test-compile`:
 * java -cp target/test-classes cn.juhe.weixin.WeixinServer [port, 8080 when left out]
 */
package cn.juhe.weixin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Serves pages of articles as JSON under result.list and pictures under /img/, but its replies
 * carry no error_code or reason fields and it asks for no key, unlike Juhe's public data API,
 * which puts error_code and reason beside result and checks the key of each request.
 */
public class WeixinServer {
	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs/weixin"))
				.getAddress().getPort();
		System.out.println("weixin stub server on http://127.0.0.1:" + port);
	}

	/** Starts the server on 127.0.0.1 (port 0 takes a free one) with the articles of the folder. */
	public static HttpServer start(int port, File folder) throws IOException {
		List<String> articles = Files.readAllLines(new File(folder, "articles.tsv").toPath());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/weixin/query", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getQuery().split("&")) {
				String[] keyValue = pair.split("=", 2);
				query.put(keyValue[0], keyValue[1]);
			}
			int ps = Integer.parseInt(query.get("ps"));
			int from = Math.min((Integer.parseInt(query.get("pno")) - 1) * ps, articles.size());
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			StringJoiner list = new StringJoiner(",", "{\"result\":{\"list\":[", "]}}");
			for (String line : articles.subList(from, Math.min(from + ps, articles.size()))) {
				String[] a = line.split("\t");
				list.add(String.format("{\"id\":\"%s\",\"title\":\"%s\",\"source\":\"%s\",\"firstImg\":\"%s/img/%s\",\"url\":\"%s\"}",
						a[0], a[1], a[2], host, a[3], a[4]));
			}
			send(exchange, "application/json; charset=utf-8", list.toString().getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/img/", exchange -> {
			File picture = new File(folder, "img/" + new File(exchange.getRequestURI().getPath()).getName());
			if (picture.isFile()) {
				send(exchange, "image/png", Files.readAllBytes(picture.toPath()));
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
