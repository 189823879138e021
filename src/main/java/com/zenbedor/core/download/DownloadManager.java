package com.zenbedor.core.download;

import android.text.TextUtils;

import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observer.data.DataObserver;
import com.zenbedor.core.observer.download.DownloadObserver;
import com.zenbedor.emojiking.App;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.model.group.GroupType;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.ui.cache.FetchCallbacks;
import com.zenbedor.ui.cache.FetchTask;
import com.zenbedor.ui.cache.model.ShareResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's emoji groups: the favourites (ID_RESTORE), the recently sent (ID_RECENT) and the
 * downloaded albums. Each group is kept as a JSON file with its emoji files beside it; changes are
 * told to OBSERVER_LIST observers, album downloads to OBSERVER_MYEMOJI observers. Main thread only.
 */
public final class DownloadManager {
	public static final String ID_RESTORE = "ID_RESTORE";
	public static final String ID_RECENT = "ID_RECENT";

	private static DownloadManager instance;

	/**
	 * Insertion order is the display order: favourites, recent, then albums sorted by id.
	 */
	private final Map<String, EmojiGroup> groups = new LinkedHashMap<String, EmojiGroup>();
	/**
	 * Keyed by album title, which is also the album's group id.
	 */
	private final Map<String, AlbumDownload> downloads = new LinkedHashMap<String, AlbumDownload>();
	/**
	 * Each group is stored as <root>/<id>.json, with its emoji files in the folder <root>/<id>.
	 */
	private final File root = new File(App.getInstance().getFilesDir(), "groups");

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * Stops the album downloads and forgets the loaded groups; the next getInstance loads anew.
	 */
	public static synchronized void releaseAll() {
		// Late results of the cancelled downloads are dropped by their cancelled flag; observers
		// are not told.
		if (instance != null) {
			for (AlbumDownload download : instance.downloads.values()) {
				download.cancel();
			}
			instance = null;
		}
	}

	/**
	 * Loads the favourites, the recent group and the downloaded albums from storage, then tells
	 * OBSERVER_LIST observers.
	 */
	public void start() {
		groups.clear();
		groups.put(ID_RESTORE, load(ID_RESTORE, GroupType.LIST_RESTORE));
		groups.put(ID_RECENT, load(ID_RECENT, GroupType.LIST_RECENT_SEND));
		// Set after loading, so these titles override any title in the stored files.
		groups.get(ID_RESTORE).title = "我的收藏";
		groups.get(ID_RECENT).title = "最近发送";
		// Null when the folder does not exist yet. Sorting gives albums a stable order.
		String[] names = root.list();
		if (names != null) {
			java.util.Arrays.sort(names);
			for (String name : names) {
				// "abc.json" gives the id "abc" (5 is the length of ".json"); folders and other
				// names are skipped, as are the two fixed ids.
				String id = name.endsWith(".json") ? name.substring(0, name.length() - 5) : null;
				if (id != null && !groups.containsKey(id)) {
					groups.put(id, load(id, GroupType.LIST_PACK));
				}
			}
		}
		// Observers are called on this thread before start returns.
		EventBus.getInstance().notifyObservers(EventType.OBSERVER_LIST, new ListChanged());
	}

	/** The group ids: favourites, recent, then the albums in the order of their ids. */
	public ArrayList<String> getDownloadedPacks() {
		return new ArrayList<String>(groups.keySet());
	}

	public EmojiGroup getGroup(String id) {
		return groups.get(id);
	}

	public boolean isCollected(EmojiItem item) {
		return indexOf(groups.get(ID_RESTORE), item) >= 0;
	}

	/** Collects the emoji: see save. */
	public EmojiItem saveEmoji(EmojiItem item, String source) {
		return save(ID_RESTORE, item, item.path);
	}

