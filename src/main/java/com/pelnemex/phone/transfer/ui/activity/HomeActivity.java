/*
 * Runs the main screen, which shows whether a phone peer, a computer linked through
 * EventDispatcher, or nothing is connected, and reacts to transfer events. onCreate registers an
 * EventBus subscriber, a dispatcher listener, a media-store observer and a service, and onDestroy
 * removes each of them before it stops multicast and saves run time. Most EventBus handlers hand
 * their work to helper runnables posted on mainHandler after short delays. changeToLink,
 * changeToAirMoreLink and changeToNoLink switch the floating button's image and selected state and
 * the loading panel. State shared with the helpers lives in the view delegate, the link timer
 * fields and closedBySelf.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.GlobalApplication;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ConnectStateEvent;
import com.pelnemex.phone.transfer.event.DeleteEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;
import com.pelnemex.phone.transfer.event.RefreshEvent;
import com.pelnemex.phone.transfer.event.TransferEvent;
import com.pelnemex.phone.transfer.observer.MediaStoreObserver;
import com.pelnemex.phone.transfer.service.ObserverService;
import com.pelnemex.phone.transfer.support.AppRunTimeHelper;
import com.pelnemex.phone.transfer.support.UpdateManager;
import com.pelnemex.phone.transfer.ui.delegate.HomeDelegate;
import com.pelnemex.phone.transfer.util.AvatarUtils;
import com.pelnemex.phone.transfer.util.CleanupUtils;
import com.pelnemex.phone.transfer.util.DensityUtils;
import com.pelnemex.transfer.function.connect.DeviceDetail;
import com.pelnemex.transfer.function.connect.StatusEvent;
import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.db.dao.UserInfoDao;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.download.TransferInfoManager;
import com.pelnemex.transfer.function.event.BooleanEvent;
import com.pelnemex.transfer.function.event.StringEvent;
import com.pelnemex.transfer.function.event.TypedMessage;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.pelnemex.transfer.function.multicast.MulticastClient;
import com.pelnemex.transfer.function.multicast.MulticastServer;
import com.pelnemex.transfer.function.util.NumberUtil;
import com.appstat.runtime.upload.model.AppRunTime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseListenActivity<HomeDelegate> {
    String logTag = "HomeActivity";
    /**
     * Created by startLinkTimer and cancelled and cleared by stopLinkTimer, so null means no timer
     * is running.
     */
    Timer linkTimer;
    /**
     * Reset to 0 on each startLinkTimer call, before the first tick.
     */
    int linkTimerCount;
    Callback<View> viewClickCallback = new ConnectClickListener(this);

    private EventBus eventBus;
    private MediaStoreObserver mediaObserver;
    private Vibrator vibrator;

    private Callback<String> stringCallback = new DisconnectClickCallback(this);
    /**
     * While true, a disconnect message of type 4099 is ignored; a type 4096 message sets it back
     * to false.
     */
    boolean closedBySelf = false;
    final int retryLimit = 10;
    boolean linkChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventBus = EventBus.getDefault();
        // Paired with the unregister call in onDestroy; without this registration none of the
        // @Subscribe methods below are called.
        eventBus.register(this);

        vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        Log.d(logTag, "该硬件是否有震动器:" + vibrator.hasVibrator());

        EventDispatcher.getInstance().addListener(airMoreCallback);

        startService(new Intent(this, ObserverService.class));

        mediaObserver = new MediaStoreObserver(mainHandler, this);
        // Watches the whole external files table and its descendants so new media refreshes the
        // lists.
        getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true, mediaObserver);

        // Set before changeToNoLink calls startSend on the same multicast server.
        MulticastServer.getInstance().sendInterval = 5000;

        startBackgroundThread();

        checkDailyReport();

        // Kept in a static field so onDestroy can pass the same start time to saveAppRunTime.
        AppRunTimeHelper.startTime=System.currentTimeMillis();
        initCollector();
        GlobalApplication.addActivity(this);
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        // Tear-down mirrors onCreate: the timer and loading panel stop first, then each listener,
        // observer, service and bus registration made in onCreate is removed.
        vibrator.cancel();
        stopLinkTimer();
        stopLoading();
        EventDispatcher.getInstance().removeListener(airMoreCallback);
        stopService(new Intent(this, ObserverService.class));
        getContentResolver().unregisterContentObserver(mediaObserver);
        eventBus.unregister(this);
        MulticastClient.getInstance().stopReceive();
        MulticastServer.getInstance().stopSend();
        AppRunTimeHelper.endTime = System.currentTimeMillis();

        AppRunTimeHelper.saveAppRunTime(this, AppRunTimeHelper.startTime, AppRunTimeHelper.endTime);

        CleanupUtils.cleanup();

        GlobalApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d(logTag, "onPause");
        super.onPause();
        // Each pause stores the current time through PersistDataMgr.
        PersistDataMgr.getInstance().setEndTimer(this, System.currentTimeMillis());
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected Class<HomeDelegate> getDelegateClass() {
        return HomeDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        FragmentManager fm = getSupportFragmentManager();
        viewDelegate.setupViewPager(fm);
        // The button's tap goes to the connect listener, or with a computer linked to the
        // disconnect callback; a page switch cancels the pending send.
        viewDelegate.setListener(viewClickCallback);
        viewDelegate.setCallback(stringCallback);
        viewDelegate.setPageListener((old, now) -> viewDelegate.cancelSendFile());
        viewDelegate.initFabButton();
        viewDelegate.userNameText.setText(PersistDataMgr.getInstance().getShowName());
        // The avatar and name are read here and again in onResume, so changes made on another
        // screen show when the user comes back.
        Bitmap userImageBitmap = AvatarUtils.loadUserAvatar(this);
        viewDelegate.userHeadImage.setImageBitmap(userImageBitmap);

        // The side menu and title bar items open their screens.
        viewDelegate.setOnClickListeners(new HomeClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        viewDelegate.userHeadImage.setImageBitmap(AvatarUtils.loadUserAvatar(this));
        viewDelegate.userNameText.setText(PersistDataMgr.getInstance().getShowName());

        // A paused dispatcher is treated as a linked computer, as in LinkAirMoreActivity.
        // Otherwise the button is reset only while no animation runs, so a running entry animation
        // is not cut short.
        if (EventDispatcher.getInstance().isPaused()) {
            this.changeToAirMoreLink();
        } else {
            if (viewDelegate.animationRunning == false) {
                if (ConnectedDeviceManager.getInstance().getDeviceCount() > 0) {
                    // When several devices are connected, only the first one in the list decides
                    // the button image.
                    changeToLink(ConnectedDeviceManager.getInstance().getDeviceList().get(0));
                } else {
                    changeToNoLink();
                }
            }
        }
        viewDelegate.onPageResume();
    }

    @Override
    public void onBackPressed() {
        if (viewDelegate != null) {
            // Back does not call super, so it never closes this screen; it only asks the delegate
            // to start sending files.
            viewDelegate.startSendFile();
        }
    }

    public void setVisibilityState(boolean isVisibility) {
        // The flag is saved first, so it holds across restarts, and then the red point is shown or
        // hidden to match.
        PersistDataMgr.getInstance().setHaveNewTransfer(this, isVisibility);
        viewDelegate.redPointImage.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    final void changeToLink(DeviceDetail peer) {
        // The portrait path comes from the stored user info for the peer's unique id.
        String path = UserInfoDao.getInstance().findByUniqueId(peer.uniqueId).getPortrait();
        Log.d(logTag, "changeToLink! strPath:" + path);

        // 67 dp converted to pixels is the square size that every button image in this method is
        // scaled to.
        int bitmapLength = DensityUtils.dpToPx(this, 67);

        // Empty paths, all-digit paths and paths to missing files fall back to the built-in linked
        // icon. A path is only decoded when it names an existing file.
        if (TextUtils.isEmpty(path) || NumberUtil.isNumeric(path) || !new File(path).exists()) {
            Log.d(logTag, "changeToLink! file == null");
            Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_linked);
            if (originBitmap != null) {
                originBitmap = BitmapUtils.scaleBitmap(originBitmap, bitmapLength, bitmapLength, null);
                viewDelegate.fabButton.setImageBitmap(originBitmap);
            }
        } else {
            Bitmap bitmap = AvatarUtils.loadAvatarFromPath(path);

            // A decode failure falls back to the same icon as a bad path.
            if (bitmap == null) {
                Log.d(logTag, "changeToLink! bitmap == null");
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_linked);
                if (bitmap != null) {
                    bitmap = BitmapUtils.scaleBitmap(bitmap, bitmapLength, bitmapLength, null);
                    viewDelegate.fabButton.setImageBitmap(bitmap);
                }
            } else {
                Log.d(logTag, "changeToLink! bitmap != null");
                Bitmap userBitmap = BitmapUtils.scaleBitmap(bitmap, bitmapLength, bitmapLength, null);
                if (userBitmap != null) {
                    viewDelegate.fabButton.setImageBitmap(userBitmap);
                }
            }
        }
        viewDelegate.fabButton.setSelected(true);
        // Selected marks the button as linked, and changeToNoLink clears it. StopLoadingRunnable
        // is posted to run 500 ms later.
        this.mainHandler.postDelayed(new StopLoadingRunnable(this), 500);
    }

    final void changeToAirMoreLink() {
        Log.d(logTag, "changeToAirMoreLink!");
        // A computer link shows a fixed PC icon instead of a peer avatar.
        viewDelegate.fabButton.setImageResource(R.mipmap.ic_linked_pc);
        viewDelegate.refreshPageData();
        mainHandler.postDelayed(new StopLoadingOnErrorRunnable(this), 50);
    }

    final void changeToAirMoreNoLink() {
        Log.d(logTag, "changeToAirMoreNoLink!");
        // Reuses the phone no-link reset, then reloads the page data as changeToAirMoreLink does.
        this.changeToNoLink();
        viewDelegate.refreshPageData();
    }

    final void changeToNoLink() {
        Log.d(logTag, "changeToNoLink");
        // Multicast sending restarts whenever no peer is linked. A failure is only printed, so the
        // button is still reset.
        try {
            MulticastServer.getInstance().startSend();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int bitmapLength = DensityUtils.dpToPx(this, 67);

        Log.d(logTag, "stopLoading 2");
        this.stopLoading();
        viewDelegate.fabButton.setImageResource(R.drawable.fab_link_background);
        viewDelegate.fabButton.setSelected(false);
    }

    @Subscribe
    public void onEvent(TaskMessage message) {
        Log.d(logTag, "onEvent Loading" + message.type);

        switch (message.type) {
            case 4096:
                closedBySelf = false;
                if (EventDispatcher.getInstance().isPaused()) {
                    CleanupUtils.cleanup();
                }
                mainHandler.postDelayed(new TransferReceivedRunnable(this, message), 500);
                mainHandler.postDelayed(new ProgressResetRunnable(this), 800);
                break;
            case 4099:
                Log.d(logTag, "LinkUIBusEventInfo.CONNECT_DIS bCloseBySelf:" + closedBySelf + (String)message.payload);
                // A disconnect this screen started itself posts no disconnect runnable.
                if (!closedBySelf) {
                    mainHandler.postDelayed(new ConnectDisconnectRunnable(this, message), 50);
                }
                break;
            case 4097:
            case 4098: {
                // 将等待、暂停或进行中的任务标记为取消
                List<TaskInfo> cancelTasks = new ArrayList<>();
                // Matching tasks are collected and removed only after the loop, so the task list
                // is not changed while it is walked. Each task's new status is passed to
                // sendTaskProgress before removal.
                for (TaskInfo taskInfo : TransferInfoManager.getInstance().getTaskList()) {
                    if (taskInfo.getDownStatue() == 4 || taskInfo.getDownStatue() == 8 || taskInfo.getDownStatue() == 128) {
                        taskInfo.setDownStatue(32);
                        ConnectedDeviceManager.getInstance().sendTaskProgress(taskInfo);
                        cancelTasks.add(taskInfo);
                    }
                }

                // The status event of type 4101 is posted only when at least one task was
                // cancelled.
                if (cancelTasks.size() > 0) {
                    TransferInfoManager.getInstance().removeTasks(cancelTasks);
                    StatusEvent status = new StatusEvent();
                    status.type = 4101;
                    EventBus.getDefault().post(status);
                }

                mainHandler.postDelayed(new CheckTransferStateRunnable(this), 500);
                mainHandler.postDelayed(new ResetProgressRunnable(this), 800);
                break;
            }
        }
    }

    public void playRingtone() {
        // Builds an android.resource URI to the bundled finish sound and plays it once as a
        // ringtone.
        Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.audio_finish);
        RingtoneManager.getRingtone(this, notification).play();
    }

    @Subscribe
    public void onTransferEvent(StatusEvent event) {
        // Sound and vibration each depend on their own setting, and their runnables are posted 50
        // ms apart.
        if (event.type == 4099) {
            if (PersistDataMgr.getInstance().isSoundEnabled()) {
                this.mainHandler.postDelayed(new FinishVoiceRunnable(this), 50);
            }
            if (PersistDataMgr.getInstance().isVibrateEnabled()) {
                this.mainHandler.postDelayed(new FinishVibRunnable(this), 100);
            }
        }


        TaskInfo tmpInfo = TransferInfoManager.getInstance().findDownloadingTask();

        // When there is no downloading task, or its status is 16, the progress bar is hidden and
        // the percent update is skipped.
        if (tmpInfo == null || tmpInfo.getDownStatue() == 16) {
            mainHandler.postDelayed(new HideTransferProgressRunnable(this), 50);
            return;
        }

        // The overall progress is multiplied by 100 and truncated by the int cast. For example, a
        // value of 0.457 gives 45.
        int percent = (int) (TransferInfoManager.getInstance().getAllProgress() * 100);

        mainHandler.postDelayed(new ProgressUpdateRunnable(this, percent), 50);

    }

    @Subscribe
    public void onEventMainThread(CancelSendEvent event) {
        Log.d(logTag, "onEventMainThread FabShowEvent event.bFromSelf:" + event.fromSelf);
        mainHandler.postDelayed(new FabShowRunnable(this, event), 50);
    }

    @Subscribe
    public void onDeleteEvent(DeleteEvent event) {
        // Any open content panel is closed and its reference dropped before the page refreshes, so
        // the dismissed panel is not kept.
        if (viewDelegate != null) {
            if (viewDelegate.contentPanel != null) {
                viewDelegate.contentPanel.dismiss();
                viewDelegate.contentPanel = null;
            }
            viewDelegate.refreshCurrentPage();
            viewDelegate.cancelSendFile();
        }
    }

    @Subscribe
    public void onHaveNewTransferEvent(final BooleanEvent event) {
        Log.d(logTag, "onHaveNewTransferEvent event:" + event.flag);

        mainHandler.postDelayed(new HaveNewTransferRunnable(this, event), 50);
    }

    @Subscribe
    public void onEventMainThread(ConnectStateEvent event) {
        Log.d(logTag, "onEventMainThread RadarStartEvent:" + event.connected);
        mainHandler.postDelayed(new HomeNavigateTask(this, event), 50);
    }

    private EventDispatcher.Listener<Object> airMoreCallback = new HomeMessageListener(this);

    final void startLinkTimer() {
        this.linkTimerCount = 0;
        this.linkTimer = new Timer();
        // The timeout task runs at once and then every 1000 ms until stopLinkTimer cancels the
        // timer.
        this.linkTimer.schedule(new ConnectTimeoutTask(this), 0, 1000);
    }

    final void stopLinkTimer() {
        Log.d(logTag, "stopLinkTimer");
        // The null check lets this run when no timer exists, as in onDestroy without an earlier
        // start.
        if (linkTimer != null) {
            linkTimer.cancel();
            linkTimer = null;
        }
    }

    boolean isRetrying = false;

    final void startLoading() {
        Log.d(logTag, "startLoading!");
        // Both animations are cleared before the entry animation is played, so it starts from a
        // clean state.
        viewDelegate.bottomImage.clearAnimation();
        viewDelegate.topImage.clearAnimation();
        viewDelegate.noLinkLayout.setVisibility(View.VISIBLE);

        viewDelegate.playEntryAnimation();
    }

    final void stopLoading() {
        Log.d(logTag, "stopLoading!");
        viewDelegate.bottomImage.clearAnimation();
        viewDelegate.topImage.clearAnimation();
        // Clearing animationRunning lets the next onResume update the button again.
        viewDelegate.animationRunning = false;
        viewDelegate.noLinkLayout.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEventAddData(TypedMessage event) {
        Log.d(logTag, "onEventAddData AddDataEvent:" + event.toString());
        this.mainHandler.postDelayed(new ShowTransferItemRunnable(this, event), 50);
    }

    public void scheduleRefresh() {
        this.mainHandler.postDelayed(new ConnectionStatusChecker(this), 50);
    }

    @Subscribe
    public void onEventMainThread(ItemCountEvent event) {
        mainHandler.postDelayed(new UpdateSendButtonRunnable(this, event), 50);
    }

    @Subscribe
    public void onCancelSelectEvent(TransferEvent event) {
        Log.d(logTag, "onCancelSelectEvent");
        mainHandler.postDelayed(new RefreshViewRunnable(this), 50);
    }

    @Subscribe
    public void onEventMainThread(StringEvent userHeadDownLoadEvent) {
        Log.d(logTag, "onEventMainThread UserHeadDownLoadEvent");
        this.mainHandler.postDelayed(new LoadAvatarRunnable(this, userHeadDownLoadEvent), 50);
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // Unlike the other handlers, this one calls the delegate directly on the posting thread.
        viewDelegate.onRefreshData(event);
    }

    /**
     * 距上次提示更新超过一天时检查更新。
     */
    private void checkDailyReport() {
        long lastTimestamp = PersistDataMgr.getInstance().getLastShowUpdateDialogTime();
        long current = System.currentTimeMillis();
        // A stored time later than now, for example after the clock was set back, is treated as
        // never shown, so the update check runs.
        if (lastTimestamp > current) lastTimestamp = 0;
        long elapsed = current - lastTimestamp;

        // 24*60*60*1000 is 86,400,000 ms and fits in an int. For example, a dialog last shown 25
        // hours ago gives 90,000,000 ms and triggers checkUpdate.
        if (elapsed > 24 * 60 * 60 * 1000) {
            UpdateManager updateManager = new UpdateManager(this, true);
            updateManager.checkUpdate();
        }
    }

    private void startBackgroundThread() {
        // Runs on a thread of its own, not on the executor pool that initCollector uses.
        Thread thread = new Thread(new CopyPlatformXmlRunnable(this));
        thread.start();
    }

    private void initCollector() {
        ExecutorManager.getLargePool().execute(new ScanTransferItemsRunnable(this));
    }

    /**
     * A saved run is uploaded only when it is complete, with its end after its start.
     */
    boolean shouldUploadRunTime(AppRunTime runTime) {
        // Equal times return false; for example, a start and end that are both 1000 give false.
        return runTime.endTime > runTime.startTime;
    }
}
