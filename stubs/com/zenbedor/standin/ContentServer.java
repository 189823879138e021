// Stand-in for the app's content servers (*.example hosts and api.weibo.cn): a local HTTP server, reached as the JVM's HTTP proxy, answering from ContentData.
package com.zenbedor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenbedor.standin.ContentData.Album;
import com.zenbedor.standin.ContentData.Emoji;
import com.zenbedor.standin.ContentData.FileSpec;
import com.zenbedor.standin.ContentData.PicAlbum;
import com.zenbedor.standin.ContentData.Picture;
import com.zenbedor.standin.ContentData.Video;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests arrive in proxy form (absolute URL, Host header naming the asked host) and are answered
 * by Host + path + query. Every list reply is computed from {@link ContentData}: paged by the page
 * size and page number in the URL, with "totalpage" counted from the data.
 *
 * <pre>
 * Endpoints (host/path                          reply read by                 FetchType / user)
 * json.stickerhub.example/category/v2/main.json   EmojiSearch.parseSearchPage   CAT_L1 (level-one categories)
 *   .../category/v2/{hot|new|recommend}_{n}_{p}.json   parseSearchPage      HOT_CATS, NEWEST_CATS, RECOMMEND_CAT_L2
 *   .../category/v2/{categoryId}_{n}_{p}.json     parseSearchPage               CAT_L2
 *   .../category/v2/recommendhead.json            parseSearchPage               RECOMMEND_BIG_IMAGE
 * json.feeds.example/v1/{albumId}_{n}_{p}.json    EmojiSearch.parseVideoPage    ONE_CAT, album download
 *   .../pic/v3/sharehot_{n}_{p}.json              parseVideoPage                HOT_SHARE
 *   .../youku/v1?type=main, .../youku/v1/relate?id=   EmojiSearch.parseRelatedPage   VIDEO_TAB, YOUKU_VIDEO_RELATIVE
 * mobile.feeds.example/v1/hot/{n}_{p}.json        parseVideoPage (one page)     HOT_ONE_CAT
 * search.feeds.example/search?key=                parseVideoPage                SEARCH
 * mobile.stickerhub.example/randpic               parseVideoPage (one page)     RAND
 * kantujson.stickerhub.example/category/v1/page_{p}.json   EmojiSearch.parseCategoryPage   DUOWAN_PIC
 * pics.feeds.example/keycategory?key=&amp;pn=         parseCategoryPage             DUOWAN_PIC_CAT
 * pics.feeds.example/pics/v1/category_{id}.json   EmojiSearch.parseTagPage      FUNNY_PIC
 * api.weibo.cn/2/cardlist?page=&amp;count=            CardParser.parseCards         SMART_VIDEO
 * json.appconfig.example/config/app.json          NetConfigManager              show_ad
 * json.appconfig.example/config/server.config     ConfigManagerImpl             server config
 * log.stickerapp.example/uplog                    (recorded in uploadedLogs)
 * img.stickerhub.example/..., video.stickerhub.example/...   image and video files named by the replies
 * </pre>
 */
public final class ContentServer {
	static final String IMG = "http://" + ContentData.IMG_HOST;
	static final String VID = "http://" + ContentData.VIDEO_HOST;
	static final int PIC_PAGE_SIZE = 5;   // kantu page_{p}.json and keycategory carry no page size
	static final int RAND_COUNT = 30;

	private final HttpServer server;
	private final ExecutorService executor;
	/** Query strings received at log.stickerapp.example/uplog, in order. */
	public final List<String> uploadedLogs = new CopyOnWriteArrayList<>();
	/** Every request received, as "http://host/path?query", in order. */
	public final List<String> requests = new CopyOnWriteArrayList<>();

	private ContentServer(HttpServer server, ExecutorService executor) {
		this.server = server;
		this.executor = executor;
	}

