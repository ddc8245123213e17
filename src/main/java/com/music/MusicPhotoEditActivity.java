/*
 * Screen that pairs a photo, passed in through the "path" extra, with a music track and plays that
 * track on a looping MediaPlayer. The track is either a template from a list that the presenter
 * loads or an audio file the user picks from the device. onCreate binds the presenter, wires views
 * and the adapter, creates the player and asks for tracks; the presenter answers through the
 * MusicEditorView callbacks. The cover bitmap and the selected template arrive separately, and
 * applyTrack binds the cover and starts playback only once it holds both. A picked file in
 * musicPath overrides the template's music for playback, preview and upload; clearing it, or a
 * player error, falls back to the template.
 */
package com.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talleno.cameraaccts.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import app.common.lib.module.dialog.DialogBuilder;
import app.common.lib.module.helper.ClickGuard;
import app.common.lib.module.helper.CoverRenderer;
import app.common.lib.module.helper.MarketLauncher;
import app.common.lib.module.image.loader.BitmapLoader;
import app.common.lib.module.screen.metrics.DisplayUtil;
import app.common.lib.popup.queue.PopupQueue;
import app.ui.base.BaseActivity;
import app.common.base.ui.ToastUtils;
import app.launch.lib.ui.HomeScreen;
import app.music.MusicEditorView;
import app.music.MusicUploader;
import app.music.PickedFiles;
import app.music.MusicTemplate;
import app.music.MusicTemplatePresenter;
import app.music.TrackAdapter;
import app.music.camera_songs;
import core.ui.common.component.event.EventTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import solsaTia.ExceptionLayout;
import solsaTia.LoadingLayout;
import solsaTia.PhotoAnimationView;

public final class MusicPhotoEditActivity extends BaseActivity implements View.OnClickListener, MusicEditorView {
    /**
     * Holds start(), which launches this screen with the photo path under the "path" extra.
     */
    public static final Companion Companion = new Companion(null);
    public TextView songName;
    public TextView saveButton;
    public ImageView backButton;
    public TextView muteButton;
    public RecyclerView recyclerView;
    public TrackAdapter adapter;
    public View previewButton;
    public ImageView clearButton;
    public PhotoAnimationView photoView;
    public MusicTemplatePresenter presenter;
    /**
     * Starts empty and is replaced by the list from onTracksLoaded; openPreview does nothing while
     * it is null or empty.
     */
    public List<? extends MusicTemplate> tracks = new ArrayList<>();
    /**
     * Template last delivered by onDataLoaded. preparePlayer plays its music when no file was
     * picked, and uploadTrack sends it.
     */
    public MusicTemplate selectedData;
    /**
     * Set only in onPlayerPrepared, after a first successful prepare, and never cleared; from then
     * on every onResume restarts the player.
     */
    public boolean playWhenResumed;
    /**
     * Starts true, and toggleMute flips it before acting, so the first tap sets it to false and
     * the volume to 0.
     */
    public boolean muted = true;
    /**
     * Zero-based position of the last tapped list item; the "template" and "save" events report it
     * one-based.
     */
    public int selectedIndex;
    public MediaPlayer mediaPlayer;
    /**
     * Template whose cover and music are currently bound; applyTrack compares ids against it to
     * avoid rebinding the same template.
     */
    public MusicTemplate currentTrack;
    /**
     * Photo decoded from path; null until the loader calls back, and applyTrack binds nothing
     * while it is null.
     */
    public Bitmap coverBitmap;
    /**
     * Local copy of the picked audio file; null means the selected template's music is used.
     */
    public String musicPath;
    /**
     * The "" default is overwritten in bindViews by the intent extra, which is null if the
     * launcher did not set it.
     */
    public String path = "";

    @Override
    public int getLayoutResId() {
        return R.layout.ay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be bound before bindViews, because the item-click and reload handlers
        // wired there read it.
        MusicTemplatePresenter newPresenter = new MusicTemplatePresenter();
        bindPresenter(newPresenter);
        this.presenter = newPresenter;
        bindViews();
        // initPlayer runs before loadTracks so that a template delivered by the presenter finds a
        // player to prepare; preparePlayer skips its work while mediaPlayer is null.
        initPlayer();
        loadTracks();
        EventTracker.trackShow("music_edit_page", null, null, null, null, null, null, null, null, null, null, 2046, null);
    }

