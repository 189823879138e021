/*
 * Callback through which the category list reports the chosen category index.
 */
package com.zenbedor.ui.yantext;

public interface CatSelectListener {

    void onCategorySelected(int index);
}
