/*
 * Downloads an APK from a URL into a per-instance file under the storage root's "apk" folder while
 * showing a progress bar. When the download completes, it opens the system package installer
 * unless the dialog was cancelled. Instances come from newInstance or create, and onCreateView
 * reads their arguments just before it starts the download, so downloading begins as soon as the
 * view exists. The static showing flag is shared by all instances: ApkDialogHelper.show sets it
 * and onDismiss clears it, so the helper adds at most one of these dialogs at a time. Back and
 * outside touches cannot cancel the dialog.
 */
package ad.reward.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.ads.ApkDownloader;
import app.ads.AppLogger;
import app.ads.StorageDirs;

import com.synolix.weather.R;
import com.synolix.weather.common.view.MFProgressBar;

import java.io.File;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class ApkProgressDialog extends DialogFragment implements View.OnClickListener
{

    public TextView titleView;
    public boolean mustUpdate;
    public MFProgressBar progressBar;
    public String downloadUrl;
    /**
     * Set only by onCancel on a dialog that is not a forced update; the completion callback checks
     * it to skip the installer.
     */
    public boolean cancelled = false;
    /**
     * Static, so one flag covers every instance; it stays true from the helper's show until some
     * instance is dismissed.
     */
    public static boolean showing;
    public String apkPath;

    public ApkProgressDialog() {
        // The file name is the construction time in milliseconds, so separate instances normally
        // write separate files; installAPK later opens this same path.
        apkPath = StorageDirs.getRootDir()+ File.separator + "apk"+File.separator + System.currentTimeMillis() + ".apk";
    }

    public static ApkProgressDialog newInstance(boolean must,String downloadpath)
    {
        ApkProgressDialog f = new ApkProgressDialog();

        Bundle args = new Bundle();
        // onCreateView reads these keys back; arguments survive fragment recreation, which goes
        // through the no-argument constructor.
        args.putBoolean("must",must);
        args.putString("downloadpath",downloadpath);
        f.setArguments(args);
        return f;
    }

    public static ApkProgressDialog create(boolean must,String downloadpath)
    {
        return ApkProgressDialog.newInstance(must,downloadpath);
    }

    public static void installNow(ApkProgressDialog adUpdateDialog)
    {
        adUpdateDialog.installAPK();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // A forced-update dialog ignores the cancel and leaves cancelled false, so a completed
        // download still installs.
        if(mustUpdate)
            return;
        cancelled = true;
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        View v = inflater.inflate(2131427521, container, false);

        titleView = v.findViewById(R.id.title);
        progressBar = v.findViewById(R.id.update_progressbar);
        // Read here rather than in onCreate, so mustUpdate stays false until the view has been
        // created.
        mustUpdate = getArguments().getBoolean("must");
        downloadUrl = getArguments().getString("downloadpath");
        startDownload();

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed whether or not the update is forced.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });

        getDialog().setCancelable(false);
        return v;
    }

    public void startDownload() {
        // On completion the callback installs unless cancelled; on error it logs and closes the
        // dialog; on progress it moves the bar.
        ApkDownloader.getInstance().download(downloadUrl, apkPath, new ApkDownloader.DownloadListener(){

            @Override
            public void onCompleted(BaseDownloadTask task) {
                if(!cancelled) {
                    installNow(ApkProgressDialog.this);
                }
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable ex) {
                AppLogger.INSTANCE.debugWithTag("ApkProgressDialog", "error"+ex.getMessage());
                // The state-loss variant lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }

            @Override
            public void onProgress(BaseDownloadTask downloadTask, float v) {
                // The percentage is truncated to an int out of 100, so 99.9 shows as 99.
                progressBar.setProgress((int) v,100);
            }
        });
        AppLogger.INSTANCE.debugWithTag("ApkProgressDialog", "downloadPath-->" + downloadUrl + "mDownloadApkPath--->" + apkPath);
    }

    @Override
    public void onClick(View v) {
    }

    public final void installAPK() {
        File apkFile = new File(apkPath.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 on, handing a file URI to another app throws, so the installer gets a
        // FileProvider content URI with read permission granted; older versions get the file URI
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(ApkProgressDialog.this.getContext(), "com.synolix.weather.fileProvider", apkFile);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // Needs the fragment to be attached, since getContext and startActivity both go through
        // its host.
        startActivity(intent);
    }

    public static class ApkDialogHelper
    {

        public ApkProgressDialog dialog;
        public String tag = "ApkProgressDialog";

        public ApkDialogHelper(boolean must, String downloadpath)
        {
            // The log uses the initial tag; the fragment itself is added under "common_ensure",
            // which is assigned just after.
            AppLogger.INSTANCE.debugWithTag(ApkDialogHelper.this.tag,downloadpath);
            dialog = ApkProgressDialog.create(must,downloadpath);
            tag = "common_ensure";
        }

        public void show(FragmentTransaction ft)
        {
            // When a dialog is already showing, nothing is added and the caller's transaction is
            // left uncommitted.
            if(!showing) {
                ft.add(dialog, tag);
                // The transaction is committed here, so the caller must not commit it again.
                ft.commitAllowingStateLoss();
                showing = true;
            }
        }

    }
}
