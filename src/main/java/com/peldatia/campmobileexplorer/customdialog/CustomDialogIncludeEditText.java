/*
 * Shows a titleless dialog with one text field that renames an existing path, creates a folder or
 * creates a file, chosen by kindOfDialog. The constructor wires OK and cancel to onClick, attaches
 * the character filter to the field, and sets the title and info text for the mode, prefilling the
 * current name when renaming. On OK, onClick passes the typed name and the path in firstArg to
 * FileRenameManager or FileMakingManager and then closes. The filter empties the field whenever it
 * holds a forbidden character, so a name reaching onClick never contains one.
 */
package com.peldatia.campmobileexplorer.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.filemanager.FileMakingManager;
import com.peldatia.campmobileexplorer.filemanager.FileRenameManager;

import java.io.File;

public class CustomDialogIncludeEditText extends Dialog implements View.OnClickListener {

    /**
     * Mode values read by both the constructor and onClick; any other value leaves the labels
     * unset and makes OK simply close the dialog.
     */
    public static final int CHANGE_NAME = 0;
    public static final int MAKE_A_NEW_FOLDER = 1;
    public static final int MAKE_A_NEW_FILE = 2;

    int kindOfDialog;
    /**
     * Must be a String path in every mode, since both the rename prefill and onClick cast it; in
     * the create modes it is the folder to create in.
     */
    Object firstArg;
    Object secondArg;

    Context context;
    ExplorerMainActivity mainActivity;
    FileMakingManager fileMakingManager;

    TextView forEditTextDialog_upperBar_TextView;
    TextView forEditTextDialog_Info;
    TextView forEditTextDialog_ok_TextView;
    TextView forEditTextDialog_cancel_TextView;
    EditText forEditTextDialog_EditText;

    public CustomDialogIncludeEditText(Context context, ExplorerMainActivity mainActivity, int kindOfDialog, Object firstArg, Object secondArg) {
        super(context, R.style.DialogTheme);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edittext);

        this.kindOfDialog = kindOfDialog;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.context = context;
        this.mainActivity = mainActivity;

        fileMakingManager = new FileMakingManager(context, mainActivity);

        forEditTextDialog_upperBar_TextView = (TextView) findViewById(R.id.forEditTextDialog_upperBar_TextView);
        forEditTextDialog_Info = (TextView) findViewById(R.id.forEditTextDialog_Info);

        forEditTextDialog_ok_TextView = (TextView) findViewById(R.id.forEditTextDialog_ok_TextView);
        forEditTextDialog_ok_TextView.setOnClickListener(this);
        forEditTextDialog_cancel_TextView = (TextView) findViewById(R.id.forEditTextDialog_cancel_TextView);
        forEditTextDialog_cancel_TextView.setOnClickListener(this);
        forEditTextDialog_EditText = (EditText) findViewById(R.id.forEditTextDialog_EditText);

        // The watcher is attached before the rename prefill below, so that setText also passes
        // through the filter; an existing name such as "a:b" is emptied at once.
        forEditTextDialog_EditText.addTextChangedListener(texWatcherToMakeFileOrFolder);

        if (kindOfDialog == CHANGE_NAME) {
            forEditTextDialog_upperBar_TextView.setText(context.getString(R.string.forDialog_rename));
            forEditTextDialog_Info.setText(context.getString(R.string.forDialog_rename_contents));
            // Prefills only the last path segment, e.g. "/sdcard/Download/a.txt" gives "a.txt".
            forEditTextDialog_EditText.setText(new File((String) firstArg).getName());
        } else if (kindOfDialog == MAKE_A_NEW_FOLDER) {
            forEditTextDialog_upperBar_TextView.setText(context.getString(R.string.forDialog_makeNewFolder));
            forEditTextDialog_Info.setText(context.getString(R.string.forDialog_makeNewFolder_contents));
        } else if (kindOfDialog == MAKE_A_NEW_FILE) {
            forEditTextDialog_upperBar_TextView.setText(context.getString(R.string.forDialog_makeNewFile));
            forEditTextDialog_Info.setText(context.getString(R.string.forDialog_makeNewFile_contents));
        }

        //키보드를 띄우고, 키보드에 맞춰 창 크기를 조정함.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Views are matched by identity; cancel only closes, while OK performs the mode's action and
     * then closes.
     */
    @Override
    public void onClick(View v) {
        if (v == forEditTextDialog_cancel_TextView) {
            dismiss();
        } else if (v == forEditTextDialog_ok_TextView) {
            if (kindOfDialog == CHANGE_NAME) {
                String originalPath = (String) firstArg;
                FileRenameManager fileRenameManager = new FileRenameManager(context, mainActivity);
                // The full original path and the bare typed name are passed separately; the name
                // cannot hold a slash, because the filter removes it.
                fileRenameManager.renameFolderOrFile(originalPath, forEditTextDialog_EditText.getText().toString());
            } else if (kindOfDialog == MAKE_A_NEW_FOLDER) {
                String locationPath_toMakeFolder = (String) firstArg;
                String folderNameToMake = forEditTextDialog_EditText.getText().toString();
                // The name comes first and the target folder second, in this call and in
                // makeANewFile.
                fileMakingManager.makeANewFolder(folderNameToMake, locationPath_toMakeFolder);
            } else if (kindOfDialog == MAKE_A_NEW_FILE) {
                String locationPath_toMakeFile = (String) firstArg;
                String fileNameToMake = forEditTextDialog_EditText.getText().toString();
                fileMakingManager.makeANewFile(fileNameToMake, locationPath_toMakeFile);
            }
            // Runs after the manager call returns, whatever that call did.
            dismiss();
        }
    }

    TextWatcher texWatcherToMakeFileOrFolder = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String confirm_filename = forEditTextDialog_EditText.getText().toString();
            // Seven characters are refused: / : > < | * ?. Typing "my?file" empties the field and
            // shows a short toast.
            if (confirm_filename.contains("/") || confirm_filename.contains(":") || confirm_filename.contains(">") || confirm_filename.contains("<") || confirm_filename.contains("|") || confirm_filename.contains("*") || confirm_filename.contains("?")) {
                // Clearing fires afterTextChanged again; the empty text contains none of the
                // characters, so the nested call returns without further action.
                forEditTextDialog_EditText.setText("");
                Toast.makeText(context, context.getString(R.string.forEditText_not_allowed_typingError), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    };
}
