/*
 * Item binder for a list row that shows one VoiceItem's title. createView inflates the item_voice
 * layout without attaching it, and bind casts the bound object to VoiceItem and writes its title
 * into the row's text_voice_title view through the holder from ItemBinder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.drawer.R;
import com.example.drawer.view.reusable.PrevHideTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VoiceAdapter extends ItemBinder {
	@Override
	public void bind(Object o) {
		// An object that is not a VoiceItem throws ClassCastException here.
		bindVoice((VoiceItem) o);
	}

	public void bindVoice(VoiceItem vo) {
		Intrinsics.checkParameterIsNotNull(vo, "vo");
		((PrevHideTextView)super.holder().itemView.findViewById(R.id.text_voice_title)).setText(vo.getTitle());
	}

	@Override
	public void onBind(int position, Object o) {
		super.onBind(position, o);
	}

	public static final class VoiceItem {
		/**
		 * Never null, because both the constructor and the setter reject null.
		 */
		private String title;

		public final String getTitle() {
			return this.title;
		}

		public final void setTitle(String title) {
			Intrinsics.checkParameterIsNotNull(title, "<set-?>");
			this.title = title;
		}

		public VoiceItem(String title) {
			Intrinsics.checkParameterIsNotNull(title, "title");
			this.title = title;
		}

		public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

		public static final class Companion {
			/**
			 * Gives an item whose title is an empty string rather than null.
			 */
			public static VoiceItem createEmpty() {
				return new VoiceItem("");
			}

			private Companion() {
			}

			public Companion(DefaultConstructorMarker marker) {
				this();
			}
		}
	}

	public static final Companion companion = new Companion((DefaultConstructorMarker) null);

	public static final class Companion {

	private Companion() {}

	public Companion(DefaultConstructorMarker marker) {
		this();
	}
}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		Intrinsics.checkParameterIsNotNull(parent, "parent");
		// Passing false returns the row unattached, so parent only supplies layout parameters.
		return inflater.inflate(R.layout.item_voice, parent, false);
	}
}
