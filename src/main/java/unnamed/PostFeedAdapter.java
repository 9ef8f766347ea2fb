/*
 * Binds a list of PostInfoBean posts to RecyclerView rows, each of which shows either a native ad
 * or a post. A post row has an owner header, like count, caption, relative time and a swipeable
 * pager of notes. Rows whose type is "AD_FEED" show the NativeAdLoader ad only when one is ready,
 * and Glide preloading skips them. Other rows have their first note's image preloaded through
 * ListPreloader. Taps are forwarded to the OnPostActionListener, and each row's pager is sized
 * from the post's aspect ratio and the displayWidth passed to the constructor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.FeedFragment;
import velsatia.storydownloader.instastorysaver.myview.ExpandableTextView;
import velsatia.storydownloader.instastorysaver.myview.MyViewPager;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostInfoBean;
import velsatia.storydownloader.instastorysaver.util.DateUtil;
import velsatia.storydownloader.instastorysaver.util.GlideImageLoader;

public class PostFeedAdapter extends RecyclerView.Adapter<PostFeedAdapter.PostViewHolder> implements ListPreloader.PreloadModelProvider<PostInfoBean> {

    /**
     * Kept by reference; a null list gives zero rows in getItemCount.
     */
    private List<PostInfoBean> posts;
    Context context;
    OnPostActionListener actionListener;
    /**
     * Width in pixels that each pager fills; it is used to derive the pager height in
     * onBindViewHolder.
     */
    private int displayWidth;
    /**
     * Used only to obtain the hosting Activity when showing a native ad.
     */
    private FeedFragment activity;
    /**
     * Applied to a caption at bind time, so rows bound before setLabelClickListener keep the
     * earlier listener until they are bound again.
     */
    private ExpandableTextView.OnLinkClickListener labelClickListener;

    /**
     * The row's actions: the header opens the owner, the comment icon reposts to the service's
     * app (onPostShare), the save icon downloads with the icon's place in the window, where the
     * fly-to-history animation starts (onPostPreview), and the share icon shares (onPostDownload).
     */
    public interface OnPostActionListener {
        void onOwnerClick(OwnerBean owner);

        void onPostShare(PostInfoBean post);

        void onPostPreview(PostInfoBean post, int x, int y);

        void onPostDownload(PostInfoBean post);
    }


    public PostFeedAdapter(FeedFragment activity, Context context, List<PostInfoBean> posts, int displayWidth) {
        this.activity = activity;
        this.context = context;
        this.posts = posts;
        this.displayWidth = displayWidth;
    }


    @Override
    public int getItemCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public List<PostInfoBean> getPreloadItems(int position) {
        Log.e("MILO", position + " ");
        // Returns a one-element view of the post at this position; position must be below
        // getItemCount or subList throws.
        return posts.subList(position, position + 1);
    }

    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull PostInfoBean postBean) {
        // This is an ad view
        if ("AD_FEED".equals(postBean.getType())) {
            // A null builder makes ListPreloader skip this item.
            return null;
        }

        // Non-ad posts must have at least one note, and only the first note's image is preloaded.
        Log.e("MILO", postBean.getNoteArray().get(0).getImageUrl());
        return Glide.with(context)
                .load(postBean.getNoteArray().get(0).getImageUrl())
                .error(GlobalFlags.secondaryThemeDrawable)
                .placeholder(GlobalFlags.primaryThemeDrawable);
    }

    public void setLabelClickListener(ExpandableTextView.OnLinkClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
    }

    /**
     * Views are looked up once here. pageListener remembers the listener attached to this row's
     * pager so that the next bind can remove it.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headerLayout;
        CircleImageView avatarView;
        AppCompatTextView usernameView;
        LinearLayout captionLayout;
        ExpandableTextView captionView;
        AppCompatTextView timeView;
        MyViewPager notePager;
        AppCompatTextView pageIndexView;

        AppCompatTextView likeCountView;
        AppCompatTextView likeLabelView;
        AppCompatImageView likeIconView;

        AppCompatImageView commentIconView;
        AppCompatImageView shareIconView;
        AppCompatImageView saveIconView;
        AppCompatImageButton moreButton;

        LinearLayout adLayout;
        LinearLayout postLayout;
        ViewPager.OnPageChangeListener pageListener;


        public PostViewHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.layout_header);
            captionLayout = itemView.findViewById(R.id.layout_caption);

            avatarView = itemView.findViewById(R.id.image_avatar);
            usernameView = itemView.findViewById(R.id.text_username);

            pageIndexView = itemView.findViewById(R.id.text_page_index);

            likeCountView = itemView.findViewById(R.id.text_like_cnt);
            likeLabelView = itemView.findViewById(R.id.text_like_lbl);
            captionView = itemView.findViewById(R.id.text_caption);
            timeView = itemView.findViewById(R.id.text_time_hint);
            likeIconView = itemView.findViewById(R.id.image_like);
            commentIconView = itemView.findViewById(R.id.image_comment);
            shareIconView = itemView.findViewById(R.id.image_share);
            saveIconView = itemView.findViewById(R.id.image_save);
            moreButton = itemView.findViewById(R.id.btn_more);
            notePager = itemView.findViewById(R.id.view_pager);

            adLayout = itemView.findViewById(R.id.ad_layout);
            postLayout = itemView.findViewById(R.id.post_layout);
        }
    }


    @Override
    public PostFeedAdapter.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root view's layout_* attributes. viewType is
        // ignored because ad rows and post rows share this layout and onBindViewHolder switches
        // between them.
        @SuppressLint("InflateParams") View cell = LayoutInflater.from(context).inflate(R.layout.cell_post_feed, null);
        return new PostViewHolder(cell);
    }

    /**
     * The click lambdas read this field when a tap happens, so a listener set after binding still
     * receives taps; while it is null, the buttons do nothing.
     */
    public void setActionListener(OnPostActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(PostViewHolder holder, final int position) {
        final PostInfoBean postBean = posts.get(position);

        // Reset these ad related layout for reusing.
        holder.adLayout.setVisibility(View.GONE);
        // Both layouts start hidden so that a recycled row shows nothing left over from its
        // previous item; the code below reveals exactly one of them.
        holder.postLayout.setVisibility(View.GONE);

      	// This is an ad view
        if ("AD_FEED".equals(postBean.getType())) {
            try {
                // If no ad is ready, the row stays empty with both layouts hidden.
                if (NativeAdLoader.getInstance().isAdReady()) {
                    holder.adLayout.setVisibility(View.VISIBLE);
                    NativeAdLoader.getInstance().showAd(activity.getActivity(), holder.adLayout);
                }
            } catch (Exception e) {
                // An exception from the ad loader is only printed, leaving the row as already set
                // up.
                e.printStackTrace();
            }
            // Ad rows skip all post binding.
            return;
        }

        holder.postLayout.setVisibility(View.VISIBLE);

        final OwnerBean ownerBean = postBean.getOwner();
        // A non-ad post must have an owner, because getOwner() is dereferenced without a check.
        GlideImageLoader.loadCircleImageShared(context, ownerBean.getProfileUrl(), holder.avatarView);
        holder.usernameView.setText(ownerBean.getUsername());
        // The lambda captures this bind's owner, and the next bind on this holder replaces it.
        holder.headerLayout.setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onOwnerClick(ownerBean);
            }
        });

        // All three views are reset to visible because a recycled row may have hidden them for a
        // negative count.
        holder.likeIconView.setVisibility(View.VISIBLE);
        holder.likeCountView.setVisibility(View.VISIBLE);
        holder.likeLabelView.setVisibility(View.VISIBLE);

        // Set like count
        int likeCount = postBean.getLikeCount();
        // Example: a count of 1 shows the like_count string formatted with "1 " and hides the
        // separate label. A count of 5 shows "5" with the label. A count of -1 hides all three
        // views.
        if (likeCount == 1) {
            String likeLabel = context.getString(R.string.like_count, "1 ");
            holder.likeCountView.setText(likeLabel);
            holder.likeLabelView.setVisibility(View.GONE);
        } else if (likeCount < 0) {
            holder.likeIconView.setVisibility(View.GONE);
            holder.likeCountView.setVisibility(View.GONE);
            holder.likeLabelView.setVisibility(View.GONE);
        } else {
            holder.likeCountView.setText("" + likeCount);
        }

        // Comment button: repost
        holder.commentIconView.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onPostShare(postBean);
            }
        });

        // Share button
        holder.shareIconView.setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onPostDownload(postBean);
            }
        });

        // Save button: download, from the icon's place in the window
        holder.saveIconView.setOnClickListener(view -> {
            if (actionListener != null) {
                int[] location = new int[2];
                // Fills location with the icon's top-left x and then y, measured from the window
                // rather than the screen.
                view.getLocationInWindow(location);
                actionListener.onPostPreview(postBean, location[0], location[1]);
            }
        });

        holder.captionLayout.setVisibility(View.VISIBLE);
        // Reset to visible for recycled rows; only the caption layout can be hidden again below.
        holder.moreButton.setVisibility(View.VISIBLE);
        // Set caption
        if (!TextUtils.isEmpty(postBean.getTitle())) {
            holder.captionView.setContent(postBean.getTitle());
            holder.captionView.setOnLinkClickListener(labelClickListener);
            holder.captionView.setOnContentStatusChangeListener(new ExpandableTextView.OnContentStatusChangeListener() {
                @Override
                public void expand() {
                }

                @Override
                public void fold() {
                }
            });
        } else {
            // A null or empty title hides the whole caption layout. The caption view keeps its old
            // content, but that content is not shown.
            holder.captionLayout.setVisibility(View.GONE);
        }
        // Set info time text
        holder.timeView.setText(DateUtil.formatRelativeTime(context, ((long) postBean.getTakenTime())));

        // Matches the post's aspect ratio at full display width. For example, a 1080x1350 post on
        // a 1080 px display gets 1350 * 1080 / 1080 = 1350. Multiplying before dividing keeps
        // integer precision. The product must fit in an int, and a width of 0 throws
        // ArithmeticException.
        holder.notePager.getLayoutParams().height = postBean.getHeight() * displayWidth / postBean.getWidth();
        // A new adapter is created on each bind so the pages always come from this post's notes.
        NotePagerAdapter notePagerAdapter = new NotePagerAdapter(context, postBean.getNoteArray());
        holder.notePager.setAdapter(notePagerAdapter);
        holder.notePager.setEnableScroll(true);
        // Visible by default and hidden below when there is a single note.
        holder.pageIndexView.setVisibility(View.VISIBLE);

        if (postBean.getNoteArray().size() == 1) {
            holder.pageIndexView.setVisibility(View.GONE);
        } else {
            // The counter starts at "1/n" because the pager has just been given a new adapter; for
            // example, three notes show "1/3".
            String pageHint = "1/" + postBean.getNoteArray().size();
            holder.pageIndexView.setText(pageHint);
        }

        if (holder.pageListener != null) {
            // Removing the previous bind's listener matters: without it, a recycled pager would
            // keep old listeners that write other posts' counts into this row.
            holder.notePager.removeOnPageChangeListener(holder.pageListener);
        }
        // The new listener is stored on the holder so the next bind can remove it.
        holder.notePager.addOnPageChangeListener(holder.pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int selectPos) {
                // Page positions are zero-based but the hint is one-based, so selecting position 1
                // of 3 notes shows "2/3".
                int current = selectPos + 1;
                // The counter is updated only while the note list exists and contains the selected
                // position.
                if (postBean.getNoteArray() != null && postBean.getNoteArray().size() > selectPos) {
                    String pageHint = current + "/" + postBean.getNoteArray().size();
                    holder.pageIndexView.setText(pageHint);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PostViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Calls GSYVideoManager.onPause() whenever any row detaches, whether or not that row was
        // playing.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }
}
