/*
 * Shows a pager of six effect cards and a row of buttons, and passes each tap to the service
 * returned by ServiceAccessor for this activity. Each card is bound from one EffectType, which
 * supplies the card's two face icons and the launcher its tap runs; a separate rotate control
 * flips the card in place with startFlip. The selected page is written to the companion's
 * lastPosition on every page change and read back when the banner is rebuilt. In onBindingCreated
 * the adapter and items are set before the saved page is selected.
 */
package solsaTia

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import libs.banner.adapter.AdError2
import libs.banner.adapter.BaseView
import libs.ui.statusbar.ktx.applyWindowFlags
import libs.ui.statusbar.ktx.prepareWindow
import libs.ui.statusbar.ktx.statusBarHeight
import app.ext.view.setOnClick
import app.privacy.DrawableIds
import app.privacy.BindingActivity
import app.privacy.ColorIds
import app.privacy.LayoutIds
import app.privacy.ServiceAccessor
import app.registry.binding.CameraOverlayBinding
import app.registry.binding.MainActivityBinding

class CameraActivity : BindingActivity<MainActivityBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): MainActivityBinding = MainActivityBinding.inflate(inflater)

    override fun showsBackArrow(): Boolean {
        return true
    }

    /**
     * The order of this list sets the page order, so lastPosition is an index into it, valid from
     * 0 to 5.
     */
    private val effectItems = listOf(
        StickerEffect,
        FilterEffect,
        RotationEffect,
        GraffitiEffect,
        BlurEffect,
        MosaicEffect,
    )

    /**
     * Inner, so bindData can pass the enclosing activity to each effect's launcher.
     */
    private inner class EffectBanner : AdError2<EffectType>() {
        override fun getLayoutId(viewType: Int): Int {
            return LayoutIds.nc_camera_item_viewpager
        }

        override fun bindData(
            holder: BaseView<EffectType>,
            data: EffectType,
            position: Int,
            pageSize: Int
        ) {
            // The listeners are set again on every bind, so a recycled page runs the launcher of
            // the data it now shows, not of an earlier item.
            val binding = CameraOverlayBinding.bind(holder.itemView)
            binding.imagePositive.setImageResource(data.positiveIcon)
            binding.imageNegative.setImageResource(data.negativeIcon)
            binding.imageParent.setOnClick {
                data.launcher(this@CameraActivity)
            }
            binding.rotate.setOnClick {
                binding.imageParent.startFlip(
                    binding.imagePositive,
                    binding.imageNegative
                )
            }
        }

    }

    // Turns the card around the Y axis, swapping the visible face halfway, while it shrinks and grows back.
    private fun View.startFlip(
        imagePositive: View,
        imageNegative: View
    ) {
        // True when the negative face is showing. The rotation then runs 0 to 180 and ends on the
        // positive face; otherwise it runs 180 to 0 and ends on the negative face.
        val current = imagePositive.visibility == View.INVISIBLE
        val start = if (current) 0f else 180f
        val end = if (!current) 0f else 180f

        val flipAnimator = ValueAnimator.ofFloat(start, end).apply {
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                // From 0 to 90 the negative face shows, turned by the value itself. Past 90 the
                // positive face shows, turned by value minus 180, so 120 gives -60 and 180 gives
                // 0. Both directions end at rotationY 0 with the faces swapped. The visibility
                // checks change views only when the flip crosses 90.
                if (value <= 90f) {
                    if (imagePositive.visibility != View.INVISIBLE) {
                        imagePositive.visibility = View.INVISIBLE
                        imageNegative.visibility = View.VISIBLE
                    }
                    rotationY = value
                } else {
                    if (imagePositive.visibility != View.VISIBLE) {
                        imagePositive.visibility = View.VISIBLE
                        imageNegative.visibility = View.INVISIBLE
                    }
                    rotationY = value - 180f
                }
            }
        }

        // It shrinks to 0.6 and grows back over the same span as the flip, so the card is smallest
        // about halfway through, where the faces swap.
        val scaleAnimator = ValueAnimator.ofFloat(1f, 0.6f, 1f).apply {
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                scaleX = value
                scaleY = value
            }
        }

        AnimatorSet().apply {
            // The duration set on the AnimatorSet also applies to both child animators.
            duration = 600L
            playTogether(flipAnimator, scaleAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The view is drawn on a hardware layer while it turns, and the second
                    // listener sets it back to none at the end.
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    setLayerType(View.LAYER_TYPE_NONE, null)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Sealed, so the effects are exactly the objects below. Each launcher runs with the activity
     * as its receiver and hands that activity to the matching service call.
     */
    private sealed class EffectType(
        @DrawableRes val positiveIcon: Int,
        @DrawableRes val negativeIcon: Int,
        val launcher: Activity.() -> Unit
    )

    private object StickerEffect : EffectType(
        DrawableIds.nc_camera_sticker_positive,
        DrawableIds.nc_camera_sticker_negative,
        {
            ServiceAccessor.service().forActivity(this).launchSticker(this)
        }
    )

    private object FilterEffect : EffectType(
        DrawableIds.nc_camera_filter_positive,
        DrawableIds.nc_camera_filter_negative,
        {
            ServiceAccessor.service().forActivity(this).launchFilter(this)
        }
    )

    private object RotationEffect : EffectType(
        DrawableIds.nc_camera_rotation_positive,
        DrawableIds.nc_camera_rotation_negative,
        {
            ServiceAccessor.service().forActivity(this).launchRotation(this)
        }
    )

    private object GraffitiEffect : EffectType(
        DrawableIds.nc_camera_graffiti_positive,
        DrawableIds.nc_camera_graffiti_negative,
        {
            ServiceAccessor.service().forActivity(this).launchGraffiti(this)
        }
    )

    private object BlurEffect : EffectType(
        DrawableIds.nc_camera_blur_positive,
        DrawableIds.nc_camera_blur_negative,
        {
            ServiceAccessor.service().forActivity(this).launchBlur(this)
        }
    )

    private object MosaicEffect : EffectType(
        DrawableIds.nc_camera_mosaic_positive,
        DrawableIds.nc_camera_mosaic_negative,
        {
            ServiceAccessor.service().forActivity(this).launchMosaic(this)
        }
    )

    companion object CameraNavigator {
        // Banner page shown again when the screen is reopened.
        var lastPosition = 0
            // Only this class can change the value, and only through the page-change callback. It
            // lives in the companion, so it outlives any one activity instance.
            private set

        // A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, since starting an
        // activity from it needs a task. The configure block runs after that flag is added, so it
        // can add extras or more flags, and null skips it.
        fun launch(context: Context, configure: (Intent.() -> Unit)?) {
            val intent = Intent(context, CameraActivity::class.java).apply {
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                configure?.invoke(this)
            }
            context.startActivity(intent)
        }
    }

    override fun onBindingCreated(binding: MainActivityBinding, savedInstanceState: Bundle?) {
        // Named so that inside the apply blocks below, where this is the view, the activity is
        // still reachable.
        val context = this
        context.prepareWindow()
        context.applyWindowFlags()
        binding.root.apply {
            // The status bar height replaces the layout's own top padding, so the content starts
            // below the status bar. The other three sides are kept.
            setPadding(
                paddingLeft,
                context.statusBarHeight(),
                paddingRight,
                paddingBottom
            )
        }
        binding.bannerView.apply {
            // The banner is tied to this activity's lifecycle.
            setLifecycleRegistry(context.lifecycle)
            val indicatorView = binding.indicatorView
            setIndicatorSliderColor(
                ContextCompat.getColor(
                    indicatorView.context,
                    ColorIds.nc_base_color_6C6D72
                ),
                ContextCompat.getColor(
                    indicatorView.context,
                    ColorIds.nc_base_color_white
                )
            )
            setIndicatorView(indicatorView)
            // Each selected page is stored so that the next time the banner is built it opens on
            // the same card.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    lastPosition = position
                }
            })
            νλ(true)
            φαά(false)
            setAdapter(EffectBanner())
            αλάιφφάά(effectItems)
            // A stored page outside 0 to 5 falls back to the first card, so a lastPosition of 7
            // gives 0. The jump is not animated.
            setCurrentItem(if (lastPosition in 0..effectItems.size - 1) lastPosition else 0, false)
        }
        binding.setting.setOnClick {
            PrivacyPolicyActivity.Companion().start(this)
        }
        // Each of these buttons asks the service for a handler bound to this activity and passes
        // the activity to the call it makes.
        binding.camera.setOnClick {
            ServiceAccessor.service().forActivity(this).openCamera(this)
        }
        binding.beautifulFrame.setOnClick {
            ServiceAccessor.service().forActivity(this).openBeauty(this)
        }
        binding.specialEffects.setOnClick {
            ServiceAccessor.service().forActivity(this).openSpecial(this)
        }
        binding.compare.setOnClick {
            ServiceAccessor.service().forActivity(this).openCompare(this)
        }
    }

}
