package com.zenbedor.ui.cache.model.request;

public class BaseRequest {
	public static final int MAX_PAGE = 500;
	protected int pageSize;
	protected int page; 
	
	public BaseRequest() {
		reset();
	}
	
	/**
	 * Returns null here. Subclasses override this.
	 */
	public String buildUrl() {
		return null;
	}
	
	public boolean isFirstPage(){
		return page == 1;
	}

	/**
	 * Starts over at page 1, with a page limit of 500.
	 */
	public void reset(){
		pageSize = 500;
		page = 1;
	}
	
	public boolean hasMore() {
		// pageSize acts as a page limit. With pageSize 3, pages 1 and 2 report more, and page 3
		// does not.
		boolean ret =  page < pageSize;
		return ret;
	}
	
	/**
	 * Values of zero or below are ignored, and the previous limit stays.
	 */
	public void setPageSize(int pageSize){
		if (pageSize > 0){
			this.pageSize = pageSize;
		}
	}
	
	public boolean allowsCache(){
		return true;
	}
	
	public boolean allowsRetry() {
		return true;
	}
	
	/**
	 * The page advances only after a successful load, so a failed page is requested again.
	 */
	public void advancePage(boolean ok) {
		if(ok) {
			page++;
		}
	}
}
