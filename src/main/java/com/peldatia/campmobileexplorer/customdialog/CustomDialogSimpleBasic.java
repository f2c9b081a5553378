/*
 * Asks the user to confirm one action and, on OK, starts it: unzipping, deleting, or opening a
 * path through an option popup, chosen by kindOfDialog. The constructor sets the title and message
 * from string resources for the mode and wires both buttons to onClick. onClick creates the
 * matching manager only when OK is pressed. It reads the path from firstArg and, for deletion, the
 * single or multiple option from secondArg. Cancel only closes, and OK always closes after the
 * action has been started.
 */
package com.peldatia.campmobileexplorer.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.filemanager.FileDeleteManager;
import com.peldatia.campmobileexplorer.filemanager.FileZipManager;
import com.peldatia.campmobileexplorer.popupwindows.QuestionByListPopUpWindowManager;

/**
 * CustomDialogSimpleBasic.java
 * 파일 삭제, 압축 해제, 파일 실행의 실행 전 확인을 위한 다이얼로그
 */
public class CustomDialogSimpleBasic extends Dialog implements View.OnClickListener {

    /**
     * BEFORE_ZIP leads to the unzip confirmation text and to unzipServiceStart.
     */
    public static final int BEFORE_ZIP = 0;
    public static final int BEFORE_DELETE = 1;
    public static final int CUSTOM_FILE_OPEN = 2;

    int kindOfDialog;
    /**
     * A String path for every mode except many-file deletion, where the paths come from the
     * activity instead.
     */
    Object firstArg;
    /**
     * Read only for BEFORE_DELETE, where it must be a non-null Integer matching a
     * FileDeleteManager option.
     */
    Object secondArg;

    Context context;
    ExplorerMainActivity mainActivity;

    TextView forSimpleBasicDialog_upperBar_TextView;
    TextView forSimpleBasicDialog_Info;
    TextView forSimpleBasicDialog_ok_TextView;
    TextView forSimpleBasicDialog_cancel_TextView;

    public CustomDialogSimpleBasic(Context context, ExplorerMainActivity mainActivity, int kindOfDialog, Object firstArg, Object secondArg) {
        super(context, R.style.DialogTheme);
        // Must come before setContentView, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_simple_basic);

        this.kindOfDialog = kindOfDialog;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.context = context;
        this.mainActivity = mainActivity;

        forSimpleBasicDialog_upperBar_TextView = (TextView) findViewById(R.id.forSimpleBasicDialog_upperBar_TextView);
        forSimpleBasicDialog_Info = (TextView) findViewById(R.id.forSimpleBasicDialog_Info);
        forSimpleBasicDialog_ok_TextView = (TextView) findViewById(R.id.forSimpleBasicDialog_ok_TextView);
        forSimpleBasicDialog_ok_TextView.setOnClickListener(this);
        forSimpleBasicDialog_cancel_TextView = (TextView) findViewById(R.id.forSimpleBasicDialog_cancel_TextView);
        forSimpleBasicDialog_cancel_TextView.setOnClickListener(this);

        // A kind outside 0 to 2 keeps the layout's own texts, and OK then only closes the dialog.
        if (kindOfDialog == BEFORE_DELETE) {
            forSimpleBasicDialog_upperBar_TextView.setText(context.getString(R.string.forDialog_deleteConfirmation_title));
            forSimpleBasicDialog_Info.setText(context.getString(R.string.forDialog_deleteConfirmation_contents));
        } else if (kindOfDialog == BEFORE_ZIP) {
            forSimpleBasicDialog_upperBar_TextView.setText(context.getString(R.string.forDialog_unzipConfirmation_title));
            forSimpleBasicDialog_Info.setText(context.getString(R.string.forDialog_unzipConfirmation_contents));
        } else if (kindOfDialog == CUSTOM_FILE_OPEN) {
            forSimpleBasicDialog_upperBar_TextView.setText(context.getString(R.string.forDialog_fileopenConfirmation_title));
            forSimpleBasicDialog_Info.setText(context.getString(R.string.forDialog_fileopenConfirmation_contents));
        }

    }

    @Override
    public void onClick(View v) {
        if (v == forSimpleBasicDialog_cancel_TextView) {
            dismiss();
        } else if (v == forSimpleBasicDialog_ok_TextView) {
            if (kindOfDialog == BEFORE_ZIP) {
                String file_path = (String) firstArg;
                FileZipManager fileZipManager = new FileZipManager(context);
                fileZipManager.unzipServiceStart(file_path);
            } else if (kindOfDialog == BEFORE_DELETE) {
                FileDeleteManager fileDeleteManager = new FileDeleteManager(context);
                // Unboxing a null secondArg throws here; a value matching neither option deletes
                // nothing, yet the dialog still closes.
                int deleteOption = (Integer) secondArg;
                if (deleteOption == FileDeleteManager.ONEFILEDELETE) {
                    String touched_path = (String) firstArg;
                    fileDeleteManager.thread_of_deleteOneFileByPath(touched_path);
                } else if (deleteOption == FileDeleteManager.MANYFILESDELETE) {
                    // The selection list is read at click time, so changes made while the dialog
                    // was open are included.
                    fileDeleteManager.thread_of_deleteFilesBySelectedItems(mainActivity.mSelectedPathList);
                }
            } else if (kindOfDialog == CUSTOM_FILE_OPEN) {
                String file_path = (String) firstArg;
                QuestionByListPopUpWindowManager questionByListPopUpWindowManager = new QuestionByListPopUpWindowManager(context,mainActivity);
                // Passes the path on to a second question instead of opening it directly.
                questionByListPopUpWindowManager.callOptionPopupWindow(QuestionByListPopUpWindowManager.FOR_CUSTOM_FILE_OPEN, file_path);
            }
            dismiss();
        }
    }
}
