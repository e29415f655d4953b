/*
 * Receives a tapped bar item's id and a button index.
 */
package com.uc.news.view.controllbar;

public interface ItemClickListener {
    public void onItemClick(int id, int index);
}
