package solsaTia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.util.Supplier;

import app.common.main.util.media.EditRequest;
import app.common.main.util.media.PhotoPicker;
import app.sticker.editor.StickerEditPanel;
import app.ui.base.BaseActivity;
import app.ui.edit.crop.CropRotateFragment;
import app.ui.model.Photo;
import app.ui.util.PhotoUtils;
import app.view.cache.frames.data.border.slice.FrameSpec;
import app.webview.bootstrap.ShareConfig;

/**
 * The photo editor. The tool comes from the link xapplink://photoapp.example/&lt;tool&gt; (for select_photo, from its
 * toWhere) or from the EditRequest; the photo from the EditRequest, else the user picks one from the media store.
 * The tool's editing view goes into the one container, and save writes the tool's result to the media store and
 * opens it in PreviewActivity. A photo that cannot be decoded is refused.
 */
public class EditorActivity extends BaseActivity {

    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        public Intent createIntent(Context context, EditRequest request) {
            return new Intent(context, EditorActivity.class).putExtra(EXTRA_REQUEST, request);
        }
    }

    static final String EXTRA_REQUEST = "edit_request";

    /** The frame of the beauty tool: corners, tiles and thickness of 10 px on each side of editor_frame. */
    private static final int[] FRAME_SIDES = {10, 10, 10, 10};

    private final ActivityResultLauncher<Void> picker = registerForActivityResult(new PhotoPicker(), this::onPicked);
    private EditRequest request;
    private String tool;
    private Uri photoUri;
    private Bitmap photo;
    private FrameLayout container;
    /** The tool's result, taken on save. */
    private Supplier<Bitmap> result;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_editor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = findViewById(R.id.editor_container);
        findViewById(R.id.editor_save).setOnClickListener(v -> save());
        request = (EditRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
        if (request == null) request = new EditRequest.Builder().build();
        tool = request.tool;
        Uri link = getIntent().getData();
        if (link != null) {
            tool = link.getLastPathSegment();
            if ("select_photo".equals(tool)) tool = link.getQueryParameter("toWhere");
        }
        if (request.photo != null) open(PhotoPicker.uriOf(this, request.photo));
        else picker.launch(null);
    }

    private void onPicked(Uri picked) {
        if (picked == null) finish();
        else open(picked);
    }

    private void open(Uri uri) {
        photoUri = uri;
        photo = PhotoPicker.decode(this, uri);
        if (photo == null) {
            Toast.makeText(this, R.string.editor_photo_unreadable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // upright as its EXIF orientation says; the rotation tool reads the photo at photoUri and turns it itself
        photo = PhotoUtils.rotateImage(photo, PhotoUtils.getRotationAmount(this, uri));
        showTool();
    }

    /** Puts the tool's editing view into the container and keeps how to take its result. */
    private void showTool() {
        switch (tool == null ? "" : tool) {
            case "rotation": {
                CropRotateFragment crop = CropRotateFragment.Companion.newInstance(new Photo(photoUri));
                getSupportFragmentManager().beginTransaction().replace(R.id.editor_container, crop).commitNow();
                result = crop::getCroppedBitmap;
                break;
            }
            case "beauty": {
                NinePatchView frameView = new NinePatchView(this, null);
                container.addView(frameView);
                frameView.setCenterImage(photo);
                frameView.setFrame(new FrameSpec(1, BitmapFactory.decodeResource(getResources(), R.drawable.editor_frame),
                        null, FRAME_SIDES, FRAME_SIDES, FRAME_SIDES));
                result = frameView::takeComposedBitmap;
                break;
            }
            case "filter": {
                Bitmap filtered = recolored(photo, 0f);
                show(filtered);
                result = () -> filtered;
                break;
            }
            case "compare": {
                // The photo with livelier colours; holding the finger on it shows the original.
                Bitmap enhanced = recolored(photo, 1.6f);
                ImageView view = show(enhanced);
                view.setOnTouchListener((v, event) -> {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) view.setImageBitmap(photo);
                    else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) view.setImageBitmap(enhanced);
                    return true;
                });
                result = () -> enhanced;
                break;
            }
            case "graffiti": {
                Bitmap drawing = photo.copy(Bitmap.Config.ARGB_8888, true);
                ImageView view = show(drawing);
                Canvas canvas = new Canvas(drawing);
                Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
                pen.setColor(getResources().getColor(R.color.editor_graffiti));
                pen.setStrokeWidth(Math.max(4f, Math.min(drawing.getWidth(), drawing.getHeight()) / 60f));
                pen.setStrokeCap(Paint.Cap.ROUND);
                float[] last = new float[2];
                view.setOnTouchListener((v, event) -> {
                    // The finger's place on the view, in the photo's pixels.
                    Matrix toPhoto = new Matrix();
                    view.getImageMatrix().invert(toPhoto);
                    float[] point = {event.getX(), event.getY()};
                    toPhoto.mapPoints(point);
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) canvas.drawPoint(point[0], point[1], pen);
                    else canvas.drawLine(last[0], last[1], point[0], point[1], pen);
                    last[0] = point[0];
                    last[1] = point[1];
                    view.invalidate();
                    return true;
                });
                result = () -> drawing;
                break;
            }
            case "mosaic": {
                Bitmap mosaic = pixelated(photo);
                show(mosaic);
                result = () -> mosaic;
                break;
            }
            case "sticker": {
                StickerEditPanel stickers = new StickerEditPanel(this, photo);
                container.addView(stickers);
                result = stickers::getResultBitmap;
                break;
            }
            case "blur": {
                BlurToolPanel blur = new BlurToolPanel(this, photo);
                container.addView(blur);
                result = blur::getResultBitmap;
                break;
            }
            default:
                // a photo picked with no tool: the photo as it is.
                show(photo);
                result = () -> photo;
        }
    }

    private ImageView show(Bitmap bitmap) {
        ImageView view = new ImageView(this);
        view.setImageBitmap(bitmap);
        container.addView(view);
        return view;
    }

    /** The photo with its colour saturation scaled: 0 gives black and white. */
    static Bitmap recolored(Bitmap photo, float saturation) {
        Bitmap out = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(photo, 0f, 0f, paint);
        return out;
    }

    /** The photo in square blocks of one colour, 24 blocks along its shorter side. */
    static Bitmap pixelated(Bitmap photo) {
        int block = Math.max(1, Math.min(photo.getWidth(), photo.getHeight()) / 24);
        Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / block),
                Math.max(1, photo.getHeight() / block), false);
        return Bitmap.createScaledBitmap(small, photo.getWidth(), photo.getHeight(), false);
    }

    private void save() {
        Bitmap out = result == null ? null : result.get();
        String saved = out == null ? null
                : MediaStore.Images.Media.insertImage(getContentResolver(), out, "edit_" + System.currentTimeMillis(), null);
        if (saved == null) {
            Toast.makeText(this, R.string.editor_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        ShareConfig config = new ShareConfig();
        config.source = request.from;
        config.fromCamera = false;
        config.page = "edit_page";
        config.title = request.title;
        startActivity(PreviewActivity.createIntent(this, config, saved));
        finish();
    }
}
