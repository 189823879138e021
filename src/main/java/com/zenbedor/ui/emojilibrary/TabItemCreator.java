package com.zenbedor.ui.emojilibrary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TabItem from the fields writeToParcel stores.
 */
class TabItemCreator implements Parcelable.Creator<TabItem> {

	@Override
	public TabItem createFromParcel(Parcel source) {
		// Reads the fields in the order writeToParcel writes them; the two must change together.
		return new TabItem(source);
	}

	@Override
	public TabItem[] newArray(int size) {
		return new TabItem[size];
	}
}
