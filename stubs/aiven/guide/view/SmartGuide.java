// Stand-in for SmartGuide (aiven.guide.view): a first-use guide. Each layer dims the window, leaves a hole
// around a view and shows an intro picture beside it; taps on the hole, the picture or elsewhere go to the
// OnGuidClickListener (a true answer for elsewhere closes the layer).
package aiven.guide.view;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.layer.GuidView;

public class SmartGuide {

    public enum AlignX {
        ALIGN_LEFT, ALIGN_RIGHT
    }

    public enum AlignY {
        ALIGN_TOP, ALIGN_BOTTOM
    }

    public interface ClipBuilder {
        ViewRectClip build();
    }

    public interface IntroBuilder {
        IntroPanel build();
    }

    public abstract static class OnGuidClickListener {
        public abstract boolean emptyErrorClicked(SmartGuide guide);

        public abstract void clipClicked(SmartGuide guide, GuidView guidView, String tag);

        public abstract void introClicked(SmartGuide guide, GuidView guidView, String tag);

        /**
         * Called once the layer has left the window.
         */
        public void destroyed() {
        }
    }

    private final Activity activity;
    private final View root;
    private int baseColor = 0x99000000;
    private String layerTag;
    private ClipBuilder clipBuilder;
    private IntroBuilder introBuilder;
    private OnGuidClickListener listener;

    private SmartGuide(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    public static SmartGuide newGuide(Activity activity) {
        return new SmartGuide(activity, activity.getWindow().getDecorView());
    }

    public static SmartGuide newGuide(Fragment fragment) {
        Activity activity = fragment.requireActivity();
        View root = fragment.getView() != null ? fragment.getView() : activity.getWindow().getDecorView();
        return new SmartGuide(activity, root);
    }

    public SmartGuide initBaseColor(int color) {
        this.baseColor = color;
        return this;
    }

    public SmartGuide newLayer(String tag) {
        this.layerTag = tag;
        this.clipBuilder = null;
        this.introBuilder = null;
        return this;
    }

    public SmartGuide buildViewRectClip(ClipBuilder builder) {
        this.clipBuilder = builder;
        return this;
    }

    public SmartGuide buildIntroPanel(IntroBuilder builder) {
        this.introBuilder = builder;
        return this;
    }

    public SmartGuide setOnGuidClickListener(OnGuidClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        ViewRectClip clip = clipBuilder != null ? clipBuilder.build() : null;
        IntroPanel panel = introBuilder != null ? introBuilder.build() : null;
        RectF hole = clip != null ? clip.rectIn(activity, root) : null;
        RectF introRect = panel != null && hole != null ? panel.placeBeside(hole) : null;
        final String tag = layerTag;
        GuidView view = new GuidView(activity, baseColor, hole, clip != null ? clip.getRadius() : 0, introRect,
                panel != null && panel.getIntroRes() != 0 ? activity.getResources().getDrawable(panel.getIntroRes()) : null,
                new GuidView.TapListener() {
                    @Override
                    public void onTap(GuidView v, int where) {
                        if (listener == null) {
                            v.dismiss();
                        } else if (where == GuidView.TAP_CLIP) {
                            listener.clipClicked(SmartGuide.this, v, tag);
                        } else if (where == GuidView.TAP_INTRO) {
                            listener.introClicked(SmartGuide.this, v, tag);
                        } else if (listener.emptyErrorClicked(SmartGuide.this)) {
                            v.dismiss();
                        }
                    }
                });
        final OnGuidClickListener onDestroyed = listener;
        if (onDestroyed != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onDestroyed.destroyed();
                }
            });
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
