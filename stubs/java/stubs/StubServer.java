/*
 * Runs one HttpServer on port 80 whose single handler routes each request by method and path to a
 * builder. Each builder reads the files under DATA again on every call, so edits there take effect
 * on the next request, and dates are taken from the current clock. Pull and upgrade answers are a
 * header line followed by tab-separated records written by rec. Any path that matches no route, or
 * any exception, ends in a 404 with no body, and the exception is only printed.
 */
package stubs;

import com.ibm.icu.util.ChineseCalendar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the update and download server behind the app's *.example hosts (pointed at
 * 127.0.0.1 by stubs/hosts through -Djdk.net.hosts.file): the data center's pull protocol
 * (POST .../dcps/pullmsgV7.php), the upgrade check (POST to the url its answers announce), widget
 * packages (GET .../public/widget/theme/<id>.zip, zipped from stubs/data/widget/<id>/) and APK
 * downloads (a small placeholder). Every answer is computed from the request and stubs/data/.
 * Wire format: the comment at the top of src/main/jni/datacenter.cpp.
 */
public class StubServer {

	public static final File DATA = new File(System.getProperty("stubs.data", "stubs/data"));

	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (java.net.BindException e) {
			return; // already serving, from another class loader of this JVM
		}
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stub server on 127.0.0.1:80, data " + DATA.getAbsolutePath());
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] answer = null;
		String type = "text/plain; charset=utf-8";
		try {
			if (ex.getRequestMethod().equals("POST")) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				if (path.endsWith("/dcps/pullmsgV7.php")) {
					answer = pull(parse(body)).getBytes(StandardCharsets.UTF_8);
				} else if (path.equals(new URL(upgradeLine("check")[1]).getPath())) {
					answer = upgrade(parse(body)).getBytes(StandardCharsets.UTF_8);
				}
			} else if (path.matches(".*/public/widget/theme/\\d+\\.zip") && widgetDir(path).isDirectory()) {
				answer = widgetZip(widgetDir(path).getName());
				type = "application/zip";
			} else if (path.endsWith(".apk")) {
				// The download is a zip that holds only one text file. It has no manifest, so it
				// cannot be installed the way a real Android package can.
				answer = zip(Map.of("placeholder.txt", ("placeholder for " + path + "\n").getBytes(StandardCharsets.UTF_8)));
				type = "application/vnd.android.package-archive";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (answer == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, answer.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(answer);
			}
		}
		ex.close();
	}

	// ---- requests and records -------------------------------------------------------------

	/** "key=value" lines; each value is a list of its TAB-separated, unescaped parts. */
	static Map<String, List<String[]>> parse(String body) {
		Map<String, List<String[]>> req = new HashMap<>();
		for (String line : body.split("\n")) {
			line = line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
			int eq = line.indexOf('=');
			if (eq > 0) {
				String[] parts = line.substring(eq + 1).split("\t", -1);
				for (int i = 0; i < parts.length; i++) {
					parts[i] = unescape(parts[i]);
				}
				req.computeIfAbsent(line.substring(0, eq), k -> new ArrayList<>()).add(parts);
			}
		}
		return req;
	}

	static String one(Map<String, List<String[]>> req, String key) {
		List<String[]> v = req.get(key);
		return v == null ? "" : v.get(0)[0];
	}

	static Set<String> ids(Map<String, List<String[]>> req, String key) {
		return new HashSet<>(Arrays.asList(one(req, key).split(",")));
	}

	static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	static void rec(StringBuilder sb, Object... fields) {
		for (int i = 0; i < fields.length; i++) {
			String f = String.valueOf(fields[i]);
			sb.append(i == 0 ? "" : "\t").append(f.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r"));
		}
		sb.append('\n');
	}

	/** The data file's lines split at '|', without comments and empty lines. */
	static List<String[]> data(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(DATA, name).toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\\|", -1));
			}
		}
		return rows;
	}

	static String date(String pattern, Calendar c) {
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	static Calendar daysFromToday(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	// ---- the pull answer ------------------------------------------------------------------

	static String pull(Map<String, List<String[]>> req) throws IOException {
		StringBuilder sb = new StringBuilder("NEWSDC 1\n");
		int type = Integer.parseInt(one(req, "type").isEmpty() ? "0" : one(req, "type"));
		if (type == 0 || type == 1) {
			news(req, sb);
		}
		weather(req, sb);
		if (type == 1 || type == 3) {
			daily(req, sb);
		}
		return sb.toString();
	}

	/** News of the channels asked for, newest first, at most max per channel, none held or deleted. */
	static void news(Map<String, List<String[]>> req, StringBuilder sb) throws IOException {
		Set<String> skip = ids(req, "held");
		skip.addAll(ids(req, "deleted"));
		int max = one(req, "max").isEmpty() ? 100 : Integer.parseInt(one(req, "max"));
		List<String[]> items = data("news.txt");
		items.sort((a, b) -> Integer.parseInt(a[2]) - Integer.parseInt(b[2]));
		for (String[] channel : req.getOrDefault("channel", List.of())) {
			String id = channelId(channel[0]);
			int n = 0;
			for (String[] it : items) {
				if (it[0].equals(id) && !skip.contains(it[1]) && n++ < max) {
					Calendar time = Calendar.getInstance();
					time.add(Calendar.MINUTE, -Integer.parseInt(it[2]));
					String body = it[6].isEmpty() ? "<html><body><h3>" + it[7] + "</h3><p>" + it[5] + "</p><p>" + it[8] + "</p></body></html>" : "";
					rec(sb, "news", it[1], channel[0], date("yyyyMMddHHmm", time), it[3], it[4], it[6], it[5], it[7], it[8], body);
				}
			}
		}
	}

	static String channelId(String name) throws IOException {
		for (String[] c : data("channels.txt")) {
			if (c[1].equals(name) || c[2].equals(name)) {
				return c[0];
			}
		}
		return null;
	}

	/** Weather of the configured cities; "auto" is the data's city nearest to the request's GPS fix. */
	static void weather(Map<String, List<String[]>> req, StringBuilder sb) throws IOException {
		List<String[]> rows = data("weather.txt");
		for (String[] city : req.getOrDefault("city", List.of())) {
			if (city.length < 3 || city[1].isEmpty()) {
				continue;
			}
			int start = -1;
			if (city[1].equals("auto")) {
				start = nearestCity(rows, one(req, "gps"));
				rec(sb, "autocity", start < 0 ? 1 : 0);
			} else {
				for (int i = 0; i < rows.size() && start < 0; i++) {
					String[] r = rows.get(i);
					if (r[0].equals("city") && (r[1].equals(city[2]) || r[2].equals(city[1]))) {
						start = i;
					}
				}
			}
			if (start < 0) {
				continue;
			}
			String name = rows.get(start)[2];
			rec(sb, "city", city[0], name, date("HH:mm", Calendar.getInstance()));
			StringBuilder page = new StringBuilder("<html><body><h3>" + name + "</h3><table>");
			int day = 0, life = 0;
			for (int i = start + 1; i < rows.size() && !rows.get(i)[0].equals("city"); i++) {
				String[] r = rows.get(i);
				if (r[0].equals("now")) {
					rec(sb, "now", r[1], r[2], r[3], r[4], r[5]);
				} else if (r[0].equals("day")) {
					String when = date("yyyy-MM-dd", daysFromToday(day++));
					rec(sb, "day", when, r[1], r[2], r[3], r[4], r[5]);
					page.append("<tr><td>").append(when).append("</td><td>").append(r[4]).append("</td><td>")
							.append(r[1]).append("~").append(r[2]).append("</td><td>").append(r[5]).append("</td></tr>");
				} else if (r[0].equals("life")) {
					rec(sb, "life", ++life, r[1], r[2], r[3], r[4], r[5]);
				} else if (r[0].equals("warn")) {
					rec(sb, "warn", r[1], "<html><body><h3>" + name + "</h3><p>" + r[1] + "</p></body></html>");
				}
			}
			rec(sb, "page", page.append("</table></body></html>"));
		}
	}

	static int nearestCity(List<String[]> rows, String gps) {
		int best = -1;
		try {
			String[] ll = gps.replace("lat:", "").replace("lon:", "").split(";");
			double lat = Double.parseDouble(ll[0]), lon = Double.parseDouble(ll[1]), bestDist = 1.0;
			for (int i = 0; i < rows.size(); i++) {
				String[] r = rows.get(i);
				if (r[0].equals("city") && (lat != 0 || lon != 0)) {
					double d = Math.hypot(Double.parseDouble(r[3]) - lat, Double.parseDouble(r[4]) - lon);
					if (d < bestDist) {
						bestDist = d;
						best = i;
					}
				}
			}
		} catch (RuntimeException e) {
			// no usable fix: the city cannot be located
		}
		return best;
	}

	/** The daily sections: channel list, icons, calendar, widgets, festival ids, search words, upgrade. */
	static void daily(Map<String, List<String[]>> req, StringBuilder sb) throws IOException {
		for (String[] c : data("channels.txt")) {
			rec(sb, "chan", c[0], c[1], c[2], c[3], c[4], "");
		}
		for (String[] icon : req.getOrDefault("icon", List.of())) {
			if (channelId(icon[0]) != null) {
				rec(sb, "icon", icon[0], Base64.getEncoder().encodeToString(Files.readAllBytes(new File(DATA, "channel_icon.png").toPath())));
			}
		}
		calendar(sb);
		List<String> festival = new ArrayList<>();
		for (String[] w : data("widgets.txt")) {
			File dir = new File(DATA, "widget/" + w[0]);
			String config = new String(Files.readAllBytes(new File(dir, "config.txt").toPath()), StandardCharsets.UTF_8);
			rec(sb, "widget", w[0], config.replaceAll("(?s).*WidgetName=([^\r\n]*).*", "$1"), (widgetZip(w[0]).length + 1023) / 1024,
					config.contains("WidgetSize=4x1") ? 41 : 42, Base64.getEncoder().encodeToString(Files.readAllBytes(new File(dir, "thumbnail.png").toPath())));
			if (!w[1].equals("0")) {
				festival.add(w[0]);
			}
		}
		if (!festival.isEmpty()) {
			rec(sb, "festival", String.join(",", festival));
		}
		List<String[]> keys = data("searchkeys.txt");
		rec(sb, "hotword", keys.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % keys.size())[3]);
		for (String[] k : keys) {
			rec(sb, "searchkey", k[0], k[1], k[2], k[3], k[4]);
		}
		String[] check = upgradeLine("check");
		rec(sb, "upgrade", check[1], check[2]);
	}

	static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	static final String STEMS = "甲乙丙丁戊己庚辛壬癸", BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
	static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

	/** Today's calendar: the lunar date from ICU's ChineseCalendar and the festival of the day, if any. */
	static void calendar(StringBuilder sb) throws IOException {
		Calendar today = Calendar.getInstance();
		ChineseCalendar lunar = new ChineseCalendar(today.getTime());
		int month = lunar.get(ChineseCalendar.MONTH) + 1;
		int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		String dayName = day <= 10 ? "初" + (day == 10 ? "十" : DIGITS[day]) : day < 20 ? "十" + DIGITS[day % 10]
				: day == 20 ? "二十" : day < 30 ? "廿" + DIGITS[day % 10] : "三十";
		int year = lunar.get(ChineseCalendar.YEAR) - 1;
		String text = STEMS.charAt(year % 10) + "" + BRANCHES.charAt(year % 12) + "年"
				+ (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[month - 1] + "月" + dayName;
		String[] fest = {"", "", ""};
		String solar = "S" + date("MMdd", today), lunarKey = String.format("L%02d%02d", month, day);
		for (String[] f : data("festivals.txt")) {
			if (f[0].equals(solar) || (f[0].equals(lunarKey) && lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 0)) {
				fest = f;
			}
		}
		rec(sb, "cal", date("yyyy-MM-dd", today), text, fest[1], fest[2]);
	}

	// ---- upgrade check --------------------------------------------------------------------

	static String[] upgradeLine(String key) throws IOException {
		for (String[] u : data("upgrade.txt")) {
			if (u[0].equals(key)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * "new" with the download url when the request's version (this app's) is older than the data's,
	 * else "newest"; the other apps are asked for only while they are missing, so they are always "new".
	 */
	static String upgrade(Map<String, List<String[]>> req) throws IOException {
		StringBuilder sb = new StringBuilder("NEWSDC 1\n");
		String[] u = upgradeLine(one(req, "product"));
		if (u != null && (!one(req, "product").equals("2") || compareVersions(one(req, "version"), u[1]) < 0)) {
			rec(sb, "result", "new", u[1], u[2].replace("{ver}", u[1]).replace("{pfid}", one(req, "pfid")));
		} else {
			rec(sb, "result", "newest");
		}
		return sb.toString();
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0)
					- (i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// ---- widget packages ------------------------------------------------------------------

	static File widgetDir(String path) {
		return new File(DATA, "widget/" + path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
	}

	/** The package folder zipped; a festival widget's config.txt gets StartDate today and its ExpiryDate. */
	static byte[] widgetZip(String id) throws IOException {
		Map<String, byte[]> entries = new HashMap<>();
		File dir = new File(DATA, "widget/" + id);
		for (File f : Files.walk(dir.toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
			entries.put(dir.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f.toPath()));
		}
		for (String[] w : data("widgets.txt")) {
			if (w[0].equals(id) && !w[1].equals("0")) {
				String dates = "StartDate=" + date("yyyyMMdd", daysFromToday(0)) + "\nExpiryDate="
						+ date("yyyyMMdd", daysFromToday(Integer.parseInt(w[1]))) + "\n";
				byte[] config = entries.get("config.txt");
				entries.put("config.txt", (new String(config, StandardCharsets.UTF_8) + dates).getBytes(StandardCharsets.UTF_8));
			}
		}
		return zip(entries);
	}

	static byte[] zip(Map<String, byte[]> entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				zip.putNextEntry(new ZipEntry(e.getKey()));
				zip.write(e.getValue());
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
