/*
 * Turns a fetch kind and an optional key into a FetchTask, and wipes cached data. createPageLoader
 * picks the BaseRequest subclass that builds the URL for that kind and pairs it with the caller's
 * callback. The returned task does nothing until the caller starts or refreshes it. clearCaches
 * empties the CacheManager and removes two KeyUtil directories, one of which is where
 * FetchCallbacks stores downloaded page text.
 */
package com.zenbedor.ui.cache;

import com.zenbedor.base.cache.CacheManager;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.ui.cache.model.request.BaseRequest;
import com.zenbedor.ui.cache.model.request.CategoryRequest;
import com.zenbedor.ui.cache.model.request.HotFeedRequest;
import com.zenbedor.ui.cache.model.request.HotUrlRequest;
import com.zenbedor.ui.cache.model.request.KeyCategoryRequest;
import com.zenbedor.ui.cache.model.request.MainRequest;
import com.zenbedor.ui.cache.model.request.NewestFeedRequest;
import com.zenbedor.ui.cache.model.request.PageRequest;
import com.zenbedor.ui.cache.model.request.PagedUrlRequest;
import com.zenbedor.ui.cache.model.request.RandomRequest;
import com.zenbedor.ui.cache.model.request.RecommendHeadRequest;
import com.zenbedor.ui.cache.model.request.RecommendRequest;
import com.zenbedor.ui.cache.model.request.SearchRequest;
import com.zenbedor.ui.cache.model.request.ShareHotRequest;
import com.zenbedor.ui.cache.model.request.SubCategoryRequest;
import com.zenbedor.ui.cache.model.request.TypedFeedRequest;
import com.zenbedor.ui.cache.model.request.WeiboCardRequest;
import com.zenbedor.ui.cache.model.request.YoukuMainRequest;
import com.zenbedor.ui.cache.model.request.YoukuRelateRequest;

/**
 * 获取表情数据请求
 *
 */
public class EmojiFetcher {

	public enum FetchType {
		TYPE_NULL, // 空
		HOT_ONE_CAT, // 单个分类热门
		HOT_CATS, // 热门表情
		NEWEST_CATS, // 最新表情
		SEARCH, // 搜索表情
		RAND, // 随机表情
		FUNNY_PIC, // 搞怪神图
		CAT_L1, // 大分类
		CAT_L2, // 小分类
		ONE_CAT, // 分类
        VIDEO_TAB,
        YOUKU_VIDEO,
        YOUKU_VIDEO_RELATIVE,
        SMART_VIDEO,
        HOT_SHARE,
        RECOMMEND_CAT_L2,
        RECOMMEND_BIG_IMAGE,
        DUOWAN_PIC,
        DUOWAN_PIC_CAT,
	}

	/**
	 * The key only reaches request types whose constructor takes one, such as the category, search
	 * and sub-category kinds; for every other kind it is ignored, so passing null there is
	 * harmless. A null type makes the enum switch throw NullPointerException.
	 */
	public static FetchTask createPageLoader(FetchType type, String key,
			FetchCallbacks.Callback callback) {
        BaseRequest source;
		switch (type) {
        case TYPE_NULL:
            // The empty kind yields no loader, so callers must handle a null return.
            return null;
        case ONE_CAT:
            source = new TypedFeedRequest(key);
            break;

        case HOT_ONE_CAT:
            source = new HotUrlRequest();
            break;
        case HOT_CATS:
            source = new HotFeedRequest();
            break;
        case NEWEST_CATS:
            source = new NewestFeedRequest();
            break;
        case SEARCH:
            source = new SearchRequest(key);
            break;
        case RAND:
            source = new RandomRequest();
            break;
        case FUNNY_PIC:
            source = new CategoryRequest(key);
            break;
        case CAT_L1:
            source = new MainRequest();
            break;
        case CAT_L2:
            source = new SubCategoryRequest(key);
            break;
            case RECOMMEND_BIG_IMAGE:
                source = new RecommendHeadRequest();
                break;
            case RECOMMEND_CAT_L2:
                source = new RecommendRequest();
                break;
            case HOT_SHARE:
                source = new ShareHotRequest();
                break;
            case VIDEO_TAB:
                source = new YoukuMainRequest();
                break;
            case YOUKU_VIDEO:
                source = new PagedUrlRequest(key);
                break;
            case YOUKU_VIDEO_RELATIVE:
                source = new YoukuRelateRequest(key);
                break;
            case SMART_VIDEO:
                source = new WeiboCardRequest();
                break;
            case DUOWAN_PIC:
                source = new PageRequest();
                break;
            case DUOWAN_PIC_CAT:
                source = new KeyCategoryRequest(key);
                break;
        // Every current constant has its own case, so this branch is reached only by a constant
        // added later without one; after ErrorLog.assertTrue(false), if execution continues, it
        // falls back to a random-feed task rather than returning null.
        default:
            ErrorLog.assertTrue(false);
            source = new RandomRequest();
            break;
        }
		return new FetchTask(source, callback);
	}

	public static void clearCaches() {
		// The in-memory cache is cleared first; then each directory has its contents cleared
		// before the directory itself is deleted.
		CacheManager.getInstance().removeEntry(null);
		String path1 = KeyUtil.getDir(17);
		FileUtil.clearDir(path1);
		FileUtil.deleteDir(path1);
		// Directory 4 is the one FetchCallbacks.cacheKey writes page files into, so after this
		// call every page has to come from the network again.
		String path2 = KeyUtil.getDir(4);
		FileUtil.clearDir(path2);
		FileUtil.deleteDir(path2);
	}
	
	
}