	/**
	 * Copies the emoji's file at path into the group's folder and into the picture folder
	 * (KeyUtil.getDir(6)), and adds the copy to the group unless it holds it already. Returns the
	 * group's item, or null when the file is missing.
	 */
	public EmojiItem save(String groupId, EmojiItem item, String path) {
		EmojiGroup group = groups.get(groupId);
		// A missing group, item or source file gives null and changes nothing.
		if (group == null || item == null || !FileUtil.isFileExists(path)) {
			return null;
		}
		int index = indexOf(group, item);
		// Already held: the group's own item is returned and no file is copied.
		if (index >= 0) {
			return group.getItem(index);
		}
		String name = fileName(item, path);
		// The picture-folder copy is made whatever the outcome of the group copy.
		FileUtil.copyFile(path, KeyUtil.getDir(6) + name);
		EmojiItem stored = item.copy();
		stored.path = storeFile(groupId, path, name);
		group.getItems().add(stored);
		changed(group);
		return stored;
	}

	/** Adds the emoji, as it is, at the end of the group (the recent group). */
	public void addItem(String groupId, EmojiItem item, String source) {
		EmojiGroup group = groups.get(groupId);
		if (group != null && item != null) {
			// Moving a held emoji to the end keeps the recent group free of duplicates, newest
			// last.
			int index = indexOf(group, item);
			if (index >= 0) {
				group.getItems().remove(index);
			}
			group.getItems().add(item.copy());
			changed(group);
		}
	}

	public void removeItem(String groupId, int index) {
		EmojiGroup group = groups.get(groupId);
		// An index out of range is ignored without notice.
		if (group != null && index >= 0 && index < group.getCount()) {
			group.getItems().remove(index);
			changed(group);
		}
	}

	/** Removes the emoji from the group; false when the group does not hold it. */
	public boolean deleteItem(String groupId, EmojiItem item) {
		EmojiGroup group = groups.get(groupId);
		int index = indexOf(group, item);
		if (index < 0) {
			return false;
		}
		removeItem(groupId, index);
		return true;
	}

	/** Records where an emoji of the group has been stored, so it is not fetched again. */
	public void saveItemPath(String groupId, EmojiItem item, String path) {
		EmojiGroup group = groups.get(groupId);
		int index = indexOf(group, item);
		if (index >= 0) {
			group.getItem(index).path = path;
			// Written to storage, but observers are not told.
			write(group);
		}
	}

	/** The album download under way for the album id, as a group of what has arrived, or null. */
	public EmojiGroup findDownloading(String albumId) {
		AlbumDownload download = downloads.get(albumId);
		return download == null ? null : download.group;
	}

	/**
	 * Downloads the whole album: all its pages, then each emoji file. Progress and the end go to
	 * OBSERVER_MYEMOJI observers; the stored album is then a group like the others.
	 */
	public void download(EmojiCategory album) {
		// Ignored while a download of the same title is under way; an empty title is never
		// downloaded.
		if (album == null || TextUtils.isEmpty(album.title) || downloads.containsKey(album.title)) {
			return;
		}
		AlbumDownload download = new AlbumDownload(album);
		downloads.put(album.title, download);
		// Observers get the group at once, still empty, and then follow it through progress
		// events.
		EventBus.getInstance().notifyObservers(EventType.OBSERVER_MYEMOJI, new Changed(download.group));
		EventBus.getInstance().notifyObservers(EventType.OBSERVER_LIST, new PackLoading(album.title));
		download.start();
	}

	private void finished(final AlbumDownload download, final boolean success) {
		// Removed first, so findDownloading returns null inside the observers' callbacks.
		downloads.remove(download.group.groupId);
		if (success) {
			// Replaces any held group of the same id. A failed download is neither kept nor
			// written.
			groups.put(download.group.groupId, download.group);
			write(download.group);
			EventBus.getInstance().notifyObservers(EventType.OBSERVER_LIST, new ItemAdded(download.group.groupId));
		}
		EventBus.getInstance().notifyObservers(EventType.OBSERVER_MYEMOJI, new Updated(download.group, success));
	}

	private void changed(EmojiGroup group) {
		write(group);
		EventBus.getInstance().notifyObservers(EventType.OBSERVER_LIST, new GroupChanged(group));
	}

