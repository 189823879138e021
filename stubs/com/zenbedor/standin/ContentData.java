// Stand-in for the app's content servers (data set and placeholder files): the albums, emojis, pictures and videos that ContentServer answers from.
package com.zenbedor.standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The data set behind every reply. Lists are fixed at class load; every image or video URL that a
 * reply names is registered in {@link #FILES} and served as a small generated file.
 */
public final class ContentData {
	public static final String IMG_HOST = "img.stickerhub.example";
	public static final String VIDEO_HOST = "video.stickerhub.example";

	/** The grouped key/value text served (Base64 of its GBK bytes) at json.appconfig.example/config/server.config. */
	public static final String SERVER_CONFIG_TEXT = "[appconfig]\n"
			+ "use_plugin=0\n"
			+ "plugin_ver=1\n"
			+ "[notice]\n"
			+ "title=欢迎\n"
			+ "show=1\n";

	public record Category(String id, String name) {}
	public record Album(String id, String name, String author, String categoryId, int count, int hot, int added, boolean recommended) {}
	public record Emoji(String id, Album album, String title, int popularity, boolean hasVideo) {}
	public record PicAlbum(String id, String desc, String keywords, int count) {}
	public record Picture(String id, PicAlbum album, String desc, int width, int height) {}
	public record Video(String id, String tag, String caption, int playCount, boolean hd) {}
	/** A served file: kind "gif", "png" or "mp4", its size and its colour (index into COLOURS). */
	public record FileSpec(String kind, int width, int height, int colour) {}

	public static final List<Category> CATEGORIES = List.of(
			new Category("938", "萌宠"), new Category("939", "文字"), new Category("940", "明星"));

	public static final List<Album> ALBUMS;
	/** Filler albums after the named ones (so the 30-row album lists have a second page): under no category, below them in hot and new. */
	static final int FILLER_ALBUMS = 28;

	/** Each emoji's title is its album name plus one of these words, in turn. */
	static final String[] WORDS = { "哈哈", "开心", "生气", "哭泣", "晚安", "么么哒" };

	public static final List<PicAlbum> PIC_ALBUMS = List.of(
			new PicAlbum("5008", "今日神图", "搞笑,神图,", 6),
			new PicAlbum("5007", "猫咪迷惑行为", "猫,萌宠,", 5),
			new PicAlbum("5006", "程序员的日常", "程序员,加班,", 4),
			new PicAlbum("5005", "沙雕聊天记录", "搞笑,聊天,", 5),
			new PicAlbum("5004", "狗狗表情", "狗,萌宠,", 3),
			new PicAlbum("5003", "奇葩招牌", "招牌,搞笑,", 4),
			new PicAlbum("5002", "熊孩子", "熊孩子,搞笑,", 3),
			new PicAlbum("5001", "早安图", "早安,问候,", 3));

	/** Tag and caption of each video, in turn. */
	static final String[][] VIDEO_SEEDS = { { "萌宠", "猫咪偷吃被抓现行" }, { "美食", "三秒学会做蛋炒饭" },
			{ "萌宠", "狗狗第一次见雪" }, { "搞笑", "同事的迷之舞步" }, { "萌宠", "熊猫宝宝滚下山坡" }, { "美食", "深夜食堂一碗面" } };
	static final int VIDEO_COUNT = 23;

	/** Shape colours, RGB; neighbouring items get different ones. */
	static final int[] COLOURS = { 0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x00897B, 0x1E88E5, 0x8E24AA, 0xD81B60 };

	public static final List<Emoji> EMOJIS;
	public static final List<Picture> PICTURES;
	public static final List<Video> VIDEOS;
	/** "host/path" -> file, for every file a reply can name. */
	public static final Map<String, FileSpec> FILES;

	static {
		List<Album> albums = new ArrayList<>(List.of(
				new Album("1001", "萌萌猫", "喵小咪", "938", 36, 95, 20160301, true),
				new Album("1002", "柴犬日常", "汪星人", "938", 12, 80, 20160225, false),
				new Album("1003", "滚滚熊猫", "竹林", "938", 8, 60, 20160310, true),
				new Album("1004", "暴走文字", "字幕君", "939", 20, 88, 20160228, true),
				new Album("1005", "大脸叔", "老司机", "940", 10, 70, 20160305, false),
				new Album("1006", "长耳兔", "兔兔", "938", 9, 50, 20160220, false)));
		for (int i = 1; i <= FILLER_ALBUMS; i++) {
			albums.add(new Album(String.valueOf(1100 + i), "小合集" + i, "路人", "", 2, 40 - i, 20160200 - i, false));
		}
		ALBUMS = Collections.unmodifiableList(albums);
		Map<String, FileSpec> files = new LinkedHashMap<>();
		List<Emoji> emojis = new ArrayList<>();
		for (Category c : CATEGORIES) {
			add(files, IMG_HOST + "/cover/cat" + c.id() + ".png", "png", 64, 64);
		}
		for (Album a : ALBUMS) {
			add(files, IMG_HOST + "/cover/" + a.id() + ".png", "png", 96, 64);
			for (int i = 0; i < a.count(); i++) {
				Emoji e = new Emoji(a.id() + String.format("%02d", i + 1), a, a.name() + WORDS[i % WORDS.length],
						a.hot() * 10 - i * 7, i % 3 == 0);
				emojis.add(e);
				add(files, IMG_HOST + "/emoji/" + e.id() + ".gif", "gif", 64, 64);
				if (e.hasVideo()) {
					add(files, VIDEO_HOST + "/mp4/" + e.id() + ".mp4", "mp4", 64, 64);
				}
			}
		}
		List<Picture> pictures = new ArrayList<>();
		for (PicAlbum pa : PIC_ALBUMS) {
			for (int i = 0; i < pa.count(); i++) {
				boolean wide = (i % 2) == 0;
				Picture p = new Picture(pa.id() + String.format("%02d", i + 1), pa, pa.desc() + " " + (i + 1),
						wide ? 120 : 90, wide ? 90 : 120);
				pictures.add(p);
				add(files, IMG_HOST + "/pic/" + p.id() + ".png", "png", p.width(), p.height());
			}
		}
		List<Video> videos = new ArrayList<>();
		for (int i = 0; i < VIDEO_COUNT; i++) {
			String[] seed = VIDEO_SEEDS[i % VIDEO_SEEDS.length];
			Video v = new Video(String.valueOf(7001 + i), seed[0], seed[1] + " " + (i + 1), 1000 * (VIDEO_COUNT - i) + 37 * i, i % 2 == 0);
			videos.add(v);
			add(files, IMG_HOST + "/vthumb/" + v.id() + ".png", "png", 128, 72);
			add(files, VIDEO_HOST + "/mp4/" + v.id() + ".mp4", "mp4", 128, 72);
			if (v.hd()) {
				add(files, VIDEO_HOST + "/mp4/" + v.id() + "_hd.mp4", "mp4", 256, 144);
			}
		}
		EMOJIS = Collections.unmodifiableList(emojis);
		PICTURES = Collections.unmodifiableList(pictures);
		VIDEOS = Collections.unmodifiableList(videos);
		FILES = Collections.unmodifiableMap(files);
	}

	private static void add(Map<String, FileSpec> files, String key, String kind, int w, int h) {
		files.put(key, new FileSpec(kind, w, h, files.size() % COLOURS.length));
	}

	private ContentData() {
	}

	// ---- placeholder files ----

	/** Inside the shape: a disc for GIFs, an inset rectangle for PNGs. */
	private static boolean inShape(FileSpec f, int x, int y) {
		if (f.kind().equals("gif")) {
			double r = Math.min(f.width(), f.height()) * 0.4, dx = x + 0.5 - f.width() / 2.0, dy = y + 0.5 - f.height() / 2.0;
			return dx * dx + dy * dy <= r * r;
		}
		return x >= f.width() / 6 && x < f.width() - f.width() / 6 && y >= f.height() / 6 && y < f.height() - f.height() / 6;
	}

	public static byte[] render(FileSpec f) {
		switch (f.kind()) {
		case "gif": return gif(f);
		case "png": return png(f);
		default: return mp4(f);
		}
	}

	/** GIF89a, 4-entry palette (white, shape colour), LZW codes kept at 3 bits by a clear code before every pixel pair. */
	static byte[] gif(FileSpec f) {
		int w = f.width(), h = f.height(), rgb = COLOURS[f.colour()];
		Bytes out = new Bytes();
		out.ascii("GIF89a").le16(w).le16(h).put(0x91, 0, 0);
		out.put(255, 255, 255, rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, 0, 0, 0, 0, 0, 0);
		out.put(0x2C).le16(0).le16(0).le16(w).le16(h).put(0);
		out.put(2); // LZW minimum code size
		Bytes lzw = new Bytes();
		int acc = 0, bits = 0, n = w * h;
		for (int i = 0; i <= n; i++) {
			int[] codes = i == n ? new int[] { 5 } : (i % 2 == 0 ? new int[] { 4, px(f, i) } : new int[] { px(f, i) });
			for (int code : codes) {
				acc |= code << bits;
				bits += 3;
				while (bits >= 8) {
					lzw.put(acc & 255);
					acc >>= 8;
					bits -= 8;
				}
			}
		}
		if (bits > 0) {
			lzw.put(acc & 255);
		}
		byte[] data = lzw.toByteArray();
		for (int off = 0; off < data.length; off += 255) {
			int len = Math.min(255, data.length - off);
			out.put(len).put(data, off, len);
		}
		return out.put(0, 0x3B).toByteArray();
	}

	private static int px(FileSpec f, int i) {
		return inShape(f, i % f.width(), i / f.width()) ? 1 : 0;
	}

	/** PNG, 8-bit palette (white, shape colour). */
	static byte[] png(FileSpec f) {
		int w = f.width(), h = f.height(), rgb = COLOURS[f.colour()];
		byte[] raw = new byte[(w + 1) * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				raw[y * (w + 1) + 1 + x] = (byte) (inShape(f, x, y) ? 1 : 0);
			}
		}
		Bytes z = new Bytes();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Bytes out = new Bytes().put(0x89, 'P', 'N', 'G', 13, 10, 26, 10);
		chunk(out, "IHDR", new Bytes().be32(w).be32(h).put(8, 3, 0, 0, 0).toByteArray());
		chunk(out, "PLTE", new Bytes().put(255, 255, 255, rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255).toByteArray());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(Bytes out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.be32(data.length).put(t, 0, 4).put(data, 0, data.length).be32((int) crc.getValue());
	}

	/** Not a playable video: an ISO "ftyp" box plus a "free" box naming the size and colour. */
	static byte[] mp4(FileSpec f) {
		byte[] note = ("stand-in " + f.width() + "x" + f.height() + " #" + Integer.toHexString(COLOURS[f.colour()]))
				.getBytes(StandardCharsets.US_ASCII);
		return new Bytes().be32(24).ascii("ftypisom").be32(0x200).ascii("isommp41")
				.be32(8 + note.length).ascii("free").put(note, 0, note.length).toByteArray();
	}

	/** A growing byte buffer with the few writers the file formats need. */
	static final class Bytes extends java.io.ByteArrayOutputStream {
		Bytes put(int... values) {
			for (int v : values) {
				write(v);
			}
			return this;
		}

		Bytes put(byte[] b, int off, int len) {
			write(b, off, len);
			return this;
		}

		Bytes ascii(String s) {
			byte[] b = s.getBytes(StandardCharsets.US_ASCII);
			return put(b, 0, b.length);
		}

		Bytes le16(int v) {
			return put(v & 255, v >> 8 & 255);
		}

		Bytes be32(int v) {
			return put(v >>> 24, v >> 16 & 255, v >> 8 & 255, v & 255);
		}
	}
}
