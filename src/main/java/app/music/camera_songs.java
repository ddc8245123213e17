/*
 * Shows a PhotoAnimationView at once, then loads the photo into it asynchronously and prepares a
 * looping MediaPlayer from the template's music path. prepared is set only by the prepared
 * listener; onResume and onPause test it so the player is started or paused only once ready, and
 * onDestroy releases it. With no template in the intent the page keeps the empty view and creates
 * no player.
 */
package app.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import java.io.IOException;

import app.common.lib.module.helper.CoverRenderer;
import app.common.lib.module.image.loader.BitmapLoader;
import core.ui.common.component.event.EventTracker;
import solsaTia.PhotoAnimationView;

/**
 * The music photo preview: the template's photo, animated, with its music playing in a loop.
 * Extras: {@link #EXTRA_TEMPLATE} (an {@link MusicTemplate} whose photo path and music are set) and
 * {@link #EXTRA_FROM}, the page that opened it.
 */
public final class camera_songs extends Activity {

    public static final String EXTRA_TEMPLATE = "template";
    public static final String EXTRA_FROM = "from";
    /** The request code the preview is opened with when the caller wants its result. */
    public static final int REQUEST_PREVIEW = 2;

    private MediaPlayer player;
    private boolean prepared;

    public static void start(Context context, MusicTemplate template, String from, boolean forResult) {
        Intent intent = new Intent(context, camera_songs.class);
        intent.putExtra(EXTRA_TEMPLATE, template);
        intent.putExtra(EXTRA_FROM, from);
        // forResult is honoured only for an Activity context; otherwise the preview starts
        // normally.
        if (forResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_PREVIEW);
            return;
        }
        // Android requires NEW_TASK when an activity is started from a non-Activity context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicTemplate template = (MusicTemplate) getIntent().getSerializableExtra(EXTRA_TEMPLATE);
        // The show event is logged before the template check, so it is recorded even when no
        // template arrives.
        EventTracker.trackShow("music_preview_page", getIntent().getStringExtra(EXTRA_FROM), null, null, null, null,
                null, null, null, null, null, 2044, null);
        PhotoAnimationView photoView = new PhotoAnimationView(this);
        setContentView(photoView);
        // player stays null here; onResume sees prepared false and onDestroy checks for null.
        if (template == null) return;
        BitmapLoader.fetch(this, template.getPhotoPath(), bitmap -> {
            // A null bitmap leaves the animation view blank.
            if (bitmap != null) CoverRenderer.bind(photoView, template, bitmap);
        });
        player = new MediaPlayer();
        player.setLooping(true);
        // The listener is set before prepareAsync so it is in place when preparation completes; it
        // starts the music the first time.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
        });
        // A null or unreadable music path throws here; preparation never runs, prepared stays
        // false, and resume and pause leave the player alone.
        try {
            player.setDataSource(template.getMusicUrl());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // the photo shows without music
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume prepared is still false and the prepared listener starts playback
        // instead; later resumes restart it here.
        if (prepared) player.start();
    }

    @Override
    protected void onPause() {
        // isPlaying is checked so pause is called only while the music is playing.
        if (prepared && player.isPlaying()) player.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (player != null) player.release();
        super.onDestroy();
    }
}
