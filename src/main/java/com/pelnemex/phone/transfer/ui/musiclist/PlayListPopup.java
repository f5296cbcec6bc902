/*
 * Builds a full-width popup from popup_window_layout that holds the play queue list, a title with
 * the item count, a play-mode icon and a close button, and sizes its inner pop_layout to 61.8% of
 * the screen height. Helper listeners hold the popup and reach its package-private views. A touch
 * released above pop_layout or a click on the close button dismisses it. fadeIn makes FadeHandler
 * fade in blackView half a second later, and dismiss hides that overlay again before closing.
 */
package com.pelnemex.phone.transfer.ui.musiclist;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.music.adapter.PlayMusicAdapter;
import com.pelnemex.transfer.function.util.AppConfig;

/**
 * Bottom popup listing the play queue. Mode-icon clicks and list-item clicks both go to the single
 * Callback.
 */
public class PlayListPopup extends PopupWindow implements View.OnClickListener {
    private final String tag = "MusicListPopupWindow";
    View blackView;
    private View contentView;

    /**
     * Bound to the main looper so the delayed fade runs on the UI thread, whichever thread calls
     * fadeIn.
     */
    Handler handler = new FadeHandler(this, Looper.getMainLooper());

    PlayMusicAdapter adapter;
    RelativeLayout popLayout;
    Context context;
    ListView listView;
    Callback clickListener;
    ImageView modeView;
    TextView titleView, closeView;

    /**
     * Listeners are bound after initViews because they need its views; the title's count is read
     * once there and does not follow later adapter changes.
     */
    public PlayListPopup(Activity ctx, Callback listener, PlayMusicAdapter adapter) {
        super(ctx);

        context = ctx;
        clickListener = listener;
        this.adapter = adapter;

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.popup_window_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);

        // 实例化一个全透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        popLayout = (RelativeLayout) contentView.findViewById(R.id.pop_layout);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popLayout.getLayoutParams();
        // For example, a 1920 px screen gives a list area 1186 px high.
        params.height = (int) (AppConfig.screenHeight * 0.618f);
        popLayout.setLayoutParams(params);

        initViews();

        bindListeners();
    }

    @Override
    public void dismiss() {
        // Stops any running fade and hides the overlay, so the next fadeIn starts from hidden.
        if (blackView != null) {
            blackView.clearAnimation();
            blackView.setVisibility(View.INVISIBLE);
        }
        super.dismiss();
    }

    private void initViews() {
        blackView = contentView.findViewById(R.id.black_view);

        listView = (ListView) contentView.findViewById(R.id.play_list_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PlaylistItemClickListener(this));
        titleView = (TextView) contentView.findViewById(R.id.play_music_list_tv);
        titleView.setText(context.getString(R.string.play_list_text) + "(" + adapter.getCount() + ")");
        modeView = (ImageView) contentView.findViewById(R.id.play_music_model_img);
        closeView = (TextView) contentView.findViewById(R.id.close_tv);
    }

    public void fadeIn() {
        // what == 1 is the only code FadeHandler acts on; the overlay fade starts 500 ms after
        // this call.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Selects the row that puts position near the middle of the visible rows, clamped to the list.
     * For example, with rows 10 to 17 visible, count is 7 and position 20 targets 17. With 20
     * items the cap is 20 - 7 = 13, so row 13 is selected.
     */
    public void scrollToPosition(int position) {
        int count = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
        int targetPosition = position - count / 2;
        if (targetPosition < 0) {
            targetPosition = 0;
        } else if (targetPosition > adapter.getCount() - count) {
            targetPosition = adapter.getCount() - count;
        }
        listView.setSelection(targetPosition);
    }

    private final int defaultMode = 1;

    /**
     * Codes 0, 2 and 3 pick the repeat-all, shuffle and repeat-current icons; any other code, 1
     * included, leaves the icon unchanged.
     */
    public void changeMode(int mode) {
        Log.d(tag, "changeMode" + mode);
        switch (mode) {
            case 0:
                modeView.setImageResource(R.mipmap.icon_playing_mode_repeat_all);
                break;
            case 3:
                modeView.setImageResource(R.mipmap.icon_playing_mode_repeat_cur);
                break;
            case 2:
                modeView.setImageResource(R.mipmap.icon_playing_mode_shuffle);
                break;
            default:
                break;
        }
    }

    private void bindListeners() {
        // TouchDismissListener closes the popup when a touch on the content view is released above
        // pop_layout.
        contentView.setOnTouchListener(new TouchDismissListener(this));

        modeView.setOnClickListener(this);
        closeView.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if(clickListener != null){
            clickListener.onCallback(v);
        }
    }
}
