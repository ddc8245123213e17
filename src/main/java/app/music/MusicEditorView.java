package app.music;

import java.util.List;

/** The music photo editor as its presenter, {@link MusicTemplatePresenter}, sees it. */
public interface MusicEditorView {

    /** A short message for the user. */
    void setTitle(String title);

    /** The template's music is ready to play. */
    void onDataLoaded(MusicTemplate data);

    void onTracksLoaded(List<? extends MusicTemplate> data);

    /** The template server refuses this version of the app. */
    void showPermissionDialog();

    void showError();

    void showLoading();

    void hideError();

    /** A template was chosen; its music is on its way. */
    void onItemSelected(MusicTemplate data);

    /** How much of the template's music has arrived, 0 to 100. */
    void onTrackPlay(MusicTemplate data, int progress);

    /** The template's music is gone from the server. */
    void onTrackDelete(MusicTemplate data);
}
