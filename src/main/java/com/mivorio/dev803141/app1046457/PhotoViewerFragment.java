/*
 * Builds one viewer page from a Bundle holding the asset path, title, caption and caption
 * visibility, with the thumbnail loader handed in directly. onCreateView fills the texts, shows or
 * hides the caption panel, and asks the loader for the photo. The photo comes back at once from
 * the cache, or later through a ThumbnailLoadTask matched by the view's tag. setCaptionsShown
 * stores the new state in the same arguments before touching the panel.
 */
package com.mivorio.dev803141.app1046457;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: the photo, and a caption panel with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captions_shown";
    /**
     * Not kept in the arguments, so it is null after the system recreates the fragment.
     * onCreateView then falls back to the application-wide instance.
     */
    private ThumbnailLoader loader;
    /**
     * Null until onCreateView runs; before then, setCaptionsShown only stores the state.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsShown, ThumbnailLoader loader) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Set on the object rather than in the Bundle, because ThumbnailLoader is not a type a
        // Bundle can hold.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        this.captionPanel = view.findViewById(R.id.caption_panel);
        this.captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // A long press opens the screen's wallpaper and share menu.
        registerForContextMenu(photo);
        if (this.loader == null) {
            this.loader = ThumbnailLoader.getInstance(getActivity());
        }
        String path = args.getString(ARG_ASSET_PATH);
        // The tag records the path this view waits for. The tag is cleared once an image is shown,
        // so a late task finds no match.
        photo.setTag(path);
        // The task is built before it is known to be needed, and it reads the ImageView's size
        // now. Before layout that size is 0x0, so the page's photo decodes at full size.
        BitmapDrawable drawable = this.loader.getDrawable(path, new ThumbnailLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    /** Kept in the arguments, so a view made later, or after recreation, starts in this state. */
    public void setCaptionsShown(boolean shown, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, shown);
        if (this.captionPanel == null) {
            return;
        }
        if (animate) {
            // Fades from 0 to 1 when showing and from 1 to 0 when hiding, over 200 ms. The
            // visibility below changes at once, not when the fade ends.
            Animation fade = new AlphaAnimation(shown ? 0f : 1f, shown ? 1f : 0f);
            fade.setDuration(200);
            this.captionPanel.startAnimation(fade);
        }
        this.captionPanel.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
