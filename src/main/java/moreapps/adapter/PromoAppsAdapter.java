/*
 * Shows apps as rows of title and thumbnail and opens a row's link on tap. Three parallel lists
 * given to the constructor are read by position. onCreateViewHolder chooses the row layout from
 * the static AppConfig.listLayoutType. onBindViewHolder fills the PromoAppsViewHolder and sets a
 * click listener that launches the link.
 */
package moreapps.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import common.AppConfig;

import imageloader.ImageLoader;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.R;

import java.util.ArrayList;

public final class PromoAppsAdapter extends RecyclerView.Adapter {
    ArrayList<String> links = new ArrayList<>();

    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> thumbnails = new ArrayList<>();
    Context context;
    SparseBooleanArray selectedItems;
    private static LayoutInflater inflater;

    /**
     * The caller's lists are held directly and must stay index-aligned. With 3 urls, titleList and
     * thumbnailList need 3 entries each, or binding position 2 throws IndexOutOfBoundsException.
     */
    public PromoAppsAdapter(Context context, ArrayList<String> urlList, ArrayList<String> thumbnailList, ArrayList<String> titleList) {
        this.context = context;
        this.links = urlList;
        this.titles = titleList;
        this.thumbnails = thumbnailList;
        this.selectedItems = new SparseBooleanArray(this.links.size());
    }

    /**
     * Only the links list decides the row count.
     */
    public final int getItemCount() {
        return this.links.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Checked for each new holder: the value 1 inflates list_appstore_splash and every other
        // value inflates row_more_apps. Holders already created keep their layout.
        if (AppConfig.listLayoutType == 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_appstore_splash, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_more_apps, parent, false);
        }

        return new PromoAppsViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PromoAppsViewHolder viewHolder = (PromoAppsViewHolder) holder;
        viewHolder.title.setText(this.titles.get(position));
        // Selection is what lets a marquee-ellipsized title scroll.
        viewHolder.title.setSelected(true);

        // The launcher icon serves as placeholder while this thumbnail loads.
        ImageLoader.with(this.context)
                .load(thumbnails.get(position)).placeholder(R.mipmap.ic_launcher)
                .into(viewHolder.thumbnail);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                String mUrl = links.get(position);
                Uri uri = Uri.parse(mUrl);
                // Uses a generic VIEW intent for the link. If no app can handle it,
                // ActivityNotFoundException is caught and a long toast replaces the launch.
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    PromoAppsAdapter.this.context.startActivity(likeIng);
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(PromoAppsAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        System.gc();
    }

    /**
     * Both possible row layouts must contain img_thumbnail and tv_title, because these are found
     * once here and written on every bind.
     */
    public final class PromoAppsViewHolder extends RecyclerView.ViewHolder {
        public int position = getAdapterPosition();

        public ImageView thumbnail;

        public TextView title;

        public PromoAppsViewHolder(View view) {
            super(view);

            this.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            this.title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
