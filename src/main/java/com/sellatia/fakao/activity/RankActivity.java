/*
 * Shows the user's leaderboard from a ranking passed in as a JSON string, with the user's own rank
 * and score in a header above the first entry. onCreate parses the extra into the shared
 * `rankBean` field and attaches the adapter only when the list has entries. Otherwise the list's
 * empty view shows. Each bound row reads `rankBean` again, and a `Holder` stored as each row
 * view's tag caches that row's child views. Two seconds after creation, a posted task animates the
 * date-range banner's height down to zero.
 */
package com.sellatia.fakao.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.RankBean;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

public class RankActivity extends BaseActivity {
    TitleView titleView;
    ListView  listView;
    RankBean  rankBean;
    EmptyView emptyView;
    View      timeLayout;
    TextView  timeRank;
    TextView  updateTime;

    /**
     * The ranking travels as a JSON string under the "data" extra, which onCreate parses back into
     * a RankBean.
     */
    public static void startInstanceActivity(Context parent, String data) {
        Intent myIntent = new Intent();
        myIntent.putExtra("data", data);
        myIntent.setClass(parent, RankActivity.class);
        parent.startActivity(myIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        rankBean = JSON.parseObject(getIntent().getStringExtra("data"), RankBean.class);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);

        timeLayout = findViewById(R.id.time_layout);
        timeRank = findViewById(R.id.time_rank);
        updateTime = findViewById(R.id.update_time);

        titleView.setTitle("我的榜单");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Registering the empty view makes the list show it whenever no adapter is attached, which
        // is the case when the ranking has no entries.
        listView.setEmptyView(emptyView);

        emptyView.setEmpty();

        // The adapter is attached only with at least one entry, so Adapter.getCount and the header
        // row always find a non-empty list.
        if (rankBean != null && rankBean.getRankList() != null && rankBean.getRankList().size() > 0) {
            listView.setAdapter(new Adapter());

            String rankTime = "";
            // Start and end values of 10 or more characters are cut to their first 10, and shorter
            // ones are used whole. For example, two 19-character timestamps become "first10 ~
            // first10".
            if (!TextUtils.isEmpty(rankBean.getRankStartTime()) && rankBean.getRankStartTime().length() >= 10) {
                rankTime = rankBean.getRankStartTime().substring(0, 10);
            } else {
                rankTime = rankBean.getRankStartTime();
            }

            if (!TextUtils.isEmpty(rankBean.getRankEndTime()) && rankBean.getRankEndTime().length() >= 10) {
                rankTime = rankTime + " ~ " + rankBean.getRankEndTime().substring(0, 10);
            } else {
                rankTime = rankTime + " ~ " + rankBean.getRankEndTime();
            }

            timeRank.setText(rankTime);
        }

        //隐藏时间
        timeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task runs whether or not the list had entries, so the banner collapses in
                // both cases.
                if (timeLayout == null) {
                    return;
                }

                // The starting height is read when the task runs, two seconds after posting, so it
                // is the laid-out height and not 0. A 120-pixel banner is animated from 120 down
                // to 0 over one second.
                int start = timeLayout.getHeight();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(start, 0);
                valueAnimator.setDuration(1000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (timeLayout != null) {
                            // Each frame writes the animated value into the layout params and
                            // requests a layout, which is what actually shrinks the view.
                            int h = (Integer) animation.getAnimatedValue();
                            timeLayout.getLayoutParams().height = h;
                            timeLayout.requestLayout();
                        }
                    }
                });
                valueAnimator.start();

            }
        }, 2000);
    }

    /**
     * Builds one row per ranking entry, with row 0 also carrying the current user's summary block.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rankBean.getRankList().size();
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
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(RankActivity.this).inflate(R.layout.item_rank, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Row 0 shows the user's block, and every other row hides it explicitly, because a
            // recycled view may come from row 0.
            if (position == 0) {
                holder.myLayout.setVisibility(View.VISIBLE);

                // A score of 0 is shown as placeholder text rather than the number.
                holder.myPoint.setText(rankBean.getUserScore() == 0 ? "暂无" : String.valueOf(rankBean.getUserScore()));

                // Ranks map as follows: 0 or below shows placeholder text, 1 to 1499 shows the
                // number, and 1500 or more shows "1500+". For example, 1499 gives "1499" and 1500
                // gives "1500+".
                if (rankBean.getUserRank() <= 0) {
                    holder.myRank.setText("暂无");
                } else if (rankBean.getUserRank() < 1500) {
                    holder.myRank.setText(String.valueOf(rankBean.getUserRank()));
                } else {
                    holder.myRank.setText("1500+");
                }

                holder.myName.setText(rankBean.getUsername());

                // When the avatar field is empty, the avatar falls back to the OAuth avatar. Entry
                // rows below use the same rule.
                String avatar = TextUtils.isEmpty(rankBean.getAvatar()) ? rankBean.getOauthAvatar() : rankBean.getAvatar();
                Glide.with(RankActivity.this).load(avatar).apply(GlideOption.getAvatarOpt()).into(holder.myLogo);

                holder.myVip.setVisibility(View.GONE);

                // Ranks 1 to 3 get their own ring and label images. Any other rank hides both and
                // shows the VIP badge only if the current user is a VIP.
                switch (rankBean.getUserRank()) {
                    case 1:
                        holder.circle.setImageResource(R.drawable.rank1_bg);
                        holder.myRankText.setImageResource(R.drawable.rank1_text);
                        break;
                    case 2:
                        holder.circle.setImageResource(R.drawable.rank2_bg);
                        holder.myRankText.setImageResource(R.drawable.rank2_text);
                        break;
                    case 3:
                        holder.circle.setImageResource(R.drawable.rank3_bg);
                        holder.myRankText.setImageResource(R.drawable.rank3_text);
                        break;
                    default:
                        holder.circle.setVisibility(View.GONE);
                        holder.myRankText.setVisibility(View.GONE);

                        holder.myVip.setVisibility(UserRouterService.userIsOneVip() ? View.VISIBLE : View.GONE);
                        break;
                }
            } else {
                holder.myLayout.setVisibility(View.GONE);
            }

            // The last row shows the bottom text instead of the divider. In a one-entry list, row
            // 0 gets both the header and this footer.
            if (position == rankBean.getRankList().size() - 1) {
                holder.bottomText.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.bottomText.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            }

            RankBean.RankListBean bean = rankBean.getRankList().get(position);
            holder.userName.setText(bean.getUsername());
            holder.userPoint.setText(String.valueOf(bean.getScore()));

            String avatar = TextUtils.isEmpty(bean.getAvatar()) ? bean.getOauthAvatar() : bean.getAvatar();
            Glide.with(RankActivity.this).load(avatar).apply(GlideOption.getAvatarOpt()).into(holder.userLogo);

            // The badge and label depend on the current user's VIP status, not on the entry, so
            // every row shows the same state.
            holder.userVip.setVisibility(UserRouterService.userIsOneVip() ? View.VISIBLE : View.GONE);

            holder.rankLabel.setText(UserRouterService.userIsOneVip() ? "vip排名" : "排名");

            // The text is cleared first because a recycled row may still hold a number. Positions
            // 0 to 2 keep it empty and show a medal background.
            holder.rankNum.setText("");
            switch (position) {
                case 0:
                    holder.rankNum.setBackgroundResource(R.drawable.rank_1);
                    break;
                case 1:
                    holder.rankNum.setBackgroundResource(R.drawable.rank_2);
                    break;
                case 2:
                    holder.rankNum.setBackgroundResource(R.drawable.rank_3);
                    break;
                // Later positions drop the background and show a 1-based number, so position 3
                // shows "4".
                default:
                    holder.rankNum.setBackground(null);
                    holder.rankNum.setText(String.valueOf(position + 1));
                    break;
            }

            return convertView;
        }
    }

    /**
     * Holds the child views looked up once when a row is inflated. The holder is stored as the row
     * view's tag so recycled rows skip findViewById.
     */
    class Holder {
        TextView  myRank;
        TextView  myName;
        TextView  myPoint;
        TextView  rankNum;
        TextView  userName;
        TextView  userPoint;
        ImageView myLogo;
        ImageView circle;
        ImageView myRankText;
        ImageView userLogo;
        View      myLayout;
        View      rankLayout;
        View      line;
        View      bottomText;
        ImageView myVip;
        ImageView userVip;
        TextView  rankLabel;

        public Holder(View view) {
            super();
            myRank = view.findViewById(R.id.my_rank_num);
            myName = view.findViewById(R.id.my_name);
            myPoint = view.findViewById(R.id.rank_point);

            rankNum = view.findViewById(R.id.rank_num);
            userName = view.findViewById(R.id.user_name);
            userPoint = view.findViewById(R.id.user_point);

            myLogo = view.findViewById(R.id.logo);
            circle = view.findViewById(R.id.rank_circle);
            myRankText = view.findViewById(R.id.my_rank_text);

            userLogo = view.findViewById(R.id.user_logo);

            myLayout = view.findViewById(R.id.my_layout);
            rankLayout = view.findViewById(R.id.rank_layout);

            line = view.findViewById(R.id.bottom_line);
            bottomText = view.findViewById(R.id.bottom_text);

            myVip = view.findViewById(R.id.my_vip);
            userVip = view.findViewById(R.id.user_vip);

            rankLabel = view.findViewById(R.id.rank_label);
        }

    }
}
