/*
 * Callback for an item click, given the item's position and the clicked view.
 */
package app.ads;

import android.view.View;

public interface OnItemClickListener {
    void onClick(int position, View view);
}
