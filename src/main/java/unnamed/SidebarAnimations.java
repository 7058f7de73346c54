/*
 * Three sidebar animations on a root view. Each looks up its children by id on every frame and
 * splits interpolatedTime into phases that move, rotate or fade them. Offsets are computed once in
 * the constructor through DimensionUtils.Companion.dpToPx. SidebarOpenAnimation leaves the logo
 * shifted, the head turned to 360 degrees, the head text hidden and the figure icons lowered,
 * which are exactly the values SidebarFadeAnimation starts from. SidebarFadeAnimation ends at -330
 * degrees, which equals the open animation's starting 30 modulo 360. All three use
 * AccelerateInterpolator, so their phases split on interpolated rather than elapsed time.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only a holder for the three nested animation classes; it has no members of its own.
 */
public final class SidebarAnimations {

    /**
     * First half lifts the wechat icons, second half brings the logo back and fades the head text in.
     */
    public static final class SidebarWechatAnimation extends Animation {
        /**
         * Vertical lift of the two wechat icons, from dpToPx of 51.
         */
        private final int logoOffset;
        /**
         * Starting horizontal shift of the logo in the second half, from dpToPx of 59, the same
         * value the other two animations use as logoOffset.
         */
        private final int logoShift;
        private final int wechatOffset;
        /**
         * Root view searched for the animated children on every frame.
         */
        private final View view;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Intrinsics.checkParameterIsNotNull(t, "t");
            View root = this.view;
            // Under AccelerateInterpolator's default curve, t squared, interpolatedTime reaches
            // 0.5 after about 71 percent of the elapsed time, roughly 1414 of the 2000 ms.
            if (interpolatedTime <= (float) 0.5) {
                // Maps 0 to 0.5 onto 0 to 1, so both icons reach -logoOffset at the midpoint.
                float alpha = interpolatedTime * (float) 2;
                ((ImageView) root.findViewById(ResourceIds.Id.sidebar_wechat_logout)).setTranslationY((float) -this.logoOffset * alpha);
                ((ImageView) root.findViewById(ResourceIds.Id.sidebar_wechat_login)).setTranslationY((float) -this.logoOffset * alpha);
            } else {
                // The icons are pinned at their end value because no frame need land exactly on
                // 0.5. Example: interpolatedTime 0.75 gives alpha 0.5, so the logo sits at half of
                // logoShift, the head is at -180 degrees and the head text is half opaque.
                float alpha = ((float) 2 * (interpolatedTime - (float) 0.5));
                ((ImageView) root.findViewById(ResourceIds.Id.sidebar_wechat_logout)).setTranslationY((float) -this.logoOffset);
                ((ImageView) root.findViewById(ResourceIds.Id.sidebar_wechat_login)).setTranslationY((float) -this.logoOffset);
                ((FrameLayout) root.findViewById(ResourceIds.Id.sidebar_logo)).setTranslationX((float) this.logoShift * ((float) 1 - alpha));
                ((FrameLayout) root.findViewById(ResourceIds.Id.user_head)).setRotation((float) -360 * alpha);
                ((FrameLayout) root.findViewById(ResourceIds.Id.head_text)).setAlpha(alpha);
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        public SidebarWechatAnimation(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.view = view;
            DimensionUtils.Companion logoOffsetDimensions = DimensionUtils.Companion;
            Context context = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
            this.logoOffset = logoOffsetDimensions.dpToPx(context, 51);
            DimensionUtils.Companion logoShiftDimensions = DimensionUtils.Companion;
            Context context1 = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context1, "view.context");
            this.logoShift = logoShiftDimensions.dpToPx(context1, 59);
            DimensionUtils.Companion wechatOffsetDimensions = DimensionUtils.Companion;
            Context context2 = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context2, "view.context");
            this.wechatOffset = wechatOffsetDimensions.dpToPx(context2, 45);

