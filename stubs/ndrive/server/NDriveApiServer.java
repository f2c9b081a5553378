package ndrive.server;

import com.naver.api.security.client.MACManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NDrive API server, which can't be had here. It answers extGetUserInfo.xml and
 * extGetList.xml in the XML that the app's api.bean classes read, listing a folder of this
 * machine, and listens on loopback only. A request without an OAuth Authorization header, or
 * whose URL code from MACManager does not check, is refused with 401.
 *
 * Start: java -cp target/classes ndrive.server.NDriveApiServer FOLDER [PORT]
 */
public class NDriveApiServer {

	private final File root;
	private HttpServer server;

	public NDriveApiServer(File root) {
		this.root = root;
	}

	/** Starts on 127.0.0.1 at port (0 takes a free one) and returns the port it listens on. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/dodolUtil/extndrive/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = parse(query);
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("OAuth ") || !auth.contains("oauth_token=")
				|| !macChecks(path, query, params)) {
			send(exchange, 401, result(24, "unauthorized", ""));
		} else if (path.endsWith("/extGetUserInfo.xml")) {
			String token = auth.substring(auth.indexOf("oauth_token=") + 12).split(",")[0];
			send(exchange, 200, result(0, "success", "<useridx>" + (token.hashCode() & 0x7fffffff)
					+ "</useridx><setidc>1</setidc><cmsdomain>" + exchange.getLocalAddress().getHostString()
					+ "</cmsdomain>"));
		} else if (path.endsWith("/extGetList.xml")) {
			send(exchange, 200, list(params));
		} else {
			send(exchange, 404, result(1, "unknown api", ""));
		}
	}

	private boolean macChecks(String path, String query, Map<String, String> params) {
		int pad = query == null ? -1 : query.indexOf("&msgpad=");
		if (pad < 0 || params.get("md") == null) {
			return false;
		}
		try {
			return MACManager.sign(path + "?" + query.substring(0, pad), params.get("msgpad")).equals(params.get("md"));
		} catch (Exception e) {
			return false;
		}
	}

	private String list(Map<String, String> params) {
		String resource = params.get("orgresource");
		if (params.get("useridx") == null || params.get("cmsdomain") == null || resource == null
				|| resource.contains("..")) {
			return result(11, "invalid parameter", "");
		}
		File folder = new File(root, resource);
		String[] names = folder.list();
		if (names == null) {
			return result(6, "no such folder", "");
		}
		Arrays.sort(names);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		StringBuilder sb = new StringBuilder();
		int resourceNo = 0;
		for (String name : names) {
			File file = new File(folder, name);
			String[] sub = file.list();
			int subfolders = 0;
			for (int i = 0; sub != null && i < sub.length; i++) {
				if (new File(file, sub[i]).isDirectory()) {
					subfolders++;
				}
			}
			String date = format.format(new Date(file.lastModified()));
			sb.append("<propstat><href>").append(escape((resource.endsWith("/") ? resource : resource + "/") + name))
				.append("</href><prop><resourceno>").append(++resourceNo)
				.append("</resourceno><resourcetype>").append(file.isDirectory() ? "collection" : "property")
				.append("</resourcetype><getcontentlength>").append(file.isDirectory() ? 0 : file.length())
				.append("</getcontentlength><creationdate>").append(date)
				.append("</creationdate><lastaccessed></lastaccessed><getlastmodified>").append(date)
				.append("</getlastmodified><fileuploadstatus>0</fileuploadstatus><protect>0</protect><subfoldercnt>")
				.append(subfolders).append("</subfoldercnt></prop></propstat>");
		}
		return result(0, "success", sb.toString());
	}

	private static String result(int code, String message, String response) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><result><resultcode>" + code
				+ "</resultcode><message>" + message + "</message></result><response>" + response
				+ "</response></data>";
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : ".");
		int port = new NDriveApiServer(folder).start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("NDrive stand-in serving " + folder.getAbsolutePath() + " at http://127.0.0.1:" + port);
	}
}
