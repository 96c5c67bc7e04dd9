/*
 * Screen for backing up, restoring and clearing the user's cloud copy of safebox cards.
 * onCreateView binds the views and icons, reads the logged-in profile, disables all three actions
 * and starts LocalCountTask and ServerCountTask. The click listener, dialog listeners and the
 * three Handlers hold this fragment and call its static helpers. Each start method disables the
 * buttons, needs a non-empty userId and token, swaps the title icon to cancel, and runs one task
 * that reports back through its handler. isTaskRunning combines the three task flags, and
 * onDestroyView cancels and drops any task still held.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.widget.TasksCompletedView;
import com.alnevio.u51.widget.TitleLayout;

import java.lang.reflect.Field;

public class SafeboxBackupFragment extends BaseFragment {

    private View rootView;

    TitleLayout titleLayout;

    ImageView animationImage;
    TasksCompletedView tasksCompletedView;
    /**
     * Confirmation dialogs shown when the user tries to cancel a running backup or restore.
     */
    android.app.AlertDialog backupCancelDialog;
    android.app.AlertDialog restoreCancelDialog;

    private TextView accountText;
    TextView clientCardText;
    TextView serverCardText;
    int cardCount;
    String clientCardNumber;
    String serverCardNumber;

    private LinearLayout backupLayout;
    private LinearLayout recoverLayout;
    private Button clearServerButton;
    private LinearLayout loginLayout;

    private UserInfo user;
    String userName;
    String userId;
    String token;

    /**
     * The task references are non-null from the start methods until the clear helpers or
     * onDestroyView reset them.
     */
    BackupDataTask backupTask;

    CloudRestoreTask restoreTask;

    ClearServerTask clearTask;

    /**
     * Set to 100 and 0 in onCreateView.
     */
    int progressMax;

    int progress;

    private ImageView backupIcon;
    private TextView backupTitle;
    private ImageView recoverIcon;
    private TextView recoverTitle;

    // 备份/恢复控件启用与未启用时的图标
    private Bitmap cloudUpIcon;
    private Bitmap cloudDownIcon;
    private Bitmap cloudUpGreyIcon;
    private Bitmap cloudDownGreyIcon;

    /**
     * Large images that move up or down while a backup or restore runs.
     */
    Bitmap cloudUpBitmap;
    Bitmap cloudDownBitmap;

    /**
     * One shared listener handles the login, backup, restore and clear controls.
     */
    private View.OnClickListener clickListener = new MenuClickListener(this);

    /**
     * Each Handler keeps a reference to this fragment and is given to the matching task to receive
     * its messages.
     */
    Handler backupHandler=  new BackupHandler(this);

    Handler restoreHandler = new RestoreHandler(this);

    Handler clearHandler = new ClearServerHandler(this);

    // 反射获取 mChildFragmentManager，以便 onDetach 时将其置空
    private static final Field fragmentManagerField;
    static {
        // Stays null if the support Fragment class has no such field; onDetach then skips the
        // reset.
        Field field = null;
        try {
            field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
        }
        fragmentManagerField = field;
    }

    private void animateVertical(View view, float from, float to) {
        // Moves the view vertically between from and to with an overshoot. It repeats without end,
        // each cycle lasting 1000 ms after a 300 ms start offset, until the view's animation is
        // cleared.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, from, to);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setDuration(1000);
        translateAnimation.setStartOffset(300);
        translateAnimation.setAnimationListener(new ViewLayoutListener(this, view));
        view.startAnimation(translateAnimation);
    }

    /**
     * Enabled state also switches the icon between the normal and grey bitmap and the title
     * between dark and gray text.
     */
    final void setBackupEnabled(boolean enabled) {
        backupLayout.setEnabled(enabled);
        if (enabled) {
            backupIcon.setImageBitmap(cloudUpIcon);
            backupTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
        } else {
            backupIcon.setImageBitmap(cloudUpGreyIcon);
            backupTitle.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
    }

    /**
     * The stop button runs CancelBackupListener, and the cancel button only closes the dialog. The
     * dialog is shown before it is returned, so the caller just keeps the reference.
     */
    static AlertDialog showBackupCancelDialog(SafeboxBackupFragment fragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getString(R.string.safebox_backup_cancel_dialog_title))
                .setMessage(fragment.getString(R.string.safebox_backup_cancel_dialog_content))
                .setPositiveButton("  " + fragment.getString(R.string.safebox_stop), new CancelBackupListener(fragment))
                .setNegativeButton(fragment.getString(R.string.cancel), null);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    final void setRecoverEnabled(boolean enabled) {
        recoverLayout.setEnabled(enabled);
        if (enabled) {
            recoverIcon.setImageBitmap(cloudDownIcon);
            recoverTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
        } else {
            recoverIcon.setImageBitmap(cloudDownGreyIcon);
            recoverTitle.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
    }

    final void setClearEnabled(boolean enabled) {
        clearServerButton.setEnabled(enabled);
    }

    static AlertDialog showRestoreCancelDialog(SafeboxBackupFragment fragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getString(R.string.safebox_restore_cancel_dialog_title))
                .setMessage(fragment.getString(R.string.safebox_restore_cancel_dialog_content))
                .setPositiveButton("  " + fragment.getString(R.string.safebox_stop), new CancelRecoverListener(fragment))
                .setNegativeButton(fragment.getString(R.string.cancel), null);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Applies the same state to backup, restore and clear together.
     */
    final void setButtonsEnabled(boolean enabled) {
        setBackupEnabled(enabled);
        setRecoverEnabled(enabled);
        setClearEnabled(enabled);
    }

    // 置空备份任务引用
    static BackupDataTask clearBackupTask(SafeboxBackupFragment fragment) {
        fragment.backupTask = null;
        // Always returns null.
        return null;
    }

    static void enableButtons(SafeboxBackupFragment fragment) {
        fragment.setButtonsEnabled(true);
    }

    // 置空恢复任务引用
    static CloudRestoreTask clearRestoreTask(SafeboxBackupFragment fragment) {
        fragment.restoreTask = null;
        return null;
    }

    /**
     * True while any of the three tasks is held and reports running.
     */
    static boolean isTaskRunning(SafeboxBackupFragment fragment) {
        return fragment.backupTask != null && fragment.backupTask.isRunning()
                || fragment.restoreTask != null && fragment.restoreTask.isRunning()
                || fragment.clearTask != null && fragment.clearTask.isRunning();
    }

    static void startBackup(SafeboxBackupFragment fragment) {
        // The buttons are disabled first; when userId or token is empty nothing starts and they
        // stay disabled.
        fragment.setButtonsEnabled(false);
        if (!TextUtils.isEmpty(fragment.userId) && !TextUtils.isEmpty(fragment.token)) {
            fragment.titleLayout.setLeftIcon(R.drawable.icon_cancel);
            fragment.backupTask = new BackupDataTask(fragment.getActivity(), fragment.userId, fragment.token,
                    fragment.backupHandler);
            fragment.animationImage.setImageBitmap(fragment.cloudUpBitmap);
            // From 30 to -30, so the up-cloud rises; restore uses the opposite direction.
            fragment.animateVertical(fragment.animationImage, 30.0F, -30.0F);
            // BackupDataTask ignores its params, so the single null entry is never read.
            fragment.backupTask.execute(new Void[]{null});
        }
    }

    static void startRestore(SafeboxBackupFragment fragment) {
        fragment.setButtonsEnabled(false);
        if (!TextUtils.isEmpty(fragment.userId) && !TextUtils.isEmpty(fragment.token)) {
            fragment.restoreTask = new CloudRestoreTask(fragment.getActivity(), fragment.userId, fragment.token,
                    fragment.restoreHandler);
            fragment.titleLayout.setLeftIcon(R.drawable.icon_cancel);
            fragment.animationImage.setImageBitmap(fragment.cloudDownBitmap);
            fragment.animateVertical(fragment.animationImage, -30.0F, 30.0F);
            fragment.restoreTask.execute(new Void[0]);
        }
    }

    static void startClearServer(SafeboxBackupFragment fragment) {
        fragment.setButtonsEnabled(false);
        if (!TextUtils.isEmpty(fragment.userId) && !TextUtils.isEmpty(fragment.token)) {
            fragment.clearTask = new ClearServerTask(fragment.getActivity(), fragment.userId, fragment.token,
                    fragment.clearHandler);
            fragment.titleLayout.setLeftIcon(R.drawable.icon_cancel);
            fragment.clearTask.execute(new Void[0]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root is attached by the fragment machinery.
        rootView = inflater.inflate(R.layout.fragment_safebox_backup, null);

        animationImage = (ImageView) rootView.findViewById(R.id.ImageView_Safebox_cloudup_Animation);
        accountText = (TextView)rootView.findViewById(R.id.TextView_Safebox_Backup_account);
        clientCardText = (TextView)rootView.findViewById(R.id.TextView_Safebox_Backup_Card_Client);
        serverCardText = (TextView)rootView.findViewById(R.id.TextView_Safebox_Backup_Card_Server);

        backupIcon = (ImageView) rootView.findViewById(R.id.ImageView_Safebox_Backup);
        backupTitle = (TextView) rootView.findViewById(R.id.TextView_Safebox_Backup_Title);
        recoverIcon = (ImageView) rootView.findViewById(R.id.ImageView_Safebox_recover);
        recoverTitle = (TextView) rootView.findViewById(R.id.TextView_Safebox_Recover_Title);

        // 备份/恢复控件启用与未启用时的图标
        cloudUpIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cloudup, null);
        cloudDownIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_clouddown, null);
        cloudUpGreyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cloudup_grey, null);
        cloudDownGreyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_clouddown_grey, null);

        backupLayout = (LinearLayout)rootView.findViewById(R.id.LinearLayout_safebox_backup);
        recoverLayout = (LinearLayout)rootView.findViewById(R.id.LinearLayout_safebox_recover);
        clearServerButton = (Button)rootView.findViewById(R.id.Button_safebox_clearserver);
        loginLayout = (LinearLayout)rootView.findViewById(R.id.LinearLayout_safebox_login);
        tasksCompletedView = (TasksCompletedView) rootView.findViewById(R.id.TasksComletedView_safebox);
        cloudUpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cloudup, null);
        cloudDownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.clouddown, null);

        loginLayout.setOnClickListener(clickListener);
        backupLayout.setOnClickListener(clickListener);
        recoverLayout.setOnClickListener(clickListener);
        clearServerButton.setOnClickListener(clickListener);

        titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Safebox_backup);
        titleLayout.setTitle(R.string.safebox_backup_recover);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new BackButtonListener(this));

        // When no profile is held, userId and token stay null and every start method leaves the
        // screen disabled.
        user = AppDataHolder.getInstance().getProfile();
        if (user != null) {
            accountText.setText(user.getUserName());
            userName = user.getUserName();
            token = user.getToken();
            userId = user.getUserId();
        }

        setButtonsEnabled(false);

        // Both count tasks get the application context and this fragment.
        LocalCountTask countTask = new LocalCountTask(this,getActivity().getApplicationContext());
        countTask.execute(new Void[0]);
        ServerCountTask countTask2 = new ServerCountTask(this,getActivity().getApplicationContext());
        countTask2.execute(new Void[0]);
        progressMax = 100;
        progress = 0;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // cancel(true) interrupts the worker and stop() sets the flag its loops check. Dropping
        // the reference makes isTaskRunning false.
        if ((backupTask != null)
                && (!backupTask.isCancelled())) {
            backupTask.cancel(true);
            backupTask.stop();
            backupTask = null;
        }

        if ((restoreTask != null)
                && (!restoreTask.isCancelled())) {
            restoreTask.cancel(true);
            // Restore is stopped the same way, through cancelSync on CloudRestoreTask.
            restoreTask.cancelSync();
            restoreTask = null;
        }

        if ((clearTask != null)
                && (!clearTask.isCancelled())) {
            // ClearServerTask is cancelled through its BackgroundTask cancel(), then flagged as
            // stopped.
            clearTask.cancel();
            clearTask.stop();
            clearTask = null;
        }
    }
	
	@Override  
    public void onDetach() {  
        super.onDetach();  
          
        if (fragmentManagerField != null) {  
            try {  
                // Any failure from the reflective write is ignored.
                fragmentManagerField.set(this, null);  
            } catch (Exception e) {  
            }  
        } 
    }
}
