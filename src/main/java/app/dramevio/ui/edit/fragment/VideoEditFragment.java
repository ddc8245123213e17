/*
 * Android fragment that previews a video through a DrameVio engine on a TextureView and lets the
 * user pick an aspect ratio, rotate, flip, square-crop and then save it with an Mp4Processor.
 * onBindingCreated builds the engine, filter, Transform and processor and wires the buttons, so it
 * must run before any surface callback, which all use those objects. When the surface appears, the
 * engine draws to it through render callbacks that hand each stage to the Mp4EditFilter, while the
 * video is loaded on a background executor. The buttons change the shared Transform and resend it
 * to the engine, so each edit builds on the earlier ones.
 */
package app.dramevio.ui.edit.fragment;

import static app.base.extensions.ViewExtensionsKt.setOnClick;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.os.BundleKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import kotlin.TuplesKt;
import kotlin.Unit;

import common.util.thread.executor.ExecutorFactory;

import app.base.BindingFragment;
import app.dramevio.R;
import app.dramevio.databinding.VideoEditBinding;
import app.dramevio.model.Video;
import app.dramevio.ui.edit.AspectRatio;
import app.dramevio.ui.edit.AspectRatioUtils;
import app.dramevio.ui.engine.RenderCallbacks;
import app.dramevio.ui.engine.Transform;
import app.dramevio.ui.engine.DrameVio;
import app.dramevio.ui.engine.Mp4Processor;
import app.dramevio.ui.engine.filter.Mp4EditFilter;
import app.dramevio.ui.gl.Mp4Utils;

/**
 * Listens to its own TextureView, so preview setup follows the surface's lifecycle rather than the
 * view's.
 */
public final class VideoEditFragment extends BindingFragment<VideoEditBinding> implements TextureView.SurfaceTextureListener {
  public static final Companion Companion = new Companion();
  /**
   * Static, so every instance of this fragment queues its video loading on the same executor.
   */
  public static final ExecutorService executor = ExecutorFactory.createExecutor();
  public Size surfaceSize;
  public Mp4EditFilter mp4EditFilter;
  public Video video;
  public Transform.Crop crop;
  /**
   * Stays a multiple of 90 in 0..270, and is also the only edit handed to the processor when
   * saving.
   */
  public int rotation;
  public Transform transformation;
  public DrameVio drameVio;
  /**
   * Stays null until the background load finishes; the crop button does nothing until then.
   */
  public Size videoSize;
  public AspectRatio aspectRatio;
  public Surface surface;
  public Mp4Processor mp4Processor;
  public int flipMode = 2001;

  @Override
  public void onPause() {
    // Pauses playback so the engine does not keep working while the fragment is not in the
    // foreground.
    drameVio.pause();
    super.onPause();
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    surfaceSize = new Size(width, height);
    this.surface = new Surface(surface);
    drameVio.setSurface(this.surface, width, height);
    // Each render stage is forwarded to the filter, so the filter's GL resources are created,
    // resized and destroyed on the engine's schedule.
    drameVio.setRenderCallbacks(new RenderCallbacks() {
      @Override
      public void create() {
        mp4EditFilter.create();
      }

      @Override
      public void onSize(int width, int height) {
        mp4EditFilter.onSize(width, height);
        // Runs again after every size change, so the flip and the 90-degree turn of the filter
        // surface are set on each resize.
        Mp4Utils.flip(mp4EditFilter.getSurface(), true, false);
        Mp4Utils.rotate(mp4EditFilter.getSurface(), 90.0F);
      }

      @Override
      public void onProgress(int ms) {
        mp4EditFilter.onProgress(ms);
      }

      @Override
      public void destroy() {
        mp4EditFilter.destroy();
      }
    });
    drameVio.startRendering();
    // Read here, on the main thread, because the fragment may have left before the task runs.
    Context context = requireContext();
    // Loads and prepares the video off the main thread
    executor.execute(() -> {
      // Releases anything loaded earlier, so a surface that comes back does not leave a second
      // copy of the video loaded.
      drameVio.release();
      drameVio.setMuted(true);
      drameVio.load(context, video.getUri());
      videoSize = drameVio.getVideoSize();
      // Needs both sizes, so it can only run after load has reported the video size and the
      // surface size is known.
      transformation.setSizes(videoSize, surfaceSize, 2);
      drameVio.setTransformation(transformation);
      drameVio.prepare(context, video.getUri());
    });
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    // If stopping is interrupted, the filter is not destroyed, but the Surface is still released
    // below.
    try {
      drameVio.stopRendering();
      mp4EditFilter.destroy();
    } catch (InterruptedException ignored) {
    }
    // The next onSurfaceTextureAvailable makes a new Surface.
    this.surface.release();
    // Returning true tells the TextureView to release the SurfaceTexture itself.
    return true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    surfaceSize = new Size(width, height);
    // Reuses the existing Surface; only the drawing size given to the engine changes.
    drameVio.setSurface(this.surface, width, height);
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }

