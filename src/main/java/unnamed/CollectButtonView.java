/*
 * FrameLayout that inflates a button layout and animates two of its parts horizontally. On its
 * first layout it records its width, shifts root_layout one width to the left and hides
 * shade_loading. animateSlideOut moves root_layout from minus its width back to zero,
 * animateSlideIn moves it from zero to minus its width, and animateShadeIn slides shade_loading in
 * from the left while swapping the label text and icon. Each animation reports its start or end to
 * the optional EventListener, and each listener detaches itself when it ends.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.view.ViewCompat;

import com.example.drawer.R;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.anko.Sdk25PropertiesKt;

public final class CollectButtonView extends FrameLayout {
    /**
     * Width captured on the first layout. Zero means layout has not happened yet and makes
     * onLayout do its one-time setup, so setRootWidth(0) would cause that setup to run again.
     */
    private int rootWidth;
    /**
     * Optional; every callback site checks it for null.
     */
    private unnamed.CollectButtonView.EventListener onEventListener;

    public final int getRootWidth() {
        return this.rootWidth;
    }

    public final void setRootWidth(int rootWidth) {
        this.rootWidth = rootWidth;
    }

    /**
     * Moves root_layout from minus the width to 0 over 500 ms; only the end is reported, through
     * onSlideOutEnd.
     */
    public final void animateSlideOut() {
        // The offset is read from getWidth() when the animation is built, so calling this before
        // layout gives a zero offset and no visible motion.
        unnamed.CollectButtonView.SlideOutAnimation slideOutAnimation = new unnamed.CollectButtonView.SlideOutAnimation();
        slideOutAnimation.setAnimationListener((Animation.AnimationListener) (new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation != null) {
                    // Clearing the listener drops the animation's reference to this anonymous
                    // listener, and through it to the view, once it has fired.
                    animation.setAnimationListener((Animation.AnimationListener) null);
                }

                EventListener listener = CollectButtonView.this.getOnEventListener();
                if (listener != null) {
                    listener.onSlideOutEnd();
                }

            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        }));
        ((FrameLayout) this.findViewById(ResourceIds.Id.root_layout)).startAnimation((Animation) slideOutAnimation);
    }

    /**
     * Moves root_layout from 0 to minus the width; both start and end are reported.
     */
    public final void animateSlideIn() {
        unnamed.CollectButtonView.SlideInAnimation slideInAnimation = new unnamed.CollectButtonView.SlideInAnimation();
        slideInAnimation.setAnimationListener((Animation.AnimationListener) (new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation != null) {
                    animation.setAnimationListener((Animation.AnimationListener) null);
                }

                EventListener listener = CollectButtonView.this.getOnEventListener();
                if (listener != null) {
                    listener.onSlideInEnd();
                }

            }

            @Override
            public void onAnimationStart(Animation animation) {
                EventListener listener = CollectButtonView.this.getOnEventListener();
                if (listener != null) {
                    listener.onSlideInStart();
                }

            }
        }));
        ((FrameLayout) this.findViewById(ResourceIds.Id.root_layout)).startAnimation((Animation) slideInAnimation);
    }

    public final void animateShadeIn() {
        // Building the animation already moves shade_loading off to the left and makes it visible,
        // before startAnimation runs.
        unnamed.CollectButtonView.ShadeSlideAnimation shadeSlideAnimation = new unnamed.CollectButtonView.ShadeSlideAnimation();
        shadeSlideAnimation.setAnimationListener((Animation.AnimationListener) (new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation != null) {
                    animation.setAnimationListener((Animation.AnimationListener) null);
                }

                // On end, the stored text and icon are applied before onShadeEnd, so the listener
                // sees the final label. On start, onShadeStart runs before the saving text is set.
                CollectButtonView.this.showStoredText();
                EventListener listener = CollectButtonView.this.getOnEventListener();
                if (listener != null) {
                    listener.onShadeEnd();
                }

            }

            @Override
            public void onAnimationStart(Animation animation) {
                EventListener listener = CollectButtonView.this.getOnEventListener();
                if (listener != null) {
                    listener.onShadeStart();
                }

                CollectButtonView.this.showSavingText();
            }
        }));
        ((LinearLayout) this.findViewById(ResourceIds.Id.shade_loading)).startAnimation((Animation) shadeSlideAnimation);
    }

    public final void showSavingText() {
        // Changes only the label text; the icon set in the constructor stays.
        TextView viewSaving = (TextView) this.findViewById(ResourceIds.Id.text_view);
        CharSequence charSequence = (CharSequence) "正在存放中";
        viewSaving.setText(charSequence);
    }


    public final void showStoredText() {
        TextView viewStored = (TextView) this.findViewById(ResourceIds.Id.text_view);
        CharSequence charSequenceStored = (CharSequence) "已进入抽屉";
        viewStored.setText(charSequenceStored);
        // Turns the label white and replaces its left icon.
        Sdk25PropertiesKt.setTextColor((TextView) this.findViewById(ResourceIds.Id.text_view), Color.parseColor("#ffffff"));
        Drawable drawable = this.getResources().getDrawable(R.drawable.icon_action_copy_word_ok, this.getResources().newTheme());
        // setCompoundDrawables draws with the drawables' current bounds, so the bounds are set to
        // the minimum size first; otherwise the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) this.findViewById(ResourceIds.Id.text_view)).setCompoundDrawables(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: a view 720 pixels wide sets rootWidth to 720 and root_layout's translationX to
        // -720. Later layouts only call super.
        if (this.rootWidth == 0) {
            // first layout: remember the width and park the content off-screen to the left
            this.rootWidth = right - left;
            super.onLayout(changed, left, top, right, bottom);
            ((FrameLayout) this.findViewById(ResourceIds.Id.root_layout)).setTranslationX(-(float) this.rootWidth);
            ((LinearLayout) this.findViewById(ResourceIds.Id.shade_loading)).setVisibility(View.INVISIBLE);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }

    }


    public final unnamed.CollectButtonView.EventListener getOnEventListener() {
        return this.onEventListener;
    }

    public final void setOnEventListener(unnamed.CollectButtonView.EventListener eventListener) {
        this.onEventListener = eventListener;
    }

    public CollectButtonView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflated with attachToRoot true, so root_layout, shade_loading and text_view become
        // descendants that findViewById can reach.
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_paste_collect_button, (ViewGroup) this, true);
        Drawable drawable = this.getResources().getDrawable(R.drawable.icon_action_copy_word_logo, this.getResources().newTheme());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) this.findViewById(ResourceIds.Id.text_view)).setCompoundDrawables(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
    }


    /**
     * Callbacks from the three animations; the slide-out animation reports only its end.
     */
    public interface EventListener {
        void onShadeStart();

        void onShadeEnd();

        void onSlideInStart();

        void onSlideInEnd();

        void onSlideOutEnd();
    }

    public final class ShadeSlideAnimation extends Animation {
        /**
         * Minus the view width at construction. The shade moves from this value to 0 as
         * interpolatedTime goes from 0 to 1.
         */
        private final int offsetX;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Intrinsics.checkParameterIsNotNull(t, "t");
            // Example: width 720 and interpolatedTime 0.5 give translationX -360.
            ViewCompat.setTranslationX(CollectButtonView.this
                    .findViewById(ResourceIds.Id.shade_loading), (float)this.offsetX * (1.0F - interpolatedTime));
        }


        @Override
        public boolean willChangeBounds() {
            return true;
        }


        public ShadeSlideAnimation() {
            // translationX is set twice, first to minus getWidth() and then to minus
            // getRootWidth(). The second value holds until the first frame applies offsetX, and
            // the shade becomes visible only after it has been moved.
            this.offsetX = -CollectButtonView.this.getWidth();
            ((LinearLayout) CollectButtonView.this.
                    findViewById(ResourceIds.Id.shade_loading)).setTranslationX(-CollectButtonView.this.getWidth());
            // 500 ms with a DecelerateInterpolator, the same as the two slide animations.
            this.setDuration((long) 500);
            this.setInterpolator((Interpolator) (new DecelerateInterpolator()));
            ((LinearLayout) CollectButtonView.this
                    .findViewById(ResourceIds.Id.shade_loading)).setTranslationX(-CollectButtonView.this.getRootWidth());
            ((LinearLayout) CollectButtonView.this
                    .findViewById(ResourceIds.Id.shade_loading)).setVisibility(View.VISIBLE);
        }
    }

    public final class SlideInAnimation extends Animation {
        /**
         * Minus the view width at construction; the slide-in animation ends here.
         */
        private final int offsetX;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Intrinsics.checkParameterIsNotNull(t, "t");
            // 0 at the start and minus the width at the end, so root_layout leaves to the left.
            ViewCompat.setTranslationX(CollectButtonView.this.findViewById(ResourceIds.Id.root_layout),
                    (float)this.offsetX * interpolatedTime);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        public SlideInAnimation() {
            this.offsetX = -CollectButtonView.this.getWidth();
            this.setDuration((long) 500);
            this.setInterpolator((Interpolator) (new DecelerateInterpolator()));
        }
    }

    public final class SlideOutAnimation extends Animation {
        private final int offsetX;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Intrinsics.checkParameterIsNotNull(t, "t");
            // Minus the width at the start and 0 at the end, so root_layout enters from the left
            // to its laid-out place.
            ViewCompat.setTranslationX(CollectButtonView
                    .this.findViewById(ResourceIds.Id.root_layout), (float)this.offsetX * (1.0F - interpolatedTime));
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        public SlideOutAnimation() {
            this.offsetX = -CollectButtonView.this.getWidth();
            this.setDuration((long) 500);
            this.setInterpolator((Interpolator) (new DecelerateInterpolator()));
        }
    }
}
