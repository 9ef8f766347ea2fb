/*
 * Makes one centre-cropped ImageView per note and loads the note's image URL through Glide. Each
 * page is added to the pager's container and removed when the pager discards it. The view itself
 * serves as the page's key object.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The pages of one feed post: each note's image (a video's cover).
 */
public class NotePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<StoryItem> notes;

    public NotePagerAdapter(Context context, List<StoryItem> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches the view that instantiateItem returned for the page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh ImageView is created for every page, and no view is reused.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The loading and error images come from the GlobalFlags theme drawables, read again each
        // time a page is created.
        Glide.with(context).load(notes.get(position).getImageUrl())
                .placeholder(GlobalFlags.primaryThemeDrawable)
                .error(GlobalFlags.secondaryThemeDrawable)
                .into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