    @Override
    public void onDestroy() {
        // Playback is paused before release. The adapter's selected position is then reset to 0 on
        // its companion, which outlives this activity.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        TrackAdapter.Companion.setSelectedPosition(0);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once a prepare has succeeded; it waits 500 ms before start(), and an
        // interruption of the wait is ignored.
        if (this.playWhenResumed) {
            try {
                Thread.sleep(500L);
            } catch (Exception ignored) {
            }
            if (this.mediaPlayer != null) {
                this.mediaPlayer.start();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the audio picker started by pickMusic. Code 2 goes to onSubActivityResult, and
        // other codes go to the base class.
        switch (requestCode) {
            case 1:
                onMusicPicked(resultCode, data);
                break;
            case 2:
                onSubActivityResult(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        EventTracker.trackClick("music_edit_page", null, "back", null, null, null, null, null, null, null, null, null, null, null, null, null, null, 131066, null);
        // The click is reported first; back is then ignored while the upload overlay is shown, so
        // the screen stays open until uploadTrack's callback hides it.
        LoadingLayout loadingLayout = findViewById(com.filter.camera.lite.R.id.loading_layout);
        if (loadingLayout != null && loadingLayout.isShown()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // b47 is the song-name view. The event tells a first pick from a replacement by the
            // clear button's visibility (0 is View.VISIBLE); a missing clear button counts as a
            // first pick.
            case R.id.b47:
                pickMusic();
                Integer viewVisibility = null;
                if (this.clearButton != null) {
                    viewVisibility = this.clearButton.getVisibility();
                }
                if (viewVisibility == null || viewVisibility.intValue() != 0) {
                    reportEvent$default(this, "upload", null, 2, null);
                    break;
                }
                reportEvent$default(this, "upload_again", null, 2, null);
                break;

            case R.id.b40:
                toggleMute();
                break;

            // The preview button and the photo both open the preview but are reported as different
            // events.
            case R.id.a9k:
                reportEvent$default(this, "preview", null, 2, null);
                openPreview();
                break;

            case R.id.a9b:
                reportEvent$default(this, "photo", null, 2, null);
                openPreview();
                break;

            // The clear button drops the picked file: the right padding is set back to the left
            // value, undoing what onMusicPicked added, and preparePlayer falls back to the
            // template because musicPath is now null.
            case R.id.a10:
                if (this.songName != null) {
                    TextView textView = this.songName;
                    textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingLeft(), textView.getPaddingBottom());
                }
                if (this.clearButton != null) {
                    this.clearButton.setVisibility(View.GONE);
                }
                this.musicPath = null;
                if (this.songName != null) {
                    this.songName.setText(getString(R.string.ajm));
                }
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.reset();
                }
                preparePlayer();
                reportEvent$default(this, "upload_delete", null, 2, null);
                break;

            // The event value is one-based, so selectedIndex 0 is reported as "1".
            case R.id.ft:
                uploadTrack();
                reportEvent("save", String.valueOf(selectedIndex + 1));
                break;

            case R.id.zq:
                finish();
                reportEvent$default(this, "back", null, 2, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitle(String title) {
        // Shows the text as a toast rather than changing the window title.
        ToastUtils.show(this, title);
    }

    @Override
    public void onDataLoaded(MusicTemplate data) {
        // If the cover has not loaded yet, applyTrack binds nothing; onCoverLoaded retries later
        // with selectedData. The preview area is shown either way.
        TrackAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setCurrent(data);
        }
        this.selectedData = data;
        applyTrack(data);
        View layoutPreview = findViewById(com.filter.camera.lite.R.id.ly_preview);
        if (layoutPreview != null) {
            layoutPreview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTracksLoaded(List<? extends MusicTemplate> data) {
        // Also hides the exception layout that showLoading put up while the list was loading.
        TrackAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setTracks(data);
        }
        this.tracks = data;
        ExceptionLayout exceptionLayout = findViewById(com.filter.camera.lite.R.id.exception_layout);
        if (exceptionLayout != null) {
            exceptionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPermissionDialog() {
        // The positive button opens the store page of a fixed package id, and the negative button
        // does nothing. The dialog goes through PopupQueue rather than being shown directly.
        DialogBuilder builder = new DialogBuilder(this);
        builder.setListener(new DialogBuilder.Callback() {
            @Override
            public void onPositive() {
                MarketLauncher.openStore(MusicPhotoEditActivity.this, "com.talleno.cameraaccts");
            }

            @Override
            public void onNegative() {
            }
        });
        builder.setTitle(R.string.aoe);
        builder.setIcon(R.drawable.a7w);
        PopupQueue.show(builder);
    }

    @Override
    public void showError() {
        // showError and showLoading both show the same layout in different states, and hideError
        // only hides it. Reload from this layout calls presenter.load again.
        ExceptionLayout exceptionLayout = findViewById(com.filter.camera.lite.R.id.exception_layout);
        if (exceptionLayout != null) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setLayoutState(ExceptionLayout.LayoutState.ERROR);
        }
    }

    @Override
    public void showLoading() {
        ExceptionLayout exceptionLayout = findViewById(com.filter.camera.lite.R.id.exception_layout);
        if (exceptionLayout != null) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setLayoutState(ExceptionLayout.LayoutState.LOADING);
        }
    }

    @Override
    public void hideError() {
        ExceptionLayout exceptionLayout = findViewById(com.filter.camera.lite.R.id.exception_layout);
        if (exceptionLayout != null) {
            exceptionLayout.setVisibility(View.GONE);
        }
    }

    public final void bindViews() {
        // findViewById may return null, so each listener below is attached only when its view was
        // found.
        this.songName = (TextView) findViewById(R.id.b47);
        this.saveButton = (TextView) findViewById(R.id.ft);
        this.backButton = (ImageView) findViewById(R.id.zq);
        this.muteButton = (TextView) findViewById(R.id.b40);
        this.recyclerView = (RecyclerView) findViewById(R.id.amy);
        this.previewButton = findViewById(R.id.a9k);
        this.clearButton = (ImageView) findViewById(R.id.a10);
        this.photoView = (PhotoAnimationView) findViewById(R.id.a9b);

        if (this.songName != null) {
            this.songName.setOnClickListener(this);
        }
        if (this.saveButton != null) {
            this.saveButton.setOnClickListener(this);
        }
        if (this.backButton != null) {
            this.backButton.setOnClickListener(this);
        }
        if (this.muteButton != null) {
            this.muteButton.setOnClickListener(this);
        }
        if (this.previewButton != null) {
            this.previewButton.setOnClickListener(this);
        }
        if (this.clearButton != null) {
            this.clearButton.setOnClickListener(this);
        }
        if (this.photoView != null) {
            this.photoView.setOnClickListener(this);
        }

        TrackAdapter adapter = new TrackAdapter();
        // The index is stored before the event is sent, so the "template" event reports this tap's
        // position one-based.
        adapter.setOnItemClick((view, position) -> {
            int index = position.intValue();
            setSelectedIndex(this, index);
            MusicTemplate data = (MusicTemplate) adapter.getData(index);
            if (data != null) {
                MusicTemplatePresenter presenter = getPresenter(this);
                if (presenter != null) {
                    presenter.select(data);
                }
            }
            reportEvent(this, "template", String.valueOf(getSelectedIndex(this) + 1));
            return Unit.INSTANCE;
        });
        this.adapter = adapter;
        if (this.recyclerView != null) {
            // The 10 dp spacing is converted to pixels here; safetySet applies it before the first
            // item and after the last.
            this.recyclerView.addItemDecoration(new safetySet(DisplayUtil.fromDp(this, 10.0F)));
        }
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(this.adapter);
        }

        // A missing extra leaves path null; openPreview then returns early, and the cover callback
        // receives whatever the loader makes of a null path.
        this.path = getIntent().getStringExtra("path");
        // The result goes to onCoverLoaded, which stores the bitmap and retries applyTrack.
        BitmapLoader.fetch(this, this.path, bitmap -> onCoverLoaded(this, bitmap));
        ExceptionLayout exceptionLayout = findViewById(com.filter.camera.lite.R.id.exception_layout);
        if (exceptionLayout != null) {
            exceptionLayout.setReloadOnclickListener(new ExceptionLayout.OnReloadListener() {
                @Override
                public void onReload() {
                    MusicTemplatePresenter presenter = getPresenter(MusicPhotoEditActivity.this);
                    if (presenter != null) {
                        presenter.load();
                    }
                }
            });
        }
    }

    public final void uploadTrack() {
        // The overlay shown here also blocks the back button; only the completion callback passed
        // to the uploader hides it. musicPath may be null, in which case only the template's music
        // is available.
        LoadingLayout loadingLayout = findViewById(com.filter.camera.lite.R.id.loading_layout);
        if (loadingLayout != null) {
            loadingLayout.show(R.string.a5q);
        }
        MusicUploader.INSTANCE.upload(this, this.selectedData, this.musicPath, this.path, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LoadingLayout loadingLayout = MusicPhotoEditActivity.this.findViewById(com.filter.camera.lite.R.id.loading_layout);
                if (loadingLayout != null) {
                    loadingLayout.hide();
                }
                return Unit.INSTANCE;
            }
        });
    }

    public final void pickMusic() {
        // Asks for any audio type; the result comes back to onActivityResult under request code 1.
        Intent action = new Intent();
        action.setAction("android.intent.action.GET_CONTENT");
        action.setType("audio/*");
        startActivityForResult(action, 1);
    }

    public final void initPlayer() {
        // The error and prepared listeners are registered once, here, and looping is set again
        // after each reset in preparePlayer and onMusicPicked.
        this.mediaPlayer = new MediaPlayer();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayerError(this, mp, what, extra));
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnPreparedListener(mp -> onPlayerPrepared(this, mp));
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setLooping(true);
        }
    }

