/*
 * Callback taking the clicked view and an int chosen by the caller.
 */
package app.fragment;

import android.view.View;

public interface OnItemClickListener {

    public void onItemClick(View view,int position);
}
