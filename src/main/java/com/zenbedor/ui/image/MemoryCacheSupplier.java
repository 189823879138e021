/*
 * Returns the same MemoryCacheParams object on every get, giving the image pipeline fixed bitmap
 * memory-cache limits.
 */
package com.zenbedor.ui.image;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class MemoryCacheSupplier implements Supplier {

	final MemoryCacheParams params;

	MemoryCacheSupplier(final MemoryCacheParams params) {
		this.params = params;
	}

	@Override
	public Object get() {
		return this.getParams();
	}

	public MemoryCacheParams getParams() {
		return params;
	}
}