    /**
     * Source priority: a non-blank musicPath first, then the selected template's URL. With
     * neither, the player is left reset and idle. A successful prepareAsync leads to
     * onPlayerPrepared, which starts playback.
     */
    public final void preparePlayer() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.reset();
                if (this.musicPath != null && !StringsKt.isBlank(this.musicPath)) {
                    this.mediaPlayer.setDataSource(this.musicPath);
                } else if (this.selectedData != null) {
                    this.mediaPlayer.setDataSource(this.selectedData.getMusicUrl());
                } else {
                    return;
                }
                this.mediaPlayer.setLooping(true);

                try {
                    // Exceptions from prepareAsync are swallowed, leaving the player silent.
                    this.mediaPlayer.prepareAsync();
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable undeclared$) {
            // Other failures, such as setDataSource throwing an IOException, escape to the caller
            // unchecked via rethrow.
            throw rethrow(undeclared$);
        }
    }

    public final void loadTracks() {
        MusicTemplatePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.load();
        }
    }

    public final void toggleMute() {
        // Flips the flag with XOR. When it becomes true: full volume, the aix icon, the a5s label
        // and a "mute" event. When it becomes false: volume 0, the aiw icon, the a5t label and no
        // event.
        this.muted ^= true;
        if (this.muted) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.aix);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            if (this.muteButton != null) {
                this.muteButton.setCompoundDrawables(drawable, null, null, null);
            }
            if (this.muteButton != null) {
                this.muteButton.setText(getString(R.string.a5s));
            }
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setVolume(1.0F, 1.0F);
            }
            reportEvent$default(this, "mute", null, 2, null);
        } else {
            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.aiw);
            if (drawable2 != null) {
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            }
            if (this.muteButton != null) {
                this.muteButton.setCompoundDrawables(drawable2, null, null, null);
            }
            if (this.muteButton != null) {
                this.muteButton.setText(getString(R.string.a5t));
            }
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setVolume(0.0F, 0.0F);
            }
        }
    }

    public final void onMusicPicked(int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled picks and results without a URI change nothing.
        if (resultCode == -1 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    if (this.mediaPlayer != null) {
                        this.mediaPlayer.reset();
                    }
                    // The content is copied to a cache file and played through a file descriptor;
                    // the stream is closed once setDataSource has taken the descriptor. Any
                    // failure in this block is only logged.
                    this.musicPath = PickedFiles.copyToCache(this, uri);
                    if (this.mediaPlayer != null) {
                        try (FileInputStream in = new FileInputStream(this.musicPath)) {
                            this.mediaPlayer.setDataSource(in.getFD());
                        }
                    }
                    if (this.mediaPlayer != null) {
                        this.mediaPlayer.setLooping(true);
                    }
                    try {
                        if (this.mediaPlayer != null) {
                            this.mediaPlayer.prepareAsync();
                        }
                    } catch (Exception ignored) {
                    }
                    if (this.musicPath != null) {
                        File file = new File(this.musicPath);
                        if (file.exists()) {
                            String name = file.getName();
                            if (!TextUtils.isEmpty(name)) {
                                // Only the part before the first dot is shown, so "song.final.mp3"
                                // is displayed as "song".
                                List<String> list = StringsKt.split(name, new String[]{"."}, false, 0);
                                if (this.songName != null) {
                                    TextView textView = this.songName;
                                    textView.setText(list.get(0));
                                    // The extra right padding makes room for the clear button
                                    // shown below; the clear tap and onPlayerError restore it.
                                    int padding = (int) getResources().getDimension(R.dimen.ej);
                                    textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), padding, textView.getPaddingBottom());
                                }
                                if (this.clearButton != null) {
                                    this.clearButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("MUSIC_ALBUM", "selectMusicForResult: ", e);
                }
            }
        }
    }

    public final void onSubActivityResult(int resultCode, Intent data) {
        // RESULT_OK opens the home target activity with fixed flags, result code 3 closes this
        // screen, and any other code does nothing.
        if (resultCode != -1) {
            if (resultCode == 3) {
                finish();
            }
        } else {
            Intent intent = new Intent(this, HomeScreen.INSTANCE.getTargetActivityClass());
            intent.setFlags(67239936);
            startActivity(intent);
        }
    }

    @Override
    public void onItemSelected(MusicTemplate data) {
        // The selection callback and the two below only forward the presenter's state to the
        // adapter.
        TrackAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.select(data);
        }
    }

    @Override
    public void onTrackPlay(MusicTemplate data, int progress) {
        TrackAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.bindTrack(data, progress);
        }
    }

    @Override
    public void onTrackDelete(MusicTemplate data) {
        TrackAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.remove(data);
        }
    }

    public final void applyTrack(MusicTemplate data) {
        // The same template is not rebound. Because currentTrack is set only when its id is
        // non-blank, a null id on current can never match here.
        MusicTemplate current = this.currentTrack;
        if ((current != null) && (data != null)) {
            if (TextUtils.equals(current.id, data.id)) {
                return;
            }
        }

        // Binds only when the cover is loaded and the template has a non-blank id and music URL;
        // otherwise currentTrack is left unchanged, so a later call from onDataLoaded or
        // onCoverLoaded can retry.
        if ((this.coverBitmap != null) && (data != null)) {
            String id = data.id;
            if (id != null && !StringsKt.isBlank(id)) {
                String musicUrl = data.getMusicUrl();
                if (musicUrl != null && !StringsKt.isBlank(musicUrl)) {
                    CoverRenderer.bind(this.photoView, data, this.coverBitmap);
                    this.currentTrack = data;
                    preparePlayer();
                }
            }
        }
    }

    /**
     * Opens the preview only when ClickGuard allows it, a photo path was passed in, tracks are
     * loaded, a template is selected, and the resulting music URL is non-empty. Otherwise it
     * silently does nothing.
     */
    public final void openPreview() {
        if (!ClickGuard.allow()) {
            return;
        }
        String path = this.path;
        if (path == null || StringsKt.isBlank(path)) {
            return;
        }
        List<? extends MusicTemplate> tracks = this.tracks;
        if (tracks == null || tracks.isEmpty()) {
            return;
        }
        MusicTemplate selectedData = this.selectedData;
        if (selectedData == null) {
            return;
        }
        // The preview gets a copy of the selected template with the photo path and, when a file
        // was picked, the local music path, so the template keeps its own music for the player.
        MusicTemplate preview = new MusicTemplate();
        preview.id = selectedData.id;
        preview.name = selectedData.name;
        preview.setPhotoPath(this.path);
        String musicPath = this.musicPath;
        preview.setMusicUrl(musicPath == null ? selectedData.getMusicUrl() : musicPath);
        String musicUrl = preview.getMusicUrl();
        if (musicUrl == null || musicUrl.length() == 0) {
            return;
        }
        camera_songs.start(this, preview, "music_edit_page", true);
    }

    public final void reportEvent(String action, String value) {
        // Every click event uses the fixed page name, with the action and an optional value.
        EventTracker.trackClick("music_edit_page", null, action, null, null, null, null, null, null, null, value, null, null, null, null, null, null, 130042, null);
    }

    public static final void onPlayerPrepared(MusicPhotoEditActivity activity, MediaPlayer player) {
        // Playback starts as soon as any prepare completes, so picking, clearing or switching
        // templates all autoplay.
        player.start();
        activity.playWhenResumed = true;
    }

    /**
     * These static helpers are the entry points the lambdas in bindViews use to read and write
     * activity state.
     */
    public static final void setSelectedIndex(MusicPhotoEditActivity activity, int index) {
        activity.selectedIndex = index;
    }

    public static final void onCoverLoaded(MusicPhotoEditActivity activity, Bitmap bitmap) {
        activity.coverBitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        PhotoAnimationView photoView = activity.photoView;
        if (photoView != null) {
            photoView.setImageBitmap(bitmap);
        }
        activity.applyTrack(activity.selectedData);
    }

    // Bit 2 of the mask leaves the value out of the event.
    public static void reportEvent$default(MusicPhotoEditActivity activity, String action, String value, int mask, Object marker) {
        activity.reportEvent(action, (mask & 2) != 0 ? null : value);
    }

    public static final int getSelectedIndex(MusicPhotoEditActivity activity) {
        return activity.selectedIndex;
    }

    public static final MusicTemplatePresenter getPresenter(MusicPhotoEditActivity activity) {
        return activity.presenter;
    }

    public static final void reportEvent(MusicPhotoEditActivity activity, String action, String value) {
        activity.reportEvent(action, value);
    }

    public static final boolean onPlayerError(MusicPhotoEditActivity activity, MediaPlayer player, int what, int extra) {
        // Handles an error the same way as the clear tap: the picked file is dropped, the label is
        // restored, the player falls back to the template and a toast is shown. Returning false
        // tells MediaPlayer the error was not handled.
        TextView textView = activity.songName;
        if (textView != null) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingLeft(), textView.getPaddingBottom());
        }
        ImageView clearButton = activity.clearButton;
        if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
        }
        activity.musicPath = null;
        TextView songName = activity.songName;
        if (songName != null) {
            songName.setText(activity.getString(R.string.ajm));
        }
        MediaPlayer mediaPlayer = activity.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        activity.preparePlayer();
        ToastUtils.show(activity, activity.getString(R.string.a5p));
        return false;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable be thrown without a throws clause, and the
        // RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Puts the photo path under the "path" key that bindViews reads.
         */
        public final void start(Context context, String path) {
            Intent intent = new Intent(context, MusicPhotoEditActivity.class);
            intent.putExtra("path", path);
            context.startActivity(intent);
        }

        /**
         * Used by the static Companion field initialiser; the marker is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class safetySet extends RecyclerView.ItemDecoration {
        public final int space;

        public safetySet(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With 5 items, position 0 gets the left inset and position 4 the right inset, and the
            // middle items get none. A single item gets only the left inset, because the first
            // check wins.
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if (childAdapterPosition == 0) {
                outRect.left = space;
            } else if (parent.getAdapter() != null) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (childAdapterPosition == adapter.getItemCount() - 1) {
                    outRect.right = space;
                }
            }
        }
    }
}
