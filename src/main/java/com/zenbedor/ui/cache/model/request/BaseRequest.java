/*
 * Base for paged requests: page starts at 1 and advances only on success, and pageCount caps
 * paging at MAX_PAGE until a positive count is set. Subclasses supply buildUrl.
 */
package com.zenbedor.ui.cache.model.request;

public class BaseRequest {
	public static final int MAX_PAGE = 500;
	protected int pageCount;
	protected int page; 
	
	public BaseRequest() {
		reset();
	}
	
	public String buildUrl() {
		return null;
	}
	
	public boolean isFirstPage(){
		return page == 1;
	}

	public void reset(){
		pageCount = MAX_PAGE;
		page = 1;
	}
	
	public boolean hasMore() {
		// With pageCount 3, pages 1 and 2 report more, and page 3
		// does not.
		return page < pageCount;
	}
	
	public void setPageCount(int pageCount){
		if (pageCount > 0){
			this.pageCount = pageCount;
		}
	}
	
	public boolean allowsCache(){
		return true;
	}
	
	public boolean allowsRetry() {
		return true;
	}
	
	public void advancePage(boolean ok) {
		if(ok) {
			page++;
		}
	}
}
