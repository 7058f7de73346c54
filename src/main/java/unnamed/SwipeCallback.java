/*
 * ItemTouchHelper callback for dragging rows up or down to reorder them. Swiping and long-press
 * drag start are both turned off, so a drag begins only when other code asks the helper to start
 * one. While a row is held, its menu_item_layout frame shows a fixed colour. The optional
 * SwipeListener is told when the drag starts, where the row's top is while it moves and when it
 * ends, and it decides whether a drop over another row is allowed.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.FrameLayout;

import com.example.drawer.R;

import org.jetbrains.anko.Sdk25PropertiesKt;

public class SwipeCallback extends ItemTouchHelper.Callback {

	/**
	 * Optional: with none set, the hooks are skipped and onMove refuses every move.
	 */
	private SwipeListener listener;
	@Override public boolean isLongPressDragEnabled() { return false; }

	@Override public boolean isItemViewSwipeEnabled() { return false; }

	public final void setListener(SwipeListener value) { this.listener = value;}

	@Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

	/**
	 * Set when a drag starts and cleared at the next idle state, so a restore happens at most once
	 * per drag.
	 */
	private RecyclerView.ViewHolder selectedViewHolder;
	/**
	 * The frame's background captured at drag start; it only decides which colour the frame gets
	 * back when the drag ends.
	 */
	private Drawable backgroundDrawable;

	/**
	 * A drag saves the row's background and greys the row while it is held.
	 */
	@Override public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
			View itemView = viewHolder.itemView;
			selectedViewHolder = viewHolder;
			backgroundDrawable = ((FrameLayout) itemView.findViewById(R.id.menu_item_layout)).getBackground();
			((FrameLayout) itemView.findViewById(R.id.menu_item_layout)).setBackgroundColor(Color.parseColor("#4F4F4F"));
			if(listener != null){listener.onSwipeStart(viewHolder);}
		}
		super.onSelectedChanged(viewHolder, actionState);

		// At idle, the restore uses the stored holder rather than the argument, and onSwipeEnd is
		// called even when no drag was recorded.
		if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
			if (selectedViewHolder != null) {
				View itemView = selectedViewHolder.itemView;
				if (backgroundDrawable != null) {
					Sdk25PropertiesKt.setBackgroundColor((FrameLayout) itemView.findViewById(R.id.menu_item_layout), Color.parseColor("#EF5060"));
				} else {
					((FrameLayout) itemView.findViewById(R.id.menu_item_layout)).setBackground(null);
				}
				backgroundDrawable = null;
				selectedViewHolder = null;
			}
			if(listener != null){listener.onSwipeEnd(viewHolder);}
		}
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
		return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
	}

	@Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		if(listener != null){return listener.canDropOver(recyclerView, viewHolder, target);}
		return false;
	}

	@Override
	public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
		if (viewHolder != null) {
			// The row's visible top is its layout top plus the drag translation, e.g. top 120 px
			// with translation -30 px reports 90; the threshold itself stays the default.
			float rowTop = viewHolder.itemView.getTop() + viewHolder.itemView.getTranslationY();
			if(listener != null){listener.onSwipeMove(rowTop);}
		}

		return super.getMoveThreshold(viewHolder);
	}

	//не прокручиваем, если элемент вышел за край больше чем на 46dp
	@Override
	public int interpolateOutOfBoundsScroll(final RecyclerView recyclerView,
	                                        final int viewSize,
	                                        final int viewSizeOutOfBounds,
	                                        final int totalSize,
	                                        final long msSinceStartScroll) {

		// Once the row is more than 46 dp past the edge, 0 is returned and auto-scroll stops; up
		// to that point the default speed curve applies.
		int maxOutOfBounds = DimensionUtils.Companion.dpToPx(recyclerView.getContext(), 46);
		if (viewSizeOutOfBounds > maxOutOfBounds) {
			return 0;
		}

		return super.interpolateOutOfBoundsScroll(recyclerView,
				viewSize,
				viewSizeOutOfBounds,
				totalSize,
				msSinceStartScroll);
	}

	public interface SwipeListener {
		void onSwipeStart(RecyclerView.ViewHolder viewHolder);

		void onSwipeMove(float y);

		boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target);

		void onSwipeEnd(RecyclerView.ViewHolder viewHolder);
	}
}
