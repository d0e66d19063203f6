/*
 * Shows paged slide-list entries as a swipeable card stack in a RecyclerView, and plays the front
 * card's voice clip after two idle seconds. Each page from cardSwipeVm's LiveData is appended to
 * the shared items list. Cards leave in one of two ways: by an ItemTouchHelper swipe, or by the
 * like/unlike buttons, which run a rotate-and-fade animation and then remove the card. A right
 * swipe or a like sends a user action. When two cards remain, the next page is requested. The
 * fields position and lastSwipeTime are shared state: swipes, the button animation and visibility
 * changes write them, and the once-a-second loop in launchAutoPlay reads them. adapter is lateinit
 * and assigned in setupRecyclerView, so the observer in observeData must not receive data before
 * that runs.
 */
package com.quararen.comp_cardswipe

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.facebook.drawee.view.SimpleDraweeView
import com.hapi.vmannotation.vm
import com.quararen.base.AudioPlayer
import com.quararen.base.BaseFragment
import com.quararen.base.been.SlideListBean
import com.quararen.base.utils.ImageLoader
import com.quararen.comp_cardswipe.manager.CardItemTouchHelperCallback
import com.quararen.comp_cardswipe.manager.CardLayoutManager
import com.quararen.comp_cardswipe.manager.CardSwipeListener
import com.quararen.ut.ScreenUtils
import com.quararen.ut.DensityUtils
import kotlinx.android.synthetic.main.fragment_swipe.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

class SwipeFragment : BaseFragment() {

    @vm
    lateinit var cardSwipeVm: CardSwipeVm

    /**
     * Holds the page last requested. It is pre-incremented each time two cards remain, so page 1
     * is only the initial load.
     */
    private var currentPage = 1
    /**
     * Holds page.last from the latest response, which is passed back on every loadSlidePage call.
     */
    private var lastPage = 1
    /**
     * Compared for equality with whole seconds of idle time, not used as a minimum.
     */
    private val autoPlayDelaySeconds = 2L
    private lateinit var adapter: AnchorCardAdapter

    // 最近一次滑动或页面可见的时间，用于判断何时自动播放语音
    private var lastSwipeTime: Long = 0
    /**
     * Layout position of the card last swiped or being swiped. Auto-play plays items[position],
     * and onAnimationEnd removes that index.
     */
    private var position: Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_swipe

    override fun observeData() {
        cardSwipeVm.slideListLiveData.observe(this, Observer {
            lastPage = it.page.last
            // pos is the index within the page just received, so it restarts at 0 for every page:
            // the first card of page 2 also gets pos 0.
            it.list.forEachIndexed { index, listBean ->
                listBean.pos = index
            }

            items.addAll(it.list)

            adapter.notifyDataSetChanged()

            // Starts the loop only for page-1 data. Later loads happen after currentPage has
            // already been pre-incremented.
            if (currentPage == 1)
                launchAutoPlay()

        })
    }

