/*
 * Describes one pager tab: id, title, optional subtitle, an extra int, hidden and selected flags,
 * and the fragment class to create. getFragment creates the fragment on first use and caches it.
 * Parceling carries only id, title, extra and selected, so an item read back from a Parcel has no
 * fragment class and getFragment returns null unless fragmentClass is set.
 */
package com.zenbedor.ui.emojilibrary;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.zenbedor.ui.common.SubtitleAware;

public class TabItem implements Parcelable {
	private int id;
	private String title = null;
	public boolean hidden = false;
	public Fragment fragment = null;
	public boolean selected = false;
	public String subtitle = null;
	public Class fragmentClass = null;
	private int extra = 0;

	public TabItem(int id, String title, int extra,Class frag) {
		this.title = title;
		this.id = id;
		this.extra = extra;
		fragmentClass = frag; 
	}
	
	public TabItem(int id, String title, String subtitle,Class frag) {
		this.title = title;
		this.id = id;
		this.subtitle = subtitle;
		fragmentClass = frag; 
	}

	public TabItem(Parcel source) {
		id = source.readInt();
		title = source.readString();
		extra = source.readInt();
		// Only a stored 1 means selected; any other value reads as false.
		selected = (source.readInt()==1)?true:false;
	}

	public TabItem(int id, String title,Class frag) {
		this(id, title, 0,frag);
	}

	public TabItem(int id, String title, boolean hidden,Class frag) {
		this(id, title, 0,frag);
		this.hidden = hidden;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public int getExtra() {
		return extra;
	}
	
	public Fragment getFragment() {
		if (fragment == null) {
			try {
				// Needs a public no-argument constructor; on any exception the trace is printed,
				// null is returned and the next call tries again.
				fragment = (Fragment) fragmentClass.getConstructor().newInstance();
				if(fragment instanceof SubtitleAware)
					((SubtitleAware)fragment).setSubtitle(subtitle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fragment;
	}
	
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dst, int flags) {
		// The write order must match the order the Parcel constructor reads.
		dst.writeInt(id);
		dst.writeString(title);
		dst.writeInt(extra);
		dst.writeInt(selected?1:0);
	}

	public static final Parcelable.Creator<TabItem> CREATOR = new TabItemCreator();
}
