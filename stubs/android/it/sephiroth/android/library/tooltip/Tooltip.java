// Stands in for it.sephiroth.android.library.tooltip.Tooltip (sephiroth tooltip): a help bubble
// shown after a delay in a PopupWindow next to its anchor view, styled by the given TextView style,
// closed by touches as its close policy says or after its timeout.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builder collects the settings and make turns them into a TooltipView, whose show posts a delayed
 * task on the main looper that drops the bubble below the anchor and, when a close delay is set,
 * posts a second task that dismisses it.
 */
public final class Tooltip {

    public enum Gravity {
        BOTTOM
    }

    public static final class ClosePolicy {
        boolean inside;
        boolean outside;

        /**
         * The consume flag is ignored here, whereas in the library it decides whether the closing
         * touch is consumed.
         */
        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            inside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outside = close;
            return this;
        }
    }

    // The bubble does not float; the animation is accepted and left out.
    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public static final class Builder {
        View anchor;
        ClosePolicy closePolicy = new ClosePolicy();
        long closeDelay;
        long showDelay;
        CharSequence text;
        int maxWidth;
        int styleId;
        Typeface typeface;

        /**
         * The id is ignored, while the library keeps it to identify the tooltip.
         */
        public Builder(int id) {
        }

        public Builder anchor(View view, Gravity gravity) {
            // BOTTOM, the one gravity, shows the bubble below the anchor.
            this.anchor = view;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.closeDelay = milliseconds;
            return this;
        }

        public Builder showDelay(long milliseconds) {
            this.showDelay = milliseconds;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        // The bubble is drawn without an arrow.
        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        // The bubble is drawn without an overlay on the anchor.
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static final class TooltipView {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final PopupWindow popup;
        private final Builder builder;

        TooltipView(Context context, Builder builder) {
            this.builder = builder;
            TextView text = new TextView(context, null, 0, builder.styleId);
            text.setText(builder.text);
            if (builder.typeface != null) {
                text.setTypeface(builder.typeface);
            }
            if (builder.maxWidth > 0) {
                text.setMaxWidth(builder.maxWidth);
            }
            popup = new PopupWindow(context);
            popup.setContentView(text);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(builder.closePolicy.outside);
            if (builder.closePolicy.inside) {
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                    }
                });
            }
        }

        public void show() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (builder.anchor.getWindowToken() == null) {
                        return;
                    }
                    popup.showAsDropDown(builder.anchor);
                    if (builder.closeDelay > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hide();
                            }
                        }, builder.closeDelay);
                    }
                }
            }, builder.showDelay);
        }

        private void hide() {
            popup.dismiss();
        }
    }
}
