package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.LanguageUtil;

/**
 * The language list of the settings dialog. The stored language is checked; a tap stores and
 * applies the tapped one, then the main screen and this screen are recreated in it.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {
    private final Activity activity;
    private final String[] languages;
    private final int selected;

    public LanguageAdapter(Activity activity, String[] languages, Integer selected) {
        this.activity = activity;
        this.languages = languages;
        this.selected = selected;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((CheckedTextView) LayoutInflater.from(activity).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(languages[position]);
        holder.text.setChecked(position == selected);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setLanguage stores the index as "language_index", which every screen reads in
                // onCreate.
                LanguageUtil.setLanguage(activity, holder.getAdapterPosition());
                EventBus.getDefault().post(new RecreateEvent());
                activity.recreate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        Holder(CheckedTextView itemView) {
            super(itemView);
            this.text = itemView;
        }
    }
}
