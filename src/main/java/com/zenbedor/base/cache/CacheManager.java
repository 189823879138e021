/*
 * Process-wide singleton facade over one CacheEngine. The save, read, markUsed, cleanCategory and
 * removeEntry methods forward under the manager's lock, so those calls run one at a time.
 * readSnapshot, hasEntry, findRecord, isExpired and cleanAll forward without it.
 * loadCategoryCounts hands a LoadTask to TaskExecutor and returns at once; the task queries the
 * engine on another thread, then posts a LoadDone through the EventBus with the caller's handler
 * to reach the callback.
 */
package com.zenbedor.base.cache;

import android.os.Handler;

import com.zenbedor.base.log.Logger;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.base.util.PackInfo;
import com.zenbedor.base.util.TaskExecutor;

/**
 * 缓存管理器
 */
public final class CacheManager {
	/**
	 * 异步加载结束后的回调
	 *
	 */
	public static interface LoadCallback {
		/**
		 * ids and pages are parallel arrays of equal length: pages[i] is the count computed for
		 * ids[i].
		 */
		public void onLoaded(String ids[], long[] pages);
	};
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no lock.
	 */
	private static CacheManager instance = new CacheManager();
	
	public static CacheManager getInstance() {
		return instance;
	}
	
	/**
	 * Package-visible so LoadTask can call countPages on it directly, outside this manager's lock.
	 */
	CacheEngine engine = new CacheEngine(); 
	
	public synchronized void saveText(String name, int version, int timeout, String key, String value) {
		engine.saveText(name, version, timeout, key, value);
	}
	public synchronized void saveBytes(String name, int version, int timeout, String key, byte[] value) {
		engine.saveBytes(name, version, timeout, key, value);
	}
	public synchronized String getText(String name, int version, int timeout, String key, String def) {
		return engine.getText(name, version, timeout, key, def);
	}
	public synchronized String readString(String name, String key) {
		return engine.readString(name, key);
	}
	public synchronized byte[] readBytes(String name, String key) {
		return engine.readBytes(name, key);
	}
	
	/**
	 * Runs without the manager's lock, unlike the save and read methods above.
	 */
	public String readSnapshot(String name, String key) {
		return engine.readSnapshot(name, key);
	}
	
	public boolean hasEntry(String name, String key) {
		return engine.hasEntry(name, key);
	}
	
	public PackInfo findRecord(String name, String key) {
		return engine.findRecord(name, key);
	} 
	
	/**
	 * 查看是否缓存已过时
	 * @param name
	 * @param key
	 */
	public boolean isExpired(String name, String key) {
		return engine.isExpired(name, key);
	}
	
	/**
	 * 记录缓存的使用
	 * @param name
	 * @param key
	 */
	public synchronized void markUsed(String name, String key) {
		engine.markUsed(name, key);
	}
	
	public synchronized void cleanCategory() {
		Logger.d("CacheMgr", "[cleanCategory] clean all category");
		engine.cleanCategory();
	}
	
	public synchronized void removeEntry(String name) {
		engine.removeEntry(name);
	}
	
	/**
	 * 对ID列表计算已下载表情的页数，异步执行，立刻返回
	 * @param ids 分类ID列表
	 * @param callback 执行结束后回调
	 */
	public void loadCategoryCounts(String ids[], LoadCallback callback, Handler handler) {
		// The callback must be non-null because LoadDone calls it without a check.
		ErrorLog.assertTrue(callback != null);
		// Returns at once; with two ids the callback later receives those ids and a two-element
		// array of page counts.
		TaskExecutor.execute(TaskExecutor.Priority.IMMEDIATELY, new LoadTask(this, ids, handler, callback));
	}
	
	/**
	 * Forwards without taking the manager's lock, unlike cleanCategory.
	 */
	public void cleanAll() {
		engine .cleanAll();
	}
	
}