  @Override
  public void onBindingCreated(VideoEditBinding binding, Bundle savedInstanceState) {
    // Fails at once if the fragment was not made with a video argument, such as through
    // Companion.newInstance.
    video = Objects.requireNonNull(requireArguments().getParcelable("Video"));
    drameVio = new DrameVio();
    mp4EditFilter = new Mp4EditFilter(getResources());
    mp4EditFilter.getConfig().setAspect(0);
    transformation = new Transform();
    mp4Processor = new Mp4Processor();
    binding.textureView.setSurfaceTextureListener(this);
    Spinner spinner = binding.spinner;
    List<AspectRatio> ratios = AspectRatioUtils.getAspectRatios(requireContext());
    Context context = requireContext();
    // Labels keep the order of ratios, so a spinner position indexes both lists.
    ArrayList<String> labels = new ArrayList<>(ratios.size());
    for (AspectRatio ratio : ratios) {
      labels.add(ratio.getLabel());
    }
    spinner.setAdapter(new BaseAdapter() {
      @Override
      public int getCount() {
        return labels.size();
      }

      @Override
      public Object getItem(int position) {
        return labels.get(position);
      }

      @Override
      public long getItemId(int position) {
        return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new TextView for each call without reusing convertView.
        TextView textView = new TextView(context);
        textView.setText(labels.get(position));
        return textView;
      }
    });
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        setAspectRatio(ratios.get(position));
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // Applies the starting selection at once; the equality check in setAspectRatio makes the
    // spinner's own report of the same item a no-op.
    setAspectRatio(ratios.get(spinner.getSelectedItemPosition()));
    setOnClick(binding.rotationButton, () -> {
      // For example, 270 becomes (270 + 90) % 360 = 0, so the value never leaves 0..270.
      rotation = (rotation + 90) % 360;
      transformation.setRotation(rotation);
      drameVio.setTransformation(transformation);
      return Unit.INSTANCE;
    });
    setOnClick(binding.flipButton, () -> {
      // Cycles through the flip modes 2001..2003
      flipMode = flipMode + 1;
      // For example, from 2003 the step gives 2004, which wraps back to 2001.
      if (flipMode > 2003) {
        flipMode = 2001;
      }
      transformation.setFlip(flipMode);
      drameVio.setTransformation(transformation);
      return Unit.INSTANCE;
    });
    setOnClick(binding.cropButton, () -> {
      Size size = videoSize;
      if (size == null) {
        return Unit.INSTANCE;
      }
      // Crops a square from the top-left corner along the shorter side
      Transform.Crop newCrop;
      // For a 1920x1080 video the else branch runs: 1080 / 1920 = 0.5625 gives Crop(0, 0, 0.5625,
      // 1) and a 1080x1080 output.
      if (size.getHeight() > size.getWidth()) {
        float f = (float) size.getWidth() / size.getHeight();
        newCrop = new Transform.Crop(0.0F, 0.0F, 1.0F, f);
      } else {
        float f = (float) size.getHeight() / size.getWidth();
        newCrop = new Transform.Crop(0.0F, 0.0F, f, 1.0F);
      }
      crop = newCrop;
      transformation.setCrop(crop);
      // Both sides of the output take the shorter side of the video, the side of the square crop.
      int side = Math.min(size.getWidth(), size.getHeight());
      transformation.setOutputSize(new Size(side, side));
      drameVio.setTransformation(transformation);
      return Unit.INSTANCE;
    });
    setOnClick(binding.saveButton, () -> {
      ProgressDialog dialog = new ProgressDialog(requireActivity());
      dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      dialog.setMax(100);
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setTitle(getString(R.string.nc_camerax_processing));
      dialog.setProgress(0);
      // Each save sends the processor the source video and the current rotation.
      mp4Processor.setInput(video.getUri());
      mp4Processor.setRotation(rotation);
      // The dialog is only closed by the completion listener or by a failed start, so it blocks
      // the screen until one of them.
      mp4Processor.setProgressListener(new SaveProgressListener(this));
      mp4Processor.setCompletionListener(new SaveCompletionListener(dialog, this));
      try {
        dialog.show();
        mp4Processor.start(requireContext());
      } catch (IOException e) {
        // A failure to start processing closes the dialog, so it does not block the screen.
        dialog.dismiss();
      }
      return Unit.INSTANCE;
    });
  }

  @Override
  public VideoEditBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
    // Inflates without a parent, so the layout's root layout params are not resolved against a
    // container.
    return VideoEditBinding.inflate(inflater);
  }

  public final void setAspectRatio(AspectRatio aspectRatio) {
    // Skips an equal ratio, so repeated selections of the same item do not reset the filter
    // config.
    if (!Objects.equals(this.aspectRatio, aspectRatio)) {
      this.aspectRatio = aspectRatio;
      mp4EditFilter.getConfig().setAspect(aspectRatio.getRatio());
    }
  }

  public static final class Companion {
    public Companion() {}

    public final VideoEditFragment newInstance(Video video) {
      VideoEditFragment fragment = new VideoEditFragment();
      // Stores the video under the same "Video" key that onBindingCreated reads back.
      fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("Video", video)));
      return fragment;
    }
  }
}