            setDuration((long) 2000);
            setInterpolator(new AccelerateInterpolator());
        }
    }


    /**
     * First third resets the user figure, the rest slides the logo back and fades the head text in.
     */
    public static final class SidebarFadeAnimation extends Animation {
        private final int logoOffset;
        private final int eyesSmallOffset;
        private final int bodyOffset;
        private final int logoutOffset;
        private final int eyesOffset;
        private final View view;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Intrinsics.checkParameterIsNotNull(t, "t");
            // The first third returns the logout icon, eyes and body from their offsets to 0 as 1
            // - 3t falls from 1 to 0. After that they are pinned at exactly 0, since the last
            // first-phase frame may stop short of 1/3. (t - 1/3) * 3/2 then maps the rest onto 0
            // to 1. Example: t = 2/3 gives 0.5, so the logo is at half of logoOffset, the head is
            // at -165 degrees and the head text is half opaque.
            if (interpolatedTime <= 0.3333333333333333) {
                ((ImageView) view.findViewById(ResourceIds.Id.sidebar_wechat_logout)).setTranslationY(
                        (float) this.logoutOffset * (float) (1 - 3 * interpolatedTime));
                ((ImageView) view.findViewById(ResourceIds.Id.sidebar_user_eyes)).setTranslationY(
                        (float) this.eyesOffset * (float) (1 - 3 * interpolatedTime));
                ((ImageView) view.findViewById(ResourceIds.Id.sidebar_user_body)).setTranslationY(
                        (float) this.bodyOffset * (float) (1 - 3 * interpolatedTime));
            } else {
                ((ImageView) view.findViewById(ResourceIds.Id.sidebar_wechat_logout)).setTranslationY(0);
                ((ImageView) view.findViewById(ResourceIds.Id.sidebar_user_eyes)).setTranslationY(0);
                ((ImageView) view.findViewById(ResourceIds.Id.sidebar_user_body)).setTranslationY(0);
                ((FrameLayout) view.findViewById(ResourceIds.Id.sidebar_logo)).setTranslationX(
                        (float) logoOffset * (float) (
                                1
                                        - (interpolatedTime - 0.3333333333333333) * 3 / 2));
                ((FrameLayout) view.findViewById(ResourceIds.Id.user_head)).setRotation(
                        (float) -330 * (float) ((interpolatedTime - 0.3333333333333333) * 3 / 2));
                ((FrameLayout) view.findViewById(ResourceIds.Id.head_text)).setAlpha(
                        (float) ((interpolatedTime - 0.3333333333333333) * 3 / 2));
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        public SidebarFadeAnimation(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.view = view;
            DimensionUtils.Companion logoOffsetDimensions = DimensionUtils.Companion;
            Context context = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
            // Uses the same 59, 50, 50 and 55 dp values as SidebarOpenAnimation, so the starting
            // offsets match where that animation leaves the views.
            this.logoOffset = logoOffsetDimensions.dpToPx(context, 59);
            DimensionUtils.Companion eyesSmallOffsetDimensions = DimensionUtils.Companion;
            Context context1 = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context1, "view.context");
            this.eyesSmallOffset = eyesSmallOffsetDimensions.dpToPx(context1, 5);
            DimensionUtils.Companion logoutOffsetDimensions = DimensionUtils.Companion;
            Context context2 = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context2, "view.context");
            this.logoutOffset = logoutOffsetDimensions.dpToPx(context2, 50);
            DimensionUtils.Companion bodyOffsetDimensions = DimensionUtils.Companion;
            Context context3 = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context3, "view.context");
            this.bodyOffset = bodyOffsetDimensions.dpToPx(context3, 50);
            DimensionUtils.Companion eyesOffsetDimensions = DimensionUtils.Companion;
            Context context4 = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context4, "view.context");
            this.eyesOffset = eyesOffsetDimensions.dpToPx(context4, 55);

            // 1500 ms, between the other two animations' durations.
            setDuration((long) 1500);
            setInterpolator(new AccelerateInterpolator());
        }
    }

    /**
     * Runs in three phases: logo and head, then the eyes, then the logout icon and user figure move down.
     */
    public static final class SidebarOpenAnimation extends Animation {
        private final int logoOffset;
        private final int eyesSmallOffset;
        private final int logoutOffset;
        private final int bodyOffset;
        private final int eyesOffset;
        private final View view;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Intrinsics.checkParameterIsNotNull(t, "t");
            View root = this.view;
            // Three equal phases of interpolated time. Later phases pin the end values of earlier
            // ones, because frames may skip a boundary.
            if (interpolatedTime <= 0.3333333333333333) {
                // Phase 1 maps 0 to 1/3 onto 0 to 1. The logo slides right to logoOffset, the head
                // turns from 30 to 360 degrees and the head text fades out; the eyes, logout icon
                // and body are not touched.
                float alpha = interpolatedTime * (float) 3;
                ((FrameLayout) root.findViewById(ResourceIds.Id.sidebar_logo)).setTranslationX(
                        (float) this.logoOffset * alpha);
                ((FrameLayout) root.findViewById(ResourceIds.Id.user_head)).setRotation(
                        (float) 330 * alpha + (float) 30);
                ((FrameLayout) root.findViewById(ResourceIds.Id.head_text)).setAlpha(
                        (float) 1 - alpha);
            } else if (interpolatedTime <= 0.6666666666666666) {
                ((FrameLayout) root.findViewById(ResourceIds.Id.sidebar_logo)).setTranslationX(
                        (float) this.logoOffset);
                ((FrameLayout) root.findViewById(ResourceIds.Id.head_text)).setAlpha(0);
                ((FrameLayout) root.findViewById(ResourceIds.Id.user_head)).setRotation(360);
                ((ImageView) root.findViewById(ResourceIds.Id.sidebar_user_eyes)).setTranslationY(
                        (float) -this.eyesSmallOffset
                                * ((interpolatedTime - (float) 0.33333334) * (float) 3));
            } else {
                // Phase 2 lifts the eyes linearly to -eyesSmallOffset. Phase 3 maps 2/3 to 1 onto
                // 0 to 1 and lowers the logout icon, eyes and body to their full offsets. Here the
                // eyes start again from 0, not from their lifted position.
                float alpha = (interpolatedTime - (float) 0.6666667) * (float) 3;
                ((ImageView) root.findViewById(ResourceIds.Id.sidebar_wechat_logout))
                        .setTranslationY((float) this.logoutOffset * alpha);
                ((ImageView) root.findViewById(ResourceIds.Id.sidebar_user_eyes))
                        .setTranslationY((float) this.eyesOffset * alpha);
                ((ImageView) root.findViewById(ResourceIds.Id.sidebar_user_body))
                        .setTranslationY((float) this.bodyOffset * alpha);
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }


        public SidebarOpenAnimation(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.view = view;
            DimensionUtils.Companion logoOffsetDimensions = DimensionUtils.Companion;
            Context context = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
            this.logoOffset = logoOffsetDimensions.dpToPx(context, 59);
            DimensionUtils.Companion eyesSmallOffsetDimensions = DimensionUtils.Companion;
            Context context1 = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context1, "view.context");
            this.eyesSmallOffset = eyesSmallOffsetDimensions.dpToPx(context1, 5);
            DimensionUtils.Companion logoutOffsetDimensions = DimensionUtils.Companion;
            Context context2 = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context2, "view.context");
            this.logoutOffset = logoutOffsetDimensions.dpToPx(context2, 50);
            DimensionUtils.Companion bodyOffsetDimensions = DimensionUtils.Companion;
            Context context3 = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context3, "view.context");
            this.bodyOffset = bodyOffsetDimensions.dpToPx(context3, 50);
            DimensionUtils.Companion eyesOffsetDimensions = DimensionUtils.Companion;
            Context context4 = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context4, "view.context");
            this.eyesOffset = eyesOffsetDimensions.dpToPx(context4, 55);

            // 1200 ms, the shortest of the three animations.
            setDuration((long) 1200);
            setInterpolator(new AccelerateInterpolator());
        }
    }
}
