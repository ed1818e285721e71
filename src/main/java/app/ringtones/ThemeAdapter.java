/*
 * Shows a list of theme images from resource ids and lets the user choose one, storing the chosen
 * position in preferences. Each bind compares prefs.getTheme() with the row position to show or
 * hide the check mark. A tap writes that position under "keyTheme" and refreshes every row so the
 * mark moves. The stored value is an index into themes, not a resource id.
 */
package app.ringtones;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import settings.prefs.AppPreferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;

public final class ThemeAdapter extends RecyclerView.Adapter {

    /**
     * Drawable resource ids, one per row. A row's index in this array is the value saved as the
     * theme.
     */
    Integer[] themes;
    private Context context;
    AppPreferences prefs;

    public ThemeAdapter(Context context, Integer[] themes) {

        this.context = context;
        this.themes = themes;
        this.prefs = new AppPreferences(this.context);
    }

    @Override
    public final int getItemCount() {

        return this.themes.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ThemeHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.themes_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ThemeAdapter.ThemeHolder holder = (ThemeAdapter.ThemeHolder) viewHolder;
        // The signature is tied to the app version, so Glide's cached images for these ids are
        // dropped after an update and changed drawables load again.
        Glide.with(this.context).as(Drawable.class).load(this.themes[i])
                .apply(RequestOptions.signatureOf(ApplicationVersionSignature.obtain(this.context)))
                .into(holder.themeImage);
        // Visibility is set both ways because a recycled holder keeps its previous state. At most
        // one row shows the mark.
        holder.checkedLayout.setVisibility(this.prefs.getTheme() == i ? View.VISIBLE : View.GONE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // commit finishes the write before the refresh rebinds the rows.
                ThemeAdapter.this.prefs.editor.putInt("keyTheme", i);
                ThemeAdapter.this.prefs.editor.commit();
                ThemeAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public final class ThemeHolder extends RecyclerView.ViewHolder {

        RelativeLayout container, checkedLayout;
        public ImageView themeImage;

        public ThemeHolder(View view) {
            super(view);
            this.container = (RelativeLayout) view.findViewById(R.id.lytTheme);
            this.themeImage = (ImageView) view.findViewById(R.id.themeImage);
            this.checkedLayout = (RelativeLayout) view.findViewById(R.id.layChecked);
        }
    }
}
