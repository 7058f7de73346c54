/*
 * Touch listener for a floating action button that reports raw up, move and cancel actions to
 * subclass hooks and also feeds each event to a gesture detector. The detector's listener turns
 * down, single-tap-up and long-press gestures into onFabDown, onTap and onFabLongPress, so a
 * subclass implements all six hooks. onTouch returns whatever the detector reports.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import android.support.v4.view.GestureDetectorCompat;

import kotlin.jvm.internal.Intrinsics;

public abstract class FabTouchListener implements View.OnTouchListener {
	private final View fab;
	private final GestureDetectorCompat gestureDetector;


	@Override public boolean onTouch(View v, MotionEvent event) {
		Intrinsics.checkParameterIsNotNull(v, "v");
		Intrinsics.checkParameterIsNotNull(event, "event");
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				onActionUp();
				break;
			case MotionEvent.ACTION_MOVE:
				onMove(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				onCancel();
				break;
			default:
				break;
		}
		// The switch runs first, so the raw hooks fire before any gesture callback for the same
		// event.
		return gestureDetector.onTouchEvent(event);
	}

	public abstract void onMove(MotionEvent event);

	public abstract void onTap();

	public abstract void onFabLongPress(MotionEvent event);

	public abstract void onActionUp();

	public abstract void onFabDown();

	public abstract void onCancel();

	public FabTouchListener(View fabBtn) {
		Intrinsics.checkParameterIsNotNull(fabBtn, "fabBtn");
		fab = fabBtn;
		gestureDetector = new GestureDetectorCompat(fab.getContext(), new FabGestureListener());
	}

	final class FabGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override public boolean onSingleTapUp(MotionEvent event) {
			Intrinsics.checkParameterIsNotNull(event, "e");
			onTap();
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			Intrinsics.checkParameterIsNotNull(event, "e");
			onFabLongPress(event);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			onFabDown();
			return super.onDown(e);
		}
	}
}
