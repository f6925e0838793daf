/*
 * Shows an incoming-call screen with the caller name and number taken from the intent extras.
 * Depending on its extras, it can start a looping vibration, play the bundled ring.aac and show
 * one of four backgrounds. Both buttons just close the screen, and onDestroy stops the vibration
 * and releases the player, so closing by any path ends the ringing.
 */
package com.dorvetor.lpkk.ukdk.call

import android.app.Service
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.ys.memo.kiharu.R
import java.io.IOException

class IncomingCallActivity : BaseActivity() {

    /**
     * Fetched lazily by startVibration and set back to null in onDestroy.
     */
    var vibrator: Vibrator? = null
    /**
     * Created only in playRing, then released and set to null in onDestroy.
     */
    var mediaPlayer: MediaPlayer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_incoming_call
    }

    private fun onRefuseClick(view: View) {
        finish()
    }

    private fun onAcceptClick(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The pattern repeats until it is cancelled, so without this the device would keep
        // vibrating after the screen closes.
        if (vibrator != null) {
            vibrator!!.cancel()
            vibrator = null
        }

        // A playing player is paused first; every player is released when the screen closes.
        if (isRinging()) {
            pauseRing()
        }
        // This also covers a player left unprepared when playRing failed after creating it.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_people).text = intent.getStringExtra("people")
        findViewById<TextView>(R.id.tv_number).text = intent.getStringExtra("number")

        if (intent.getBooleanExtra("vibration", false)) {
            startVibration()
        }

        if (intent.getBooleanExtra("voice", false)) {
            playRing()
        }

        // Any other value leaves the image the layout already has.
        when (intent.getIntExtra("style", 0)) {
            1 -> findViewById<ImageView>(R.id.iv_style)
                .setImageResource(R.mipmap.bg_call_style_1)
            2 -> findViewById<ImageView>(R.id.iv_style)
                .setImageResource(R.mipmap.bg_call_style_2)
            3 -> findViewById<ImageView>(R.id.iv_style)
                .setImageResource(R.mipmap.bg_call_style_3)
            4 -> findViewById<ImageView>(R.id.iv_style)
                .setImageResource(R.mipmap.bg_call_style_4)
        }

        findViewById<LinearLayout>(R.id.ll_call_refuse).setOnClickListener {
            this@IncomingCallActivity.onRefuseClick(it)
        }
        findViewById<LinearLayout>(R.id.ll_call_accept).setOnClickListener {
            this@IncomingCallActivity.onAcceptClick(it)
        }
    }

    fun pauseRing() {
        if (!isRinging()) return

        mediaPlayer?.pause()
    }

    fun isRinging(): Boolean {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            return true
        }
        return false
    }

    fun startVibration() {
        if (vibrator == null) {
            vibrator = getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
        }

        if (vibrator!!.hasVibrator()) {
            // Waits 100 ms, vibrates 200 ms, waits 100 ms and vibrates 200 ms; repeat index 0
            // loops from the start until cancel.
            vibrator?.vibrate(
                longArrayOf(
                    100, 200, 100,
                    200
                ), 0
            )
        }
    }

    fun playRing() {
        try {
            val afd = assets.openFd("ring.aac")

            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            // prepare is synchronous, so the file is loaded on the calling thread before start.
            mediaPlayer?.prepare()
            mediaPlayer?.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun loadData() {
    }
}