    private fun launchAutoPlay() {
        // Runs in lifecycleScope, so the loop ends when the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                delay(1000) // 每隔 1 秒执行一次
                val now = System.currentTimeMillis()
                // Division truncates, so 2.9 s of idle gives 2 and plays, while 3.0 s gives 3 and
                // does nothing. Because lastSwipeTime starts at 0, nothing plays until a swipe or
                // a visibility change sets it.
                val seconds = (now - lastSwipeTime) / 1000
                if (seconds == autoPlayDelaySeconds) {
                    withContext(Dispatchers.Main) {

                        if (AudioPlayer.getInstance().isPlaying()) {
                            // 当前已有播放中的音频，不重复触发
                            return@withContext
                        }

                        // 已停止动作，开始播放音频
                        val oldFrontHolder = content_rv.findViewHolderForAdapterPosition(position)
                        // The holder is null when that position is not laid out, and then nothing
                        // plays.
                        val itemview = oldFrontHolder?.itemView

                        itemview?.apply {
                            findViewById<ImageView>(R.id.play_iv).setImageResource(
                                R.drawable.icon_voice_stop
                            )

                            findViewById<SimpleDraweeView>(
                                R.id.wave_iv
                            ).visibility = View.VISIBLE

                            // 加载波形动画
                            ImageLoader.loadDrawable(
                                context,
                                R.drawable.icon_voice_wave,
                                findViewById<SimpleDraweeView>(R.id.wave_iv),
                                10
                            )

                            // 播放音频
                            AudioPlayer.getInstance().play(
                                items[position].audio_url,
                                StopVoiceCallback(
                                    itemview
                                )
                            )

                        }
                    }
                }
            }
        }
    }

    /**
     * The same list is handed to the adapter and to the touch callback. observeData appends to it,
     * and onAnimationEnd removes from it.
     */
    private var items = ArrayList<SlideListBean.ListBean>()

    override fun setupRecyclerView() {
        adapter = AnchorCardAdapter(items)

        content_rv.layoutParams.apply {
            this.width = ScreenUtils.getScreenWidth()
            // Integer division truncates first: width 1080 gives 1080 / 30 * 43 = 1548, plus
            // DensityUtils.dp2px(30.0f).
            this.height = width / 30 * 43 + DensityUtils.dp2px(30.0f)
        }


        content_rv.itemAnimator = DefaultItemAnimator()
        (content_rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        content_rv.adapter = adapter

        // Here position is the lambda parameter, not the field, so a tap leaves the field as the
        // last swipe set it.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.unlike_iv -> {
                    val frontHolder = content_rv.findViewHolderForAdapterPosition(position)
                    // num -1 turns the card counterclockwise to -90 degrees. The next card's
                    // holder is passed so its transforms can be reset.
                    animateCardOut(frontHolder?.itemView, -1f, content_rv.findViewHolderForAdapterPosition(position + 1))

                }

                R.id.like_iv -> {

                    val frontHolder = content_rv.findViewHolderForAdapterPosition(position)
                    animateCardOut(frontHolder?.itemView, 1f, content_rv.findViewHolderForAdapterPosition(position + 1))
                    // The like button and a right swipe send the same user action.
                    cardSwipeVm.requestUserAction(items[position].user_id.toString())
                }

            }
        }


        val callback = CardItemTouchHelperCallback(content_rv.adapter as AnchorCardAdapter, items)
        callback.setListener(object : CardSwipeListener<SlideListBean.ListBean> {
            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                t: SlideListBean.ListBean,
                direction: Int
            ) {

                AudioPlayer.getInstance().let {
                    if (it.isPlaying()) AudioPlayer.getInstance().stop()
                }

                // 滑动结束，换卡片了，重新开始自动播放计时
                lastSwipeTime = System.currentTimeMillis()

                // Records which card left, for auto-play and for removal in animateCardOut.
                position = viewHolder.layoutPosition

                // Undoes the fade applied in onSwiping, returning this view to full opacity.
                viewHolder.itemView.alpha = 1.0f


                if (direction == ItemTouchHelper.RIGHT){
                    cardSwipeVm.requestUserAction(t.user_id.toString())
                }
                // With two cards left the next page is requested. ++currentPage updates the field
                // before the call, so 1 becomes 2 and page 2 is requested.
                if (items.size == 2) {
                    cardSwipeVm.loadSlidePage(requireArguments().getString("type")!!, ++currentPage, lastPage)

                }
            }

            override fun onSwiping(
                viewHolder: RecyclerView.ViewHolder,
                ratio: Float,
                direction: Int
            ) {

                position = viewHolder.layoutPosition

                // The sign is dropped so both directions fade alike: ratio 0.5 gives alpha 0.9,
                // and ratio 1 gives 0.8.
                val ratioAbs = Math.abs(ratio)

                // 仅控制透明度跟随滑动比例，不缩放
                // 实际透明效果随比例线性变化
                viewHolder.itemView.alpha = 1f - ratioAbs * 0.2f
            }

            override fun onSwipeReset() {}
        })
        val touchHelper = ItemTouchHelper(callback)

        // The manager receives touchHelper, and the helper is attached only after the manager is
        // set.
        content_rv.layoutManager =
            CardLayoutManager(content_rv, touchHelper).apply { 
                setCanSwipePredicate(SwipeAlwaysAllowed)
            }

        touchHelper.attachToRecyclerView(content_rv)

        // Initial load of page 1. The "type" argument must have been set by newInstance, otherwise
        // !! throws.
        cardSwipeVm.loadSlidePage(requireArguments().getString("type")!!, currentPage, lastPage)
    }

    /**
     * Fades the card from 1 to 0 while rotating it to 90*num degrees over 600 ms, then removes
     * items[position]. num 1 turns the card clockwise and -1 counterclockwise.
     */
    private fun animateCardOut(nowShowView: View?, num: Float, theNextView: RecyclerView.ViewHolder?) {
        val animationSet = AnimationSet(true)
        val alphaAnimation: Animation = AlphaAnimation(1.0f, 0.0f) // 透明度动画
        // The pivot sits at half the card's width and twice its height from the top, below the
        // card, so the card swings off along a wide arc.
        val rotateAnimation: Animation = RotateAnimation(
            0f, 90f * num,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 2f
        ) // 旋转动画(旋转角度，x轴起始位置，y轴起始位置)
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(rotateAnimation)
        // Keeps the end state, invisible and rotated, applied to the view after the animation
        // finishes.
        animationSet.fillAfter = true
        animationSet.duration = 600 // 持续时间
        animationSet.interpolator = AccelerateDecelerateInterpolator()

        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // The size check stops items[position] from running on an empty list. The steps
                // after it mirror onSwiped: stop audio, restart the idle clock, and fetch the next
                // page when two cards remain.
                if (items.size > 0) {
                    items.remove(items[position])
                    adapter.notifyDataSetChanged()

                    AudioPlayer.getInstance().let {
                        if (it.isPlaying()) AudioPlayer.getInstance().stop()
                    }

                    lastSwipeTime = System.currentTimeMillis()

                    if (items.size == 2)
                        cardSwipeVm.loadSlidePage(requireArguments().getString("type")!!, ++currentPage, lastPage)
                }

            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // 执行端动画
        nowShowView?.startAnimation(animationSet)

        // 重置隐层的状态
        theNextView?.itemView?.apply {
            scaleY = 1f
            scaleX = 1f
            translationX = 0f
            translationY = 0f
        }
    }

    /**
     * When visible, restarts the idle clock so auto-play can fire two seconds later. When hidden,
     * stops any playing audio.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lastSwipeTime = System.currentTimeMillis()
        } else {
            AudioPlayer.getInstance().let {
                if (it.isPlaying())
                    AudioPlayer.getInstance().stop()
            }
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(type: String) = SwipeFragment().apply {
            arguments = Bundle().apply {
                putString("type", type)
            }
        }
    }

}
