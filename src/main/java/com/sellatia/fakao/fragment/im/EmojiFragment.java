/*
 * Shows one page of a 21-cell emoji keyboard. The page index passed to getFragment picks one of
 * three fixed lists of 20 emoji names. The adapter draws each name's emoji, with a delete icon in
 * the last cell, and taps go to the listener set through setListener. Cell size comes from the
 * screen width, and grid padding and spacing come from the saved keyboard height.
 */
package com.sellatia.fakao.fragment.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.AssetsUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;

public class EmojiFragment extends BaseFragment {
    GridView gridView;
    int width;
    Adapter adapter;
    OnEmojiClickListener listener;

    /**
     * The three pages of names; each holds exactly 20 entries, one for each emoji cell before the
     * delete cell.
     */
    String[] name,
            name1 = {"哈哈", "傻笑", "笑哭", "大笑", "呵呵", "花心", "爱你", "帅气", "眼发光", "星星眼", "生气", "挑眉", "微笑", "不开心", "懵了", "翻白眼", "打哈气", "闭嘴", "恐怖", "吃惊"},
            name2 = {"难过", "不在状态", "不舒服", "中毒了", "吐了", "生病", "大小眼", "捂嘴", "说谎", "嘘", "忧愁", "得意", "痴呆", "尴尬", "伤心", "擦眼泪", "大哭", "发怒", "红脸", "骂脏话"},
            name3 = {"奋斗", "惊吓", "财迷", "学痴", "天堂", "魔鬼", "心碎", "大便", "赞", "ok", "丢脸男", "丢脸女", "放松男", "放松女", "举手男", "举手女", "拒绝男", "拒绝女", "无所谓男", "无所谓女"};

    /**
     * The page index travels in the arguments so it is still there when the fragment is recreated;
     * it must be 0, 1 or 2, or the array lookup in onCreateView throws.
     */
    public static EmojiFragment getFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        EmojiFragment e = new EmojiFragment();
        e.setArguments(bundle);
        return e;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, container, false);

        int position = getArguments().getInt("position");
        name = new String[][]{name1, name2, name3}[position];
        gridView = view.findViewById(R.id.grid);

        // Usable grid width is the screen width minus 80dp; each cell is a width / 7 square, so a
        // 980px width gives 140px cells.
        width = DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 80);
        adapter = new Adapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The last position is the delete cell and has no entry in name; every other
                    // position maps straight to name[position].
                    if (position == adapter.getCount() - 1) {
                        listener.onDelete();
                    } else {
                        listener.onClick(name[position]);
                    }
                }
            }
        });

        // Vertical space left after a 50dp strip and three rows of cells (width * 3 / 7). For
        // example, keyboard 800px, 50dp = 150px and width 980px give slide = 800 - 150 - 420 =
        // 230, so top padding 76, bottom padding 30 and vertical spacing 920 / 15 / 2 = 30 with
        // integer division.
        int slide = SharedPreferencesUtil.getKeyboardHeight(getActivity()) - DeviceUtil.dp2px(getActivity(), 50) - width * 3 / 7;

        gridView.setHorizontalSpacing(DeviceUtil.dp2px(getActivity(), 10));
        gridView.setPadding(0, slide / 3, 0, slide * 2 / 15);
        gridView.setVerticalSpacing(slide * 4 / 15 / 2);

        return view;
    }

    /**
     * Returns this so it can be chained after getFragment; until a listener is set, taps are
     * ignored.
     */
    public EmojiFragment setListener(OnEmojiClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnEmojiClickListener {
        void onClick(String str);

        void onDelete();
    }

    class Adapter extends BaseAdapter {

        // 20 emojis plus the delete button in the last cell
        @Override
        public int getCount() {
            return 21;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on each call; convertView is not reused.
            ImageView iv = new ImageView(getActivity());

            iv.setLayoutParams(new AbsListView.LayoutParams(width / 7, width / 7));
            if (position == getCount() - 1) {
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iv.setImageResource(R.drawable.emoji_delete);
            } else {
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setImageDrawable(AssetsUtil.getEmoji(getActivity(), name[position], 104));
            }
            return iv;
        }
    }
}
