/*
 * Builds a share poster as a vertical layout: a card inflated from a layout, with the app's QR
 * strip below it. Each set* method formats its data into a title and lines and hands them to show.
 * show rebuilds the card, marks the poster ready and calls the listener. draw measures and lays
 * out the chosen view at screen width itself, so a bitmap can be made even when the poster is not
 * on screen.
 */
package com.sellatia.fakao.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CampMission;
import com.sellatia.fakao.entry.CampResult;
import com.sellatia.fakao.entry.MyInfoInCamp;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.routercore.moduleservice.UserRouterService;

/**
 * The share poster of a mock exam or a camp: a card of the user's result (what the set* call
 * gave) over the app's QR strip. The listener hears when the poster is ready to draw;
 * {@link #createContentImage} draws the card alone, {@link #createViewImage} the card with the
 * QR strip.
 */
public class ShareMokaoView extends LinearLayout {

    final Activity activity;
    final OnImgLoadCompleteListener listener;
    final LinearLayout card;
    /**
     * False until the first set* call, and never reset afterwards.
     */
    boolean imgReady;

    public ShareMokaoView(Activity activity, OnImgLoadCompleteListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Inflated without attaching, then added first, so the card sits above the QR strip.
        card = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_share_mokao, this, false);
        addView(card);
        addView(new ShareBottomView(activity));
    }

    public void setMokaoData(MyMokaoBean mokaoBean) {
        show(String.valueOf(mokaoBean.getContent()), "总分 " + mokaoBean.getMyTotalScore());
    }

    public void setMyInfoIncamp(MyInfoInCamp info) {
        // The user's name becomes the title, followed by three lines for missions and score, score
        // rate, and rank.
        show(info.getUsername(), "已完成 " + info.getCompleteMission() + "  得分 " + info.getScoreString(), "得分率 " + info.getScoreRateString(), "超过 " + info.getRankPercentString() + " 的同学");
    }

    public void setCampResult(CampResult campResult) {
        show("训练营结营", "最终得分 " + campResult.getLastScore());
    }

    public void setCampMission(CampMission mission) {
        show(mission.getName(), "第" + mission.getPlanDay() + "天  得分 " + mission.getScoreString());
    }

    private void show(String title, String... lines) {
        card.removeAllViews();
        // The first line is always the user's display name, read at the moment show runs.
        addLine(UserRouterService.getUserShowName(), 14, false);
        addLine(title, 20, true);
        for (String line : lines) {
            addLine(line, 15, false);
        }
        // The listener runs synchronously inside the set* call, on the caller's thread, after the
        // card is filled.
        imgReady = true;
        if (listener != null) listener.onComplete();
    }

    private void addLine(String s, int sp, boolean bold) {
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_share_mokao_line, card, false);
        // Null text shows as empty.
        tv.setText(s == null ? "" : s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
        card.addView(tv);
    }

    public boolean isImgReady() {
        return imgReady;
    }

    public Bitmap createContentImage() {
        return draw(card);
    }

    public Bitmap createViewImage() {
        return draw(this);
    }

    private Bitmap draw(android.view.View view) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // An exact width and unspecified height let the view take all the height its content
        // needs.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // layout places the children at the measured sizes; draw would render nothing sensible
        // after measure alone.
        view.layout(0, 0, width, view.getMeasuredHeight());
        // At least 1 because createBitmap rejects a zero height, for example when the card has no
        // lines yet.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public interface OnImgLoadCompleteListener {
        void onComplete();
    }
}
