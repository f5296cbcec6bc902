/*
 * Fakes a finished receive of one short WAV song: it stores the sender, the task and its file, and
 * puts the task first in the transfer list. It then opens the song from the transfer history. It
 * checks that the history player plays it as a queue of one and hides the next and playlist
 * controls, and that at the song's end it pauses back at position zero.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.host.Host;
import com.pelnemex.host.HostProviders;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.db.bean.UserInfo;
import com.pelnemex.transfer.function.db.dao.TaskInfoDao;
import com.pelnemex.transfer.function.db.dao.UserInfoDao;
import com.pelnemex.transfer.function.download.TransferInfoManager;
import com.pelnemex.transfer.function.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayReceivedSongTest {

    @Test
    public void receivedSongOpensFromTheHistoryAndPlaysAlone() throws Exception {
        // Frames as the app's time passes: the player's endless turning cover must not run the clock on.
        ShadowChoreographer.setPaused(true);
        Host host = Host.launch();
        host.pump(2000);
        // A finished receive of one song, as the receive leaves it: the file in the app's folder, the
        // task and its file in the store and at the head of the transfer list, the sender known.
        UserInfo sender = new UserInfo();
        sender.setUniqueId("peer-1");
        sender.setShowName("Peer");
        sender.setPortrait("2");
        UserInfoDao.getInstance().save(sender);
        // Writes a 3-second WAV into the app's save folder and scans it, matching the 00:03 end
        // time checked below.
        File song = WebBrowser.wav(new File(StorageUtil.appSavePath), "Delta.wav", 3);
        HostProviders.scan(song);
        long now = System.currentTimeMillis();
        DownloadInfo file = new DownloadInfo();
        file.setFileName(song.getName());
        file.setSavePath(song.getAbsolutePath());
        file.setFileSize(song.length());
        file.setHasDownSize(song.length());
        // The task below repeats file type 2 and status 16, so the task and its file agree.
        file.setFileType(2);
        file.setDownState(16);
        file.setCreateTime(now);
        file.setFinishTime(now);
        TaskInfo task = new TaskInfo();
        task.setTaskId("t1");
        task.setUniqueId("peer-1");
        task.setTaskName(song.getName());
        task.setFirstPath(song.getAbsolutePath());
        task.setFileType(2);
        task.setFileCount(1);
        task.setDownLoadedCount(1);
        task.setDownStatue(16);
        task.setTransferType(1);
        task.setTotalSize(song.length());
        task.setDownLoadedSize(song.length());
        task.setCreateTime(now);
        task.setFinishTime(now);
        // The file is attached to the task before the task is stored and listed.
        task.getDownList().add(file);
        TaskInfoDao.getInstance().insert(task);
        // Index 0 puts the task at the head of the in-memory list, the row tapped below.
        TransferInfoManager.getInstance().getTaskList().add(0, task);

        host.tap("iv_transfer_img");
        assertTrue(host.top() instanceof TransferActivity);
        // Tapping row 0 of the transfer list opens the received song in the history player.
        host.item("lv_transfer", 0);
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        assertTrue(host.await(() -> player.getPlayState() == AudioPlayerManager.STATE_PLAYING, 10000));
        // A further 1200 ms of play brings the start time to 00:02.
        host.pump(1200);

        assertTrue(host.top() instanceof HistoryPlayMusicActivity);
        String screen = host.screen();
        assertTrue(screen, screen.contains("[tv_title] Delta") && screen.contains("[end_time_tv] 00:03")
                && screen.contains("[start_time_tv] 00:02"));
        // The screen dump names neither the next nor the playlist button.
        assertTrue(screen, !screen.contains("music_play_next_img") && !screen.contains("music_play_list_img"));
        assertEquals(1, player.getMusicList().size());
        // At its end the song goes back to its start and waits.
        assertTrue(host.await(() -> player.getPlayState() == AudioPlayerManager.STATE_PAUSED, 10000));
        // Position 0 and index 0 show that the one song was rewound, not advanced.
        assertEquals(0, player.getCurrentPosition());
        assertEquals(0, player.getPlayIndex());
    }
}
