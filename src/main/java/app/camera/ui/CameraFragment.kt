/*
 * Builds a tool screen with a swipeable banner of effect cards and four buttons that open tools
 * through the launcher from ServiceAccessor. bindViews wires everything: the banner's adapter
 * binds each EffectOption to a page, and tapping a card runs that option's action with the host
 * activity. The selected page is written to the companion's selectedIndex and read back on the
 * next bind to restore the position. Tapping a card's rotate control runs startSwitchAnimator,
 * which drives applyFlipUpdate and applyScaleUpdate together to flip the card between its two
 * image faces.
 */
package app.camera.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.base.ThemeMode
import app.ext.view.setOnClick as setOnViewClick
import app.camera.BaseBindingFragment
import app.camera.R
import app.privacy.ServiceAccessor
import app.registry.binding.CameraOverlayBinding
import app.registry.binding.MainActivityBinding
import lib.banner.adapter.BaseBannerAdapter
import lib.banner.adapter.BaseViewHolder
import lib.ui.util.bar.statusBarHeight

class CameraFragment : BaseBindingFragment<MainActivityBinding>() {

    override fun getThemeMode() = ThemeMode.LightMode

    /**
     * Inflates without the container, so the root is neither attached nor given parent layout
     * params here.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MainActivityBinding =
        MainActivityBinding.inflate(inflater)

    override fun bindViews(binding: MainActivityBinding, savedInstanceState: Bundle?) {
        super.bindViews(binding, savedInstanceState)

        with(binding) {
            // Only the top padding changes: it is set to the status bar height, so content starts
            // below the bar while the other sides keep their values.
            root.setPadding(
                root.paddingLeft,
                root.context.statusBarHeight(),
                root.paddingRight,
                root.paddingBottom
            )
            // INVISIBLE rather than GONE, so the hidden view still takes up its layout space.
            setting.visibility = View.INVISIBLE

            val adapter = object : BaseBannerAdapter<EffectOption>() {
                override fun getLayoutId(viewType: Int) = R.layout.nc_camera_item_viewpager

                override fun onBind(
                    holder: BaseViewHolder<EffectOption>,
                    data: EffectOption,
                    position: Int,
                    pageSize: Int
                ) {
                    // The page views are looked up again from holder.itemView on every bind, so a
                    // recycled page gets the new option's images and click handlers.
                    CameraOverlayBinding.bind(holder.itemView).apply {
                        imagePositive.setImageResource(data.positiveRes)
                        imageNegative.setImageResource(data.negativeRes)

                        imageParent.setOnViewClick {
                            // Runs only while the fragment has an activity; a tap while detached
                            // does nothing.
                            activity?.let { data.action(it) }
                        }

                        rotate.setOnViewClick {
                            // The whole imageParent is passed as the root, so the entire card
                            // rotates and scales while the two images swap visibility.
                            startSwitchAnimator(imageParent, imagePositive, imageNegative)
                        }
                    }
                }
            }

            bannerView.apply {
                setLifecycleRegistry(this@CameraFragment.lifecycle)

                indicatorView.apply {
                    bannerView.setIndicatorSliderColor(
                        ContextCompat.getColor(context, R.color.nc_base_color_6C6D72),
                        ContextCompat.getColor(context, R.color.nc_base_color_white)
                    )
                    bannerView.setIndicatorView(this)
                }

                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Each page change overwrites the shared index, so the last page viewed in
                        // any instance is the one restored.
                        selectedIndex = position
                    }
                })
                νλ(true)
                φαά(false)

                setAdapter(adapter)
                αλάιφφάά(effectOptions)

                // Clamps a stale index: with six options the valid range is 0..5, so a stored 7
                // falls back to 0, and an empty list gives an empty range and also 0.
                val index = if (selectedIndex in 0..effectOptions.size - 1) selectedIndex else 0
                setCurrentItem(index, false)
            }

            // Each of these four buttons fetches a fresh launcher for the current activity and
            // opens a different tool.
            camera.setOnViewClick {
                activity?.let { ServiceAccessor.provider().toolLauncher(it).launchCamera(it) }
            }
            beautifulFrame.setOnViewClick {
                activity?.let { ServiceAccessor.provider().toolLauncher(it).launchBeautify(it) }
            }
            specialEffects.setOnViewClick {
                activity?.let { ServiceAccessor.provider().toolLauncher(it).launchSpecialEffects(it) }
            }
            compare.setOnViewClick {
                activity?.let { ServiceAccessor.provider().toolLauncher(it).launchCompare(it) }
            }
        }
    }

    private fun startSwitchAnimator(
        rootView: View,
        frontView: View,
        backView: View
    ) {

        // An invisible front means the back face is showing, so the flip runs 0 to 180; otherwise
        // it runs 180 to 0 to turn the back face away again.
        val start = if (frontView.visibility == View.INVISIBLE) 0f else 180f
        val end = if (start == 0f) 180f else 0f

        val flipAnimator = ValueAnimator.ofFloat(start, end).apply {
            addUpdateListener { animation ->
                applyFlipUpdate(frontView, backView, rootView, animation)
            }
        }

        // Shrinks the card to 60% at the midpoint of the flip and restores it to full size by the
        // end.
        val scaleAnimator = ValueAnimator.ofFloat(1f, 0.6f, 1f).apply {
            addUpdateListener { animation ->
                applyScaleUpdate(rootView, animation)
            }
        }

        AnimatorSet().apply {
            // The set's duration applies to both child animators, so flip and scale stay in step
            // over 600 ms.
            duration = 600L
            playTogether(flipAnimator, scaleAnimator)

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The card is drawn on a hardware layer while it animates, and the second
                    // listener below returns it to no layer at the end.
                    rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    rootView.setLayerType(View.LAYER_TYPE_NONE, null)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })


        }.start()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Pairs the drawables for a card's two faces with the action run when the card is tapped.
     */
    private sealed class EffectOption(
        @DrawableRes val positiveRes: Int,
        @DrawableRes val negativeRes: Int,
        val action: (Activity) -> Unit
    )