	private static int indexOf(EmojiGroup group, EmojiItem item) {
		if (group != null && item != null) {
			for (int i = 0; i < group.getCount(); i++) {
				EmojiItem other = group.getItem(i);
				// An item with an id matches by id only, one without matches by url, and one with
				// neither matches nothing.
				if (item.id != null ? item.id.equals(other.id) : item.url != null && item.url.equals(other.url)) {
					return i;
				}
			}
		}
		return -1;
	}

	private static String fileName(EmojiItem item, String path) {
		String ext = FileUtil.getExtension(path);
		// e.g. id "12" and path "a/b.gif" give "12.gif"; without an id, the path's hash code names
		// the file.
		String base = !TextUtils.isEmpty(item.id) ? item.id : String.valueOf(path.hashCode());
		return TextUtils.isEmpty(ext) ? base : base + "." + ext;
	}

	private String storeFile(String groupId, String path, String name) {
		File dir = new File(root, groupId);
		dir.mkdirs();
		String target = new File(dir, name).getPath();
		// On a failed copy the source path is kept, so the item still points at a file.
		return FileUtil.copyFile(path, target) ? target : path;
	}

	private EmojiGroup load(String id, GroupType type) {
		EmojiGroup group = new EmojiGroup(type);
		group.groupId = id;
		String text = FileUtil.readText(new File(root, id + ".json").getPath());
		// A missing, empty or broken file leaves an empty group of the given type.
		if (!TextUtils.isEmpty(text)) {
			try {
				JSONObject json = new JSONObject(text);
				// org.json's put drops null values, so absent keys read back as null here and as 0
				// for the sizes.
				group.title = json.optString("title", null);
				group.iconUrl = json.optString("iconUrl", null);
				JSONArray items = json.getJSONArray("items");
				List<EmojiItem> list = new ArrayList<EmojiItem>();
				for (int i = 0; i < items.length(); i++) {
					JSONObject itemJson = items.getJSONObject(i);
					EmojiItem item = new EmojiItem();
					item.id = itemJson.optString("id", null);
					item.name = itemJson.optString("name", null);
					item.url = itemJson.optString("url", null);
					item.path = itemJson.optString("path", null);
					item.width = itemJson.optInt("width");
					item.height = itemJson.optInt("height");
					list.add(item);
				}
				group.setItems(list);
			} catch (JSONException e) {
				// a broken file leaves the group empty
			}
		}
		return group;
	}

