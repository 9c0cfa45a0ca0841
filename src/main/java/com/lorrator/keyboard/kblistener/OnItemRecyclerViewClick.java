/*
 * Callback with one method that receives a clicked item's position.
 */
package com.lorrator.keyboard.kblistener;

public interface OnItemRecyclerViewClick {

    void onItemClick(int position);
}