	/** Starts listening on 127.0.0.1:port (0 = a free port). */
	public static ContentServer start(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ExecutorService ex = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-standin");
			t.setDaemon(true);
			return t;
		});
		ContentServer cs = new ContentServer(s, ex);
		s.createContext("/", cs::handle);
		s.setExecutor(ex);
		s.start();
		return cs;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's standard HTTP proxy setting at this server. */
	public ContentServer useAsHttpProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		ContentServer cs = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("content stand-in listening on 127.0.0.1:" + cs.port());
		Thread.currentThread().join();
	}

	// ---- dispatch ----

	record Reply(int code, String type, byte[] body) {}

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) {
				host = ex.getRequestURI().getHost();
			}
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
			String q = ex.getRequestURI().getRawQuery();
			requests.add("http://" + host + ex.getRequestURI().getRawPath() + (q == null ? "" : "?" + q));
			r = route(host, ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery());
		} catch (RuntimeException e) {
			r = text(500, String.valueOf(e));
		}
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.getResponseHeaders().set("Content-Type", r.type());
		if (head) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(r.body().length));
		}
		ex.sendResponseHeaders(r.code(), head ? -1 : r.body().length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(r.body());
			}
		}
		ex.close();
	}

	Reply route(String host, String path, String rawQuery) {
		Map<String, String> q = query(rawQuery);
		Matcher m;
		switch (host) {
		case "json.stickerhub.example":
			if (path.equals("/category/v2/main.json")) {
				return albumPage(categoryRows(), 1000, 1);
			}
			if (path.equals("/category/v2/recommendhead.json")) {
				List<Album> rec = albums(a -> a.recommended(), byHot());
				return albumPage(albumRows(rec.subList(0, Math.min(3, rec.size()))), 1000, 1);
			}
			if ((m = match("/category/v2/(hot|new|recommend|\\d+)_(\\d+)_(\\d+)\\.json", path)) != null) {
				String kind = m.group(1);
				List<Album> list = switch (kind) {
				case "hot" -> albums(a -> true, byHot());
				case "new" -> albums(a -> true, Comparator.comparingInt(Album::added).reversed());
				case "recommend" -> albums(Album::recommended, byHot());
				default -> ContentData.CATEGORIES.stream().anyMatch(c -> c.id().equals(kind))
						? albums(a -> a.categoryId().equals(kind), byHot()) : null;
				};
				return list == null ? notFound() : albumPage(albumRows(list), num(m, 2), num(m, 3));
			}
			break;
		case "json.feeds.example":
			if ((m = match("/v1/(\\w+)_(\\d+)_(\\d+)\\.json", path)) != null) {
				String id = m.group(1);
				if (ContentData.ALBUMS.stream().noneMatch(a -> a.id().equals(id))) {
					return notFound();
				}
				return emojiPage(emojis(e -> e.album().id().equals(id), null), num(m, 2), num(m, 3));
			}
			if ((m = match("/pic/v3/sharehot_(\\d+)_(\\d+)\\.json", path)) != null) {
				return emojiPage(emojis(Emoji::hasVideo, byPopularity()), num(m, 1), num(m, 2));
			}
			if (path.equals("/youku/v1") && "main".equals(q.get("type"))) {
				return videoList(ContentData.VIDEOS);
			}
			if (path.equals("/youku/v1/relate")) {
				Video v = ContentData.VIDEOS.stream().filter(x -> x.id().equals(q.get("id"))).findFirst().orElse(null);
				return v == null ? notFound() : videoList(ContentData.VIDEOS.stream()
						.filter(x -> x.tag().equals(v.tag()) && x != v).toList());
			}
			break;
		case "mobile.feeds.example":
			if ((m = match("/v1/hot/(\\d+)_(\\d+)\\.json", path)) != null) {
				// The app asks this one fixed URL for every page, so it is answered as a single page.
				return emojiPage(slice(emojis(e -> true, byPopularity()), num(m, 1), num(m, 2)), num(m, 1), 1);
			}
			break;
		case "search.feeds.example":
		case "search.stickerhub.example":
			if (path.equals("/search")) {
				String key = q.getOrDefault("key", "").trim();
				List<Emoji> found = key.isEmpty() ? List.of() : emojis(e -> e.title().contains(key)
						|| e.album().name().contains(key) || e.album().author().contains(key), byPopularity());
				return emojiPage(found, 30, intParam(q, "pn", 1));
			}
			break;
		case "mobile.stickerhub.example":
			if (path.equals("/randpic")) {
				List<Emoji> all = new ArrayList<>(ContentData.EMOJIS);
				Collections.shuffle(all);
				return emojiPage(all.subList(0, Math.min(RAND_COUNT, all.size())), RAND_COUNT, 1);
			}
			break;
		case "kantujson.stickerhub.example":
			if ((m = match("/category/v1/page_(\\d+)\\.json", path)) != null) {
				return picAlbumPage(pa -> true, num(m, 1));
			}
			break;
		case "pics.feeds.example":
			if ((m = match("/pics/v1/category_(\\w+)\\.json", path)) != null) {
				String id = m.group(1);
				if (ContentData.PIC_ALBUMS.stream().noneMatch(pa -> pa.id().equals(id))) {
					return notFound();
				}
				return picturePage(id);
			}
			if (path.equals("/keycategory")) {
				String key = q.getOrDefault("key", "").trim();
				return picAlbumPage(pa -> !key.isEmpty() && List.of(pa.keywords().split(",")).contains(key),
						intParam(q, "pn", 1));
			}
			break;
		case "api.weibo.cn":
			if (path.equals("/2/cardlist")) {
				return weiboCards(intParam(q, "page", 1), intParam(q, "count", 20));
			}
			break;
		case "json.appconfig.example":
			if (path.equals("/config/app.json")) {
				return json(obj("show_ad", "1"));
			}
			if (path.equals("/config/server.config")) {
				return text(200, serverConfigBody());
			}
			break;
		case "log.stickerapp.example":
			if (path.equals("/uplog")) {
				uploadedLogs.add(rawQuery == null ? "" : rawQuery);
				return text(200, "ok");
			}
			break;
		case ContentData.IMG_HOST:
		case ContentData.VIDEO_HOST:
			FileSpec f = ContentData.FILES.get(host + path);
			if (f != null) {
				String type = switch (f.kind()) {
				case "gif" -> "image/gif";
				case "png" -> "image/png";
				default -> "video/mp4";
				};
				return new Reply(200, type, ContentData.render(f));
			}
			break;
		default:
			break;
		}
		return notFound();
	}

	/** The server.config body: Base64 of the GBK bytes of {@link ContentData#SERVER_CONFIG_TEXT}. */
	public static String serverConfigBody() {
		return Base64.getEncoder().encodeToString(ContentData.SERVER_CONFIG_TEXT.getBytes(Charset.forName("GBK")));
	}

	// ---- replies ----

	/** Category waterfall rows, read by EmojiSearch.parseSearchPage: i id, t name, l cover, s size in bytes, n pages. */
	private static List<Map<String, Object>> albumRows(List<Album> albums) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Album a : albums) {
			rows.add(obj("i", a.id(), "n", pages(a.count(), 30), "w", 96, "h", 64, "t", a.name(), "l", a.id() + ".png", "s", albumBytes(a)));
		}
		return rows;
	}

	/** An album's size in bytes: the sum of its emoji files, which an album download fetches. */
	private static int albumBytes(Album a) {
		int bytes = 0;
		for (Emoji e : emojis(x -> x.album() == a, null)) {
			bytes += ContentData.render(ContentData.FILES.get(ContentData.IMG_HOST + "/emoji/" + e.id() + ".gif")).length;
		}
		return bytes;
	}

	private static List<Map<String, Object>> categoryRows() {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (ContentData.Category c : ContentData.CATEGORIES) {
			int n = albums(a -> a.categoryId().equals(c.id()), null).size();
			rows.add(obj("i", c.id(), "n", pages(n, 30), "w", 64, "h", 64, "t", c.name(), "l", "cat" + c.id() + ".png", "s", n));
		}
		return rows;
	}

	private static Reply albumPage(List<Map<String, Object>> rows, int size, int page) {
		return json(obj("totalpage", pages(rows.size(), size), "urlpref", IMG + "/cover/", "list", slice(rows, size, page)));
	}

	/** Emoji list, read by EmojiSearch.parseVideoPage: url = urlpref + u, videoUrl = mp4pref + v. */
	private static Reply emojiPage(List<Emoji> emojis, int size, int page) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Emoji e : slice(emojis, size, page)) {
			Map<String, Object> row = obj("i", e.id(), "u", e.id() + ".gif", "t", e.title(), "w", 64, "h", 64, "st", e.popularity());
			if (e.hasVideo()) {
				row.put("v", e.id() + ".mp4");
			}
			rows.add(row);
		}
		return json(obj("totalpage", pages(emojis.size(), size), "urlpref", IMG + "/emoji/", "mp4pref", VID + "/mp4/", "list", rows));
	}

	/** Picture albums, read as EmojiSearch.parseCategoryPage: id, desc, thumbUrl (first picture), thumbX/Y, keyword. */
	private static Reply picAlbumPage(Predicate<PicAlbum> filter, int page) {
		List<PicAlbum> list = pick(ContentData.PIC_ALBUMS, filter,
				Comparator.comparingInt((PicAlbum pa) -> Integer.parseInt(pa.id())).reversed());
		List<Map<String, Object>> rows = new ArrayList<>();
		for (PicAlbum pa : slice(list, PIC_PAGE_SIZE, page)) {
			Picture first = ContentData.PICTURES.stream().filter(p -> p.album() == pa).findFirst().orElseThrow();
			rows.add(obj("id", pa.id(), "desc", pa.desc(), "thumbUrl", IMG + "/pic/" + first.id() + ".png",
					"thumbX", first.width(), "thumbY", first.height(), "keyword", pa.keywords()));
		}
		return json(obj("totalpage", pages(list.size(), PIC_PAGE_SIZE), "list", rows));
	}

	/** Pictures of one picture album, read as EmojiSearch.parseTagPage: id, desc, url, x, y. */
	private static Reply picturePage(String albumId) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Picture p : ContentData.PICTURES) {
			if (p.album().id().equals(albumId)) {
				rows.add(obj("id", p.id(), "desc", p.desc(), "url", IMG + "/pic/" + p.id() + ".png", "x", p.width(), "y", p.height()));
			}
		}
		return json(obj("totalpage", 1, "list", rows));
	}

	/** Video list, read by EmojiSearch.parseRelatedPage: i, n play count, w, h, t, l thumbnail, v video id. */
	private static Reply videoList(List<Video> videos) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Video v : videos) {
			rows.add(obj("i", v.id(), "n", v.playCount(), "w", 128, "h", 72, "t", v.caption(), "l", IMG + "/vthumb/" + v.id() + ".png", "v", v.id()));
		}
		return json(obj("totalpage", 1, "list", rows));
	}

	/** Weibo card list, read by CardParser.parseCards; an empty "cards" past the last page. */
	private static Reply weiboCards(int page, int count) {
		List<Map<String, Object>> cards = new ArrayList<>();
		for (Video v : slice(ContentData.VIDEOS, count, page)) {
			Map<String, Object> media = obj("mp4_sd_url", VID + "/mp4/" + v.id() + ".mp4");
			if (v.hd()) {
				media.put("mp4_hd_url", VID + "/mp4/" + v.id() + "_hd.mp4");
			}
			Map<String, Object> pageInfo = obj("type", "video",
					"pic_info", obj("pic_small", obj("url", IMG + "/vthumb/" + v.id() + ".png", "width", 128, "height", 72)),
					"media_info", media);
			String text = "<a href=\"/k/" + v.tag() + "\">#" + v.tag() + "#</a> " + v.caption();
			cards.add(obj("card_type", 9, "mblog", obj("id", v.id(), "text", text, "page_info", pageInfo)));
		}
		return json(obj("cardlistInfo", obj("page", page, "total", ContentData.VIDEOS.size()), "cards", cards));
	}

	// ---- data helpers ----

	private static Comparator<Album> byHot() {
		return Comparator.comparingInt(Album::hot).reversed();
	}

	private static Comparator<Emoji> byPopularity() {
		return Comparator.comparingInt(Emoji::popularity).reversed();
	}

	private static List<Album> albums(Predicate<Album> filter, Comparator<Album> order) {
		return pick(ContentData.ALBUMS, filter, order);
	}

	private static List<Emoji> emojis(Predicate<Emoji> filter, Comparator<Emoji> order) {
		return pick(ContentData.EMOJIS, filter, order);
	}

	/** The items passing filter, sorted by order (data order when null; the sort is stable). */
	static <T> List<T> pick(List<T> all, Predicate<T> filter, Comparator<T> order) {
		List<T> list = new ArrayList<>(all.stream().filter(filter).toList());
		if (order != null) {
			list.sort(order);
		}
		return list;
	}

	static int pages(int items, int size) {
		return Math.max(1, (items + size - 1) / Math.max(1, size));
	}

	/** Page p (from 1) of the list; empty outside 1..pages. */
	static <T> List<T> slice(List<T> list, int size, int page) {
		int from = (page - 1) * size;
		if (page < 1 || size < 1 || from >= list.size()) {
			return List.of();
		}
		return list.subList(from, Math.min(list.size(), from + size));
	}

	// ---- request and reply plumbing ----

	private static Matcher match(String regex, String path) {
		Matcher m = Pattern.compile(regex).matcher(path);
		return m.matches() ? m : null;
	}

	private static int num(Matcher m, int group) {
		return Integer.parseInt(m.group(group));
	}

	private static int intParam(Map<String, String> q, String name, int def) {
		try {
			return Integer.parseInt(q.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** Query parameters, values URL-decoded as UTF-8 (left raw if malformed). */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
				q.putIfAbsent(decode(k), decode(v));
			}
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Reply json(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return new Reply(200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Reply text(int code, String body) {
		return new Reply(code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply notFound() {
		return text(404, "not found");
	}

	private static void write(StringBuilder sb, Object v) {
		if (v instanceof Map<?, ?> map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : map.entrySet()) {
				sb.append(sep);
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (v instanceof List<?> list) {
			sb.append('[');
			for (int i = 0; i < list.size(); i++) {
				sb.append(i == 0 ? "" : ",");
				write(sb, list.get(i));
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else {
			sb.append('"');
			for (char c : String.valueOf(v).toCharArray()) {
				switch (c) {
				case '"' -> sb.append("\\\"");
				case '\\' -> sb.append("\\\\");
				case '\n' -> sb.append("\\n");
				default -> sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
				}
			}
			sb.append('"');
		}
	}
}