	private void write(EmojiGroup group) {
		try {
			JSONObject json = new JSONObject();
			json.put("title", group.title);
			json.put("iconUrl", group.iconUrl);
			JSONArray items = new JSONArray();
			for (EmojiItem item : group.getItems()) {
				JSONObject itemJson = new JSONObject();
				itemJson.put("id", item.id);
				itemJson.put("name", item.name);
				itemJson.put("url", item.url);
				itemJson.put("path", item.path);
				itemJson.put("width", item.width);
				itemJson.put("height", item.height);
				items.put(itemJson);
			}
			json.put("items", items);
			// Made each time in case the folder has been removed.
			root.mkdirs();
			// UTF-8 keeps the Chinese titles intact.
			FileUtil.writeBytes(new File(root, group.groupId + ".json").getPath(), json.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			// the group stays in memory; it is written again on its next change
		}
	}

	/**
	 * One album download: the album's pages through the fetch layer, then its emoji files through
	 * the small-picture loader.
	 */
	final class AlbumDownload implements FetchCallbacks.Callback, ImageLoader.ImageLoadCallback {
		final EmojiGroup group = new EmojiGroup(GroupType.LIST_PACK);
		final FetchTask pages;
		final List<EmojiItem> pending = new ArrayList<EmojiItem>();
		int done;
		boolean cancelled;

		AlbumDownload(EmojiCategory album) {
			// The title is both the group id and the key in downloads; the author serves as the
			// group's title.
			group.groupId = album.title;
			group.title = album.author;
			group.iconUrl = album.coverUrl;
			pages = EmojiFetcher.createPageLoader(EmojiFetcher.FetchType.ONE_CAT, album.title, this);
		}

		void start() {
			pages.refresh(false);
		}

		void cancel() {
			cancelled = true;
			// Dropping the callbacks, together with the cancelled flag, keeps late results from
			// touching the group.
			pages.setCallback(null);
			ImageLoader.cancel(this);
		}

		@Override
		public void onResult(String text) {
			if (cancelled) {
				return;
			}
			// Empty page text means the fetch failed, and the whole download fails with it.
			if (TextUtils.isEmpty(text)) {
				finished(this, false);
				return;
			}
			ShareResponse page = EmojiSearch.parseVideoPage(text);
			group.getItems().addAll(page.items);
			// Each page sets the page count, so hasMore follows the latest total the server gave.
			pages.setPageCount(page.totalPage);
			if (pages.hasMore()) {
				// The loader moves to the next page after this callback returns.
				EventBus.getInstance().post(new EventBus.DispatchTask() {
					@Override
					public void run() {
						if (!cancelled) {
							pages.start();
						}
					}
				});
			} else {
				fetchFiles();
			}
		}

		private void fetchFiles() {
			pending.addAll(group.getItems());
			// An album without emoji counts as failed.
			if (pending.isEmpty()) {
				finished(this, false);
				return;
			}
			// Iterates a copy, as a request answered at once would remove from pending mid-loop.
			for (EmojiItem item : new ArrayList<EmojiItem>(pending)) {
				ImageLoader.request(item.url, this, item, false, null);
			}
		}

		@Override
		public void onResult(boolean success, String url, String path, Object obj, android.graphics.Bitmap bitmap) {
			if (cancelled) {
				return;
			}
			EmojiItem item = (EmojiItem) obj;
			if (success) {
				// A failed file keeps the item's page data and still counts towards progress.
				item.path = storeFile(group.groupId, path, fileName(item, path));
			}
			pending.remove(item);
			done++;
			// e.g. 3 of 40 done gives 7 (percent, rounded down).
			int progress = done * 100 / group.getCount();
			EventBus.getInstance().notifyObservers(EventType.OBSERVER_MYEMOJI, new Progress(group, progress));
			// Ends as success once every request has answered, even if some files failed.
			if (pending.isEmpty()) {
				finished(this, true);
			}
		}
	}

	/**
	 * Each listener class carries its arguments; the bus sets observer before each call.
	 */
	static final class ListChanged extends EventBus.EventListener<DataObserver> {
		@Override
		public void call() {
			observer.onListChanged();
		}
	}

	static final class GroupChanged extends EventBus.EventListener<DataObserver> {
		final EmojiGroup group;

		GroupChanged(EmojiGroup group) {
			this.group = group;
		}

		@Override
		public void call() {
			observer.onGroupChanged(group);
		}
	}

	static final class ItemAdded extends EventBus.EventListener<DataObserver> {
		final String key;

		ItemAdded(String key) {
			this.key = key;
		}

		@Override
		public void call() {
			observer.onItemAdded(key);
		}
	}

	static final class PackLoading extends EventBus.EventListener<DataObserver> {
		final String key;

		PackLoading(String key) {
			this.key = key;
		}

		@Override
		public void call() {
			observer.onPackLoading(key);
		}
	}

	static final class Changed extends EventBus.EventListener<DownloadObserver> {
		final EmojiGroup group;

		Changed(EmojiGroup group) {
			this.group = group;
		}

		@Override
		public void call() {
			observer.onEmojiChanged(group);
		}
	}

	static final class Progress extends EventBus.EventListener<DownloadObserver> {
		final EmojiGroup group;
		final int progress;

		Progress(EmojiGroup group, int progress) {
			this.group = group;
			this.progress = progress;
		}

		@Override
		public void call() {
			observer.onEmojiProgress(group, progress);
		}
	}

	static final class Updated extends EventBus.EventListener<DownloadObserver> {
		final EmojiGroup group;
		final boolean available;

		Updated(EmojiGroup group, boolean available) {
			this.group = group;
			this.available = available;
		}

		@Override
		public void call() {
			observer.onEmojiUpdated(group, available);
		}
	}
}
