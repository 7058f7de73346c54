/*
 * Item touch listener for a RecyclerView that turns taps and long presses into onItemClick and
 * onItemLongClick calls with the view holder under the finger. Each event offered to
 * onInterceptTouchEvent goes to a gesture detector, whose listener maps the event's coordinates to
 * a child view and skips gestures that land outside any item. Subclasses override the two item
 * hooks, whose defaults only reject null.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import android.support.v4.view.GestureDetectorCompat;

import kotlin.jvm.internal.Intrinsics;

public abstract class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

	private final RecyclerView recyclerView;

	public RecyclerTouchListener(RecyclerView recyclerView) {
		Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
		this.recyclerView = recyclerView;
		gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
				new RecyclerGestureListener());

	}

	private final GestureDetectorCompat gestureDetector;

	// GestureDetector.OnGestureListener
	final class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent event){
			Intrinsics.checkParameterIsNotNull(event, "e");
			// findChildViewUnder returns null for a touch on empty space, so only a hit on an item
			// reaches onItemClick.
			View childView = (recyclerView.findChildViewUnder(event.getX(), event.getY()));

			if (childView != null) {
				RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
				onItemClick(vh);
			}
			
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event){
			Intrinsics.checkParameterIsNotNull(event, "e");
			View childView = (recyclerView.findChildViewUnder(event.getX(), event.getY()));
			if (childView != null) {
				RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
				onItemLongClick(vh);
			}
		}

		@Override
		public boolean onDown(MotionEvent event) {
			return super.onDown(event);
		}

	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		Intrinsics.checkParameterIsNotNull(rv, "rv");
		Intrinsics.checkParameterIsNotNull(e, "e");

		gestureDetector.onTouchEvent(e);
		// Returning false lets the RecyclerView and its children keep handling the event,
		// including scrolling; this listener only observes.
		return false;
	}

	@Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		gestureDetector.onTouchEvent(e);
	}

	@Override public void onRequestDisallowInterceptTouchEvent(boolean disallow) { }

	public void onItemClick(RecyclerView.ViewHolder viewHolder) {
		Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
	}

	public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
		Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
	}
}
