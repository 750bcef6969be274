/*
 * Holds the views of one driver-licence result row and expands or collapses its detail area,
 * closing the previously expanded row when another opens. The expanded row is the holder stored in
 * the static NewSearchResult4DriLicAdapter.tempView, which all rows share. setContent runs on each
 * bind, after the view fields are filled in, and both restores the arrow and detail state and
 * installs the toggle click handler.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;

public class ComponentNewLic {
	RelativeLayout rl_drilic;
	TextView txtDesidentifier;
	TextView txtTime;
	TextView txtAction;
	TextView txtAddress;
	TextView txtPunishClass;
	TextView txtAccount;
	TextView txtFine;
	TextView txtPoints;
	TextView txtPublishOrgan;
	TextView txtState;
	int position;
	ComponentNewLic obj;
	LinearLayout layoutItem;
	ImageView imgDraw;
	ImageView ivSort;

	ComponentNewLic() {
	}

	public void setContent(final int position) {
		// Kept so that the click listener below can store this holder, because inside the
		// anonymous class "this" names the listener.
		obj = this;
		this.position = position;
		if (NewSearchResult4DriLicAdapter.tempView != null
				&& position == NewSearchResult4DriLicAdapter.tempView.position) {
			layoutItem.setVisibility(View.VISIBLE);
			ivSort.setBackgroundResource(R.drawable.arrow_up);
			// Re-registering moves tempView onto this holder when a recycled row is bound to the
			// expanded position, so the next click collapses the view that is actually on screen.
			NewSearchResult4DriLicAdapter.tempView = obj;
		} else {
			layoutItem.setVisibility(View.GONE);
			ivSort.setBackgroundResource(R.drawable.arrow_down);
		}
		rl_drilic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NewSearchResult4DriLicAdapter.tempView != null) {
					NewSearchResult4DriLicAdapter.tempView.layoutItem
							.setVisibility(View.GONE);
					NewSearchResult4DriLicAdapter.tempView.ivSort
							.setBackgroundResource(R.drawable.arrow_down);
				}
				// A tap on the row that is already expanded only collapses it and clears tempView;
				// a tap on another row closes the old one above and opens this one. For example,
				// with row 2 open, tapping row 5 closes row 2 and opens row 5.
				if (NewSearchResult4DriLicAdapter.tempView != null
						&& NewSearchResult4DriLicAdapter.tempView.position == position) {
					NewSearchResult4DriLicAdapter.tempView = null;
				} else {
					layoutItem.setVisibility(View.VISIBLE);
					ivSort.setBackgroundResource(R.drawable.arrow_up);
					NewSearchResult4DriLicAdapter.tempView = obj;
				}

			}
		});

	}

}
