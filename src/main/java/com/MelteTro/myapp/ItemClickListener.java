/*
 * Callback that takes the position of a clicked item.
 */
package com.MelteTro.myapp;

public interface ItemClickListener {

    void onItemClick(int position);
}
