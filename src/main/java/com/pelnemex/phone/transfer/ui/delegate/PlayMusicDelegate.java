/*
 * Builds the music player screen and keeps it in step with a track. showMusic fills the title,
 * artist, progress and times from the track and AudioPlayerManager, while resetMusic shows a track
 * from its start. The album art spins through the single ValueAnimator held in rotateAnimator.
 * stopRotation discards that animator, and startRotation builds a new one only when none exists,
 * so the two must be paired, as restartRotation does. All control taps are forwarded to the
 * delegate's listener as the tapped view.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnemex.audioplayer.model.MusicInfo;
import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.audioplayer.util.AudioUtil;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.widget.MarqueeTextView;
import com.pelnemex.transfer.function.util.AppConfig;

import de.hdodenhof.circleimageview.CircleImageView;

public class PlayMusicDelegate extends ViewDelegate implements View.OnClickListener {
    private final String tag = "PlayMusicDelegate";

    public MarqueeTextView titleView;
    private TextView singerView;
    public TextView startTimeView;
    private TextView endTimeView;
    public ImageView playButton;
    public SeekBar progressBar;
    RelativeLayout controlLayout;

    private ImageView playModeButton;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView playlistButton;
    CircleImageView albumArt;
    private ImageView albumBg;

    ValueAnimator rotateAnimator;

    Handler handler = new PlayMusicHandler(this, Looper.getMainLooper());

    public PlayMusicDelegate() {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_playmusic;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleView = (MarqueeTextView) findView(R.id.tv_title);
        singerView = (TextView) findView(R.id.singer_tv);

        controlLayout = (RelativeLayout) findView(R.id.main);

        playModeButton = (ImageView) findView(R.id.music_play_model_img);
        prevButton = (ImageView) findView(R.id.music_play_pre_img);
        playButton = (ImageView) findView(R.id.music_play_img);
        nextButton = (ImageView) findView(R.id.music_play_next_img);
        playlistButton = (ImageView) findView(R.id.music_play_list_img);

        albumArt = (CircleImageView) findView(R.id.music_icon_img);
        albumBg = (ImageView) findView(R.id.music_icon_bg);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) albumBg.getLayoutParams();
        // The art background is made square at 89/120 of the screen width. For a 1080-pixel-wide
        // screen, 1080*89/120 = 801 pixels per side.
        params.width = AppConfig.screenWidth * 89 / 120;
        params.height = params.width;

        albumBg.setLayoutParams(params);

        startTimeView = (TextView) findView(R.id.start_time_tv);
        endTimeView = (TextView) findView(R.id.end_time_tv);
        progressBar = (SeekBar) findView(R.id.music_seekbar);

        findView(R.id.iv_back).setOnClickListener(this);
        playModeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playlistButton.setOnClickListener(this);
    }

    public void setPlayMode(int mode) {
        // Modes other than 0, 2 and 3 leave the icon unchanged.
        switch (mode) {
            case 0:
                // 列表循环
                playModeButton.setImageResource(R.mipmap.icon_playing_mode_repeat_all);
                break;
            case 2:
                // 随机播放
                playModeButton.setImageResource(R.mipmap.icon_playing_mode_shuffle);
                break;
            case 3:
                // 单曲循环
                playModeButton.setImageResource(R.mipmap.icon_playing_mode_repeat_cur);
                break;
        }
    }

    /**
     * INVISIBLE keeps the hidden buttons' space, so the layout around the play button does not
     * shift.
     */
    public void hideControls() {
        this.playModeButton.setVisibility(View.INVISIBLE);
        this.prevButton.setVisibility(View.INVISIBLE);
        this.nextButton.setVisibility(View.INVISIBLE);
        this.playlistButton.setVisibility(View.INVISIBLE);
    }

    public void showMusic(MusicInfo mi) {
        // Returns early if initWidget has not run yet or no track is given.
        if (this.titleView == null || mi == null) {
            Log.d(this.tag, "还未初始化完全!");
            return;
        }
        Log.d(this.tag, "initView MusicInfo:" + mi.toString());
        this.titleView.setText(mi.title);
        this.titleView.setupScroll(getActivity().getWindowManager());
        String singer = mi.artist;
        // The literal <unknown> artist is replaced by a localised label.
        if ("<unknown>".equals(singer)) {
            singer = getActivity().getString(R.string.unknown_singer);
        }
        this.singerView.setText(singer);
        int duration = AudioPlayerManager.getInstance().getCurrentPosition();
        // Progress is the position as a percentage of the duration, with a zero duration giving 0.
        // For example, position 30000 of 120000 gives 25.
        if (AudioPlayerManager.getInstance().getDuration() == 0) {
            this.progressBar.setProgress(0);
        } else {
            this.progressBar.setProgress((duration * 100) / AudioPlayerManager.getInstance().getDuration());
        }
        this.startTimeView.setText(AudioUtil.formatTime((long) duration));
        this.endTimeView.setText(AudioUtil.formatTime((long) mi.duration));
        // Artwork is handed to a MusicArtworkTask on the small executor pool, whereas resetMusic
        // loads it within the call.
        ExecutorManager.getSmallPool().execute(new MusicArtworkTask(this, mi));
        // In play state 3, the disc is stopped upright and the title marquee halted. Any other
        // state restarts the spin from zero and starts the marquee.
        if (AudioPlayerManager.getInstance().getPlayState() == 3) {
            stopRotation();
            this.albumArt.setRotation(0.0f);
            this.titleView.stopScroll();
            return;
        }
        restartRotation();
        this.titleView.startScroll();
    }

    public void resetMusic(MusicInfo mi) {
        if (this.titleView == null || mi == null) {
            Log.d(this.tag, "还未初始化完全!");
            return;
        }
        Log.d(this.tag, "resetView MusicInfo:" + mi.toString());
        this.titleView.setText(mi.title);
        this.titleView.setupScroll(getActivity().getWindowManager());
        String singer = mi.artist;
        if ("<unknown>".equals(singer)) {
            singer = getActivity().getString(R.string.unknown_singer);
        }
        this.singerView.setText(singer);
        // A reset track is shown at position 0 with the spin stopped upright, whatever the play
        // state.
        this.progressBar.setProgress(0);
        this.startTimeView.setText(AudioUtil.formatTime(0));
        this.endTimeView.setText(AudioUtil.formatTime((long) mi.duration));
        Bitmap defaultAlbumArt = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.default_artwork);
        this.albumArt.setImageBitmap(AudioUtil.getArtwork(getActivity(), mi.albumId, defaultAlbumArt));
        stopRotation();
        this.albumArt.setRotation(0.0f);
    }

    public void restartRotation() {
        // Stopping first is needed because startRotation does nothing while an animator exists.
        // Resetting to 0 makes the new range 0 to 360.
        stopRotation();
        this.albumArt.setRotation(0.0f);
        startRotation();
    }

    public void startRotation() {
        if (this.rotateAnimator == null) {
            this.rotateAnimator = new ValueAnimator();
            // One full turn takes 103680 ms, and -1 (ValueAnimator.INFINITE) repeats it without
            // end. The linear interpolator keeps the speed constant, and the range starts at the
            // current rotation so the spin continues from where the art stands.
            this.rotateAnimator.setDuration(103680);
            this.rotateAnimator.setRepeatCount(-1);
            this.rotateAnimator.setObjectValues(new Float[]{Float.valueOf(0.0f + this.albumArt.getRotation()), Float.valueOf(360.0f + this.albumArt.getRotation())});
            this.rotateAnimator.setInterpolator(new LinearInterpolator());
            this.rotateAnimator.setEvaluator(new FloatEvaluator(this));
            this.rotateAnimator.start();
            this.rotateAnimator.addUpdateListener(new RotationUpdateListener(this));
        }
    }

    public void stopRotation() {
        if (this.rotateAnimator != null) {
            // Nulling the field lets the next startRotation build a fresh animator from the
            // current angle.
            this.rotateAnimator.cancel();
            this.rotateAnimator = null;
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on the back and control buttons do nothing.
        if (listener != null) {
            listener.onCallback(v);
        }
    }
}