    /**
     * List order is page order, so selectedIndex refers to a position in this list.
     */
    private val effectOptions: List<EffectOption> = listOf(
        StickerOption,
        FilterOption,
        RotationOption,
        GraffitiOption,
        BlurOption,
        MosaicOption,
    )

    /**
     * Each option is a singleton that differs only in its drawables and in which launcher method
     * it calls.
     */
    private object StickerOption : EffectOption(
        positiveRes = R.drawable.nc_camera_sticker_positive,
        negativeRes = R.drawable.nc_camera_sticker_negative,
        action = { activity -> ServiceAccessor.provider().toolLauncher(activity).launchSticker(activity) },
    )

    private object FilterOption : EffectOption(
        positiveRes = R.drawable.nc_camera_filter_positive,
        negativeRes = R.drawable.nc_camera_filter_negative,
        action = { activity -> ServiceAccessor.provider().toolLauncher(activity).launchFilter(activity) },
    )

    private object RotationOption : EffectOption(
        positiveRes = R.drawable.nc_camera_rotation_positive,
        negativeRes = R.drawable.nc_camera_rotation_negative,
        action = { activity -> ServiceAccessor.provider().toolLauncher(activity).launchRotation(activity) },
    )

    private object GraffitiOption : EffectOption(
        positiveRes = R.drawable.nc_camera_graffiti_positive,
        negativeRes = R.drawable.nc_camera_graffiti_negative,
        action = { activity -> ServiceAccessor.provider().toolLauncher(activity).launchGraffiti(activity) },
    )

    private object BlurOption : EffectOption(
        positiveRes = R.drawable.nc_camera_blur_positive,
        negativeRes = R.drawable.nc_camera_blur_negative,
        action = { activity -> ServiceAccessor.provider().toolLauncher(activity).launchBlur(activity) },
    )

    private object MosaicOption : EffectOption(
        positiveRes = R.drawable.nc_camera_mosaic_positive,
        negativeRes = R.drawable.nc_camera_mosaic_negative,
        action = { activity -> ServiceAccessor.provider().toolLauncher(activity).launchMosaic(activity) },
    )

    private companion object {
        // Last selected banner page, kept across fragment instances.
        private var selectedIndex: Int = 0

        private fun applyFlipUpdate(
            frontView: View,
            backView: View,
            rootView: View,
            animation: ValueAnimator
        ) {
            // The cast holds because the animator was built with ofFloat.
            val rotationY = animation.animatedValue as Float
            // Swap the visible face once the card turns past edge-on.
            if (rotationY <= 90f) {
                if (frontView.visibility != View.INVISIBLE) {
                    frontView.visibility = View.INVISIBLE
                    backView.visibility = View.VISIBLE
                }
                rootView.rotationY = rotationY
            } else {
                if (frontView.visibility != View.VISIBLE) {
                    frontView.visibility = View.VISIBLE
                    backView.visibility = View.INVISIBLE
                }
                // Subtracting 180 keeps the rotation within -90..0, so the visible face is never
                // shown from behind; flipping from 0 to 180, the value 150 gives -30.
                rootView.rotationY = rotationY - 180
            }
        }

        private fun applyScaleUpdate(
            rootView: View,
            animation: ValueAnimator
        ) {
            // Both axes get the same value, so the card shrinks evenly about its pivot.
            val scale = animation.animatedValue as Float
            rootView.scaleX = scale
            rootView.scaleY = scale
        }
    }
}
