/*
 * Lists transfer tasks as rows of two kinds and reads the count and items straight from
 * TransferInfoManager's task list on every call. getItemViewType takes each task's transfer type,
 * 0 for sender rows and 1 for receiver rows. getView then inflates a row or reuses one whose
 * holder is stored under a type-specific tag key, and calls the matching bind method. Both bind
 * methods draw a thumbnail, avatar, user name, file name or count, date, size and download
 * progress; they differ in whose portrait they show.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.imageloader.AsyncImageLoader;
import com.pelnemex.phone.transfer.util.AvatarUtils;
import com.pelnemex.phone.transfer.util.DateFormatUtils;
import com.pelnemex.phone.transfer.util.DensityUtils;
import com.pelnemex.transfer.function.db.dao.UserInfoDao;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.download.TransferInfoManager;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.pelnemex.transfer.function.util.NumberUtil;

import java.io.File;
import java.text.DecimalFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class TransferAdapter extends BaseAdapter {

	/**
	 * Value of getItemViewType for receiver rows; sender rows use 0.
	 */
	final int receiverViewType = 1;
	private final String tag = "TransferAdapter";
	Context context;
	int avatarSizePx;
	Handler handler;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	/**
	 * Avatar size in dp; the constructor converts it to pixels for the screen density.
	 */
	private final int avatarSize = 60;

    /**
     * Returns null for an index outside the current task list, through getTask.
     */
    @Override
    public Object getItem(int i) {
        return getTask(i);
    }

    public void loadImage(String path, AsyncImageLoader.CoverBitmapLoader callback, ImageView iv) {
		// Requests a loader in LIFO order and hands it the type-prefixed key, the target view and
		// the callback.
		AsyncImageLoader asyncImageLoader = AsyncImageLoader.getLoader(3,
				AsyncImageLoader.LoadOrder.LIFO);

		asyncImageLoader.display(path, iv, callback);
	}

	/**
	 * One callback instance serves every thumbnail load and holds this adapter.
	 */
	private AsyncImageLoader.CoverBitmapLoader imageLoadListener = new TransferThumbnailStrategy(this);

	public TransferAdapter(Context context) {
		// Created on the main looper, so the messages it handles run on the UI thread.
		handler = new RefreshHandler(this, Looper.getMainLooper());
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		avatarSizePx = DensityUtils.dpToPx(context, avatarSize);

		// Default head icon for loading, empty URI and failure; disk cache only, subsampled
		// decoding and RGB_565.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.transfer_user_head_normal).showImageForEmptyUri(R.mipmap.transfer_user_head_normal)
				.showImageOnFail(R.mipmap.transfer_user_head_normal).resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// Read from the shared task list on each call, so the list follows that list's changes
		// once the adapter is notified.
		return TransferInfoManager.getInstance().getTaskList().size();
	}

	public TaskInfo getTask(int i) {
		TaskInfo taskInfo = null;
		// Any exception, such as an out-of-range index after the list shrinks, is swallowed and
		// null is returned.
		try {
			taskInfo = TransferInfoManager.getInstance().getTaskList().get(i);
		} catch (Exception e) {
		}
		return taskInfo;
	}

	@Override
	public long getItemId(int i) {
		// The position serves as the id.
		return i;
	}

	/**
	 * Binds a sender row; the avatar is the local user's portrait from PersistDataMgr.
	 */
	private void bindSenderView(SenderViewHolder holder, int i) {
		TaskInfo taskInfo = getTask(i);
		String lastPath = (String) holder.thumbnailView.getTag();
		String firstPath = taskInfo.getFirstPath();
		// The key joins file type and first path, e.g. type 1 and /a.jpg give "1_/a.jpg", so a
		// change in either one triggers a reload.
		String strPath = taskInfo.getFileType() + "_" + firstPath;
		Log.d(tag, "info strPath:" + strPath + "type:" + taskInfo.getFileType());
		// When the key differs from the view's tag, a placeholder for the type is shown first (1
		// photo, 2 music, 0 video, anything else a generic file icon) and the thumbnail is then
		// loaded asynchronously.
		if (!strPath.equals(lastPath)) {
			if (taskInfo.getFileType() == 1) {
				holder.thumbnailView.setImageResource(R.mipmap.ic_photo_default);
			} else if (taskInfo.getFileType() == 2) {
				holder.thumbnailView.setImageResource(R.mipmap.ic_music_default);
			} else if (taskInfo.getFileType() == 0){
				holder.thumbnailView.setImageResource(R.mipmap.ic_video_default);
			} else {
				holder.thumbnailView.setImageResource(R.mipmap.transfer_file_icon);
			}
			if (!TextUtils.isEmpty(strPath)) {
				loadImage(strPath, imageLoadListener, holder.thumbnailView);
			}
		}
		String lastHeadPath = (String) holder.userHeadView.getTag();

		String headPath = PersistDataMgr.getInstance().getPortrait();

		Log.d(tag, "info headPath:" + headPath);

		// An empty portrait becomes "1", which is numeric and so skips the file branch below,
		// while still serving as the tag key.
		if (TextUtils.isEmpty(headPath)) {
			headPath = "1";
		}

		// The avatar is decoded only for a non-numeric path that differs from the tag and exists
		// on disk. The tag is set only after a successful decode, so a failed path is tried again
		// on the next bind.
		if (!headPath.equals(lastHeadPath)) {
			Log.d(tag, "info result:" + TextUtils.isEmpty(headPath) + "/" + NumberUtil.isNumeric(headPath) + "/"
					+ new File(headPath).exists());
			if (!TextUtils.isEmpty(headPath) && !NumberUtil.isNumeric(headPath) && new File(headPath).exists()) {
				Bitmap bitmap = AvatarUtils.loadAvatarFromPath(headPath);
				if (bitmap != null) {
					holder.userHeadView.setImageBitmap(bitmap);
					holder.userHeadView.setTag(headPath);
				}
			}
		}
		holder.userNameView.setText(UserInfoDao.getInstance().findByUniqueId(taskInfo.getUniqueId()).getShowName());
		// More than one file shows a generic label and the count in parentheses, e.g. "(3)"; a
		// single file shows the task name.
		if (taskInfo.getFileCount() > 1) {
			holder.fileNameView.setText(R.string.send_more_file);
			holder.downloadedView.setVisibility(View.VISIBLE);
			holder.downloadedView.setText("(" + taskInfo.getFileCount() + ")");
		} else {
			holder.fileNameView.setText(taskInfo.getTaskName());
			holder.downloadedView.setVisibility(View.GONE);
		}

		// Creation time is shown as month-day.
		holder.dayView.setText(DateFormatUtils.formatDate(getTask(i).getCreateTime(), "MM-dd"));
		holder.fileSizeView.setText(Formatter.formatFileSize(context, taskInfo.getTotalSize()));
		// Status 16, or a downloaded size at least the total, hides the bar, control and text. A
		// zero total with nothing downloaded also lands here, so the division below never runs
		// with a zero divisor.
		if ((taskInfo.getDownStatue() == 16) || taskInfo.getDownLoadedSize() >= taskInfo.getTotalSize()) {
			holder.progressBar.setVisibility(View.GONE);
			holder.controlView.setVisibility(View.GONE);
			holder.progressView.setVisibility(View.GONE);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
			// Percentage as a float, e.g. 512 of 2048 bytes gives 25.0; the bar is set in
			// hundredths of a percent (2500) and the text reads "25.00%".
			float fProgrssRate = taskInfo.getDownLoadedSize() * 100.0f / (float) (taskInfo.getTotalSize());
			// 下载进度
			if (fProgrssRate > 100) {
				fProgrssRate = 99.99f;
			}
			DecimalFormat df = new DecimalFormat("0.00");
			holder.progressBar.setProgress((int) (fProgrssRate * 100));

			Log.d(tag, "info.getDownStatue():" + taskInfo.getDownStatue());
			holder.progressView.setVisibility(View.VISIBLE);
			// Status 4 (stop) and 32 (restart) show the control button and a percentage. The other
			// known statuses show a text state.
			if (taskInfo.getDownStatue() == 4 || taskInfo.getDownStatue() == 32) {
				holder.controlView.setVisibility(View.VISIBLE);
				holder.progressView.setText(df.format(fProgrssRate) + "%");
			} else if (taskInfo.getDownStatue() == 128) {
				holder.controlView.setVisibility(View.GONE);
				holder.progressView.setText(R.string.transfer_statue_disconnect);
			} else if (taskInfo.getDownStatue() == 8) {
				holder.controlView.setVisibility(View.GONE);
				holder.progressView.setText(R.string.transfer_statue_wait);
			} else if (taskInfo.getDownStatue() == 2) {
				holder.controlView.setVisibility(View.GONE);
				holder.progressView.setText(R.string.transfer_statue_link);
			} else {
				holder.controlView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds a receiver row the same way as a sender row, except that the avatar is the peer's
	 * portrait, looked up by the task's unique id.
	 */
	private void bindReceiverView(ReceiverViewHolder holder, int i) {
		TaskInfo taskInfo = getTask(i);
		String lastPath = (String) holder.thumbnailView.getTag();

		String firstPath = taskInfo.getFirstPath();
		Log.d(tag, "first Path:" + firstPath);
		String strPath = taskInfo.getFileType() + "_" + firstPath;
		if (strPath != null && !strPath.equals(lastPath)) {
			if (taskInfo.getFileType() == 1) {
				holder.thumbnailView.setImageResource(R.mipmap.ic_photo_default);
			} else if (taskInfo.getFileType() == 2) {
				holder.thumbnailView.setImageResource(R.mipmap.ic_music_default);
			} else if (taskInfo.getFileType() == 0){
				holder.thumbnailView.setImageResource(R.mipmap.ic_video_default);
			} else {
				holder.thumbnailView.setImageResource(R.mipmap.transfer_file_icon);
			}
			if (!TextUtils.isEmpty(strPath)) {
				loadImage(strPath, imageLoadListener, holder.thumbnailView);
			}
		}
		String lastHeadPath = (String) holder.userHeadView.getTag();
		String headPath = UserInfoDao.getInstance().findByUniqueId(taskInfo.getUniqueId()).getPortrait();
		if (TextUtils.isEmpty(headPath)) {
			headPath = "1";
		}
		Log.d(tag, "info headPath:" + headPath);
		if (!headPath.equals(lastHeadPath)) {
			// Before a new portrait is tried, the view goes back to the default head and its tag
			// is cleared. A path that fails to load thus leaves the default image and is retried
			// on the next bind.
			holder.userHeadView.setImageResource(R.mipmap.transfer_user_head_normal);
			holder.userHeadView.setTag(null);
			Log.d(tag, "info result:" + TextUtils.isEmpty(headPath) + "/" + NumberUtil.isNumeric(headPath) + "/"
					+ new File(headPath).exists());
			if (!TextUtils.isEmpty(headPath) && !NumberUtil.isNumeric(headPath)
					&& (new File(headPath).exists())) {
				Log.d(tag, "info uri:" + ImageDownloader.Scheme.FILE.wrap(headPath));
				Bitmap bitmap = AvatarUtils.loadAvatarFromPath(headPath);
				if (bitmap != null) {
					holder.userHeadView.setImageBitmap(bitmap);
					holder.userHeadView.setTag(headPath);
				}
			}
		}
		holder.userNameView.setText(UserInfoDao.getInstance().findByUniqueId(taskInfo.getUniqueId()).getShowName());
		if (taskInfo.getFileCount() > 1) {
			holder.fileNameView.setText(R.string.send_more_file);
			holder.downloadedView.setVisibility(View.VISIBLE);
			holder.downloadedView.setText("(" + taskInfo.getFileCount() + ")");
		} else {
			holder.fileNameView.setText(taskInfo.getTaskName());
			holder.downloadedView.setVisibility(View.GONE);
		}
		Log.d(tag, "info info.getFileCount():" + taskInfo.getFileCount() + "info.getDownLoadedCount():"
				+ taskInfo.getDownLoadedCount());

		holder.dayView.setText(DateFormatUtils.formatDate(getTask(i).getCreateTime(), "MM-dd"));
		holder.fileSizeView.setText(Formatter.formatFileSize(context, taskInfo.getTotalSize()));
		// Same completion rule as in bindSenderView.
		if ((taskInfo.getDownStatue() == 16) || taskInfo.getDownLoadedSize() >= taskInfo.getTotalSize()) {
			holder.progressBar.setVisibility(View.GONE);
			holder.controlView.setVisibility(View.GONE);
			holder.progressView.setVisibility(View.GONE);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
			float fProgrssRate = taskInfo.getDownLoadedSize() * 100.0f / (float) (taskInfo.getTotalSize());
			// 下载进度
			if (fProgrssRate > 100) {
				fProgrssRate = 99.99f;
			}
			DecimalFormat df = new DecimalFormat("0.00");
			holder.progressBar.setProgress((int) (fProgrssRate * 100));

			Log.d(tag, "info.getDownStatue():" + taskInfo.getDownStatue());

			holder.progressView.setVisibility(View.VISIBLE);
			// Same status mapping as in bindSenderView.
			if (taskInfo.getDownStatue() == 4 || taskInfo.getDownStatue() == 32) {
				holder.controlView.setVisibility(View.VISIBLE);
				holder.progressView.setText(df.format(fProgrssRate) + "%");
			} else if (taskInfo.getDownStatue() == 128) {
				holder.controlView.setVisibility(View.GONE);
				holder.progressView.setText(R.string.transfer_statue_disconnect);
			} else if (taskInfo.getDownStatue() == 8) {
				holder.controlView.setVisibility(View.GONE);
				holder.progressView.setText(R.string.transfer_statue_wait);
			} else if (taskInfo.getDownStatue() == 2) {
				holder.controlView.setVisibility(View.GONE);
				holder.progressView.setText(R.string.transfer_statue_link);
			} else {
				holder.controlView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		// A recycled view is reused only if it carries the holder for this row's type under that
		// type's key; otherwise a new row is inflated, so a sender view is never bound as a
		// receiver.
		int itemType = getItemViewType(i);
		if (view == null || (itemType == receiverViewType && view.getTag(R.id.transfer_type_receiver) == null)
				|| (itemType == 0 && view.getTag(R.id.transfer_type_send) == null)) {
			switch (itemType) {
			case 0: // sender
				SenderViewHolder senderViewHolder = new SenderViewHolder();
				view = inflater.inflate(R.layout.transfer_sender_item, null);
				senderViewHolder.userNameView = (TextView) view.findViewById(R.id.tv_transfer_userName);
				senderViewHolder.thumbnailView = (ImageView) view.findViewById(R.id.iv_transfer_img);
				senderViewHolder.fileNameView = (TextView) view.findViewById(R.id.tv_transfer_filename);
				senderViewHolder.fileSizeView = (TextView) view.findViewById(R.id.tv_transfer_fileSize);
				senderViewHolder.userHeadView = (ImageView) view.findViewById(R.id.iv_user_head);
				senderViewHolder.dayView = (TextView) view.findViewById(R.id.tv_transfer_day);
				senderViewHolder.downloadedView = (TextView) view.findViewById(R.id.tv_transfer_downloaded);
				senderViewHolder.progressView = (TextView) view.findViewById(R.id.tv_transfer_progress);
				senderViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_transfer);
				senderViewHolder.controlView = (ImageView) view.findViewById(R.id.iv_transfer_control);
				// The click listener captures position i when the row is inflated. After
				// recycling, the listener is set again for the new position.
				senderViewHolder.controlView.setOnClickListener(new TransferStatusClickListener(this, i));
				// The holder is stored under the sender key, which is what the reuse check above
				// tests.
				view.setTag(R.id.transfer_type_send, senderViewHolder);
				// Binding errors, including a null task from getTask, are caught and printed so
				// one bad row does not stop the list from drawing.
				try {
					bindSenderView(senderViewHolder, i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1: // receiver
				ReceiverViewHolder receiverViewHolder = new ReceiverViewHolder();
				view = inflater.inflate(R.layout.transfer_receiver_item, null);
				receiverViewHolder.userNameView = (TextView) view.findViewById(R.id.tv_transfer_userName);
				receiverViewHolder.thumbnailView = (ImageView) view.findViewById(R.id.iv_transfer_img);
				receiverViewHolder.fileNameView = (TextView) view.findViewById(R.id.tv_transfer_filename);
				receiverViewHolder.fileSizeView = (TextView) view.findViewById(R.id.tv_transfer_fileSize);
				receiverViewHolder.userHeadView = (ImageView) view.findViewById(R.id.iv_user_head);
				receiverViewHolder.dayView = (TextView) view.findViewById(R.id.tv_transfer_day);
				receiverViewHolder.downloadedView = (TextView) view.findViewById(R.id.tv_transfer_downloaded);
				receiverViewHolder.progressView = (TextView) view.findViewById(R.id.tv_transfer_progress);
				receiverViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_transfer);
				receiverViewHolder.controlView = (ImageView) view.findViewById(R.id.iv_transfer_control);
				// Receiver rows get TransferItemClickListener rather than the status listener used
				// for sender rows, again with the current position.
				receiverViewHolder.controlView.setOnClickListener(new TransferItemClickListener(this, i));
				view.setTag(R.id.transfer_type_receiver, receiverViewHolder);
				try {
					bindReceiverView(receiverViewHolder, i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} else {
			switch (itemType) {
			case 0: // sender
				SenderViewHolder senderViewHolder = (SenderViewHolder) view.getTag(R.id.transfer_type_send);
				// Reused rows get a new listener so a click refers to the position now shown.
				senderViewHolder.controlView.setOnClickListener(new TransferStatusClickListener(this, i));
				try {
					bindSenderView(senderViewHolder, i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1: // receiver
				ReceiverViewHolder receiverViewHolder = (ReceiverViewHolder) view.getTag(R.id.transfer_type_receiver);
				receiverViewHolder.controlView.setOnClickListener(new TransferItemClickListener(this, i));
				try {
					bindReceiverView(receiverViewHolder, i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// two for sender and receiver
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// we have only two differing rows: sender/receiver
		int type = 0;
		// A missing task makes getTask return null and this call throw; the catch keeps the type
		// at 0, so such a row is drawn as a sender row.
		try {
			type = getTask(position).getTransferType();
		} catch (Exception e) {

		}

		return type;
	}

	/**
	 * Caches a sender row's child views so a reused row skips findViewById.
	 */
	class SenderViewHolder {
		public TextView userNameView;
		public TextView fileNameView;
		public ImageView thumbnailView;
		public TextView fileSizeView;
		public ImageView userHeadView;
		public TextView dayView;
		public TextView progressView;
		public TextView downloadedView;
		public ImageView controlView;
		public ProgressBar progressBar;
	}

	/**
	 * Same child views for receiver rows.
	 */
	class ReceiverViewHolder {
		public TextView userNameView;
		public TextView fileNameView;
		public ImageView thumbnailView;
		public TextView fileSizeView;
		public ImageView userHeadView;
		public TextView dayView;
		public TextView progressView;
		public TextView downloadedView;
		public ImageView controlView;
		public ProgressBar progressBar;
	}
}
