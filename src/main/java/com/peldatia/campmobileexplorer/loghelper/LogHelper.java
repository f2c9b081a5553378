/*
 * Collects diagnostic output for this app and hands it to an email app. The constructor writes
 * device and time lines to logcat under the given tag through addLog. send has saveLogcat dump
 * filtered logcat output to log.txt in the app's data directory, zips that log folder into a
 * package-named folder on external storage, and starts an ACTION_SEND intent to the stored address
 * with the zip attached. The subject carries the version code from getVersion and says whether any
 * dumped line mentioned "Exception". mContext, tag and packageName are set once in the constructor
 * and read by the later calls.
 */
package com.peldatia.campmobileexplorer.loghelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.peldatia.android.dodolfileexplorer.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogHelper {
    /**
     * Deflater level, valid range 0 to 9, applied by setLevel before any entry is written.
     */
    private static final int COMPRESSION_LEVEL = 8;
    /**
     * Chunk size for copying each file's bytes into the archive.
     */
    private static final int BUFFER_SIZE = 2048;
    
    public String email;
    /**
     * Used both when writing lines in addLog and as the logcat filter in saveLogcat, so only lines
     * logged under this same tag reach the dump.
     */
    public String tag;
    
    private Context mContext;
    private String packageName;

    /**
     * The header lines are logged at once so that a later saveLogcat dump already contains them.
     * Date and Time each read the clock separately, so they can differ by a few milliseconds.
     */
    public LogHelper(Context context, String email, String tag) {
        this.email = email;
        this.tag = tag;
        this.mContext = context;
        packageName = mContext.getPackageName();
        addLog("Build.FINGERPRINT", Build.FINGERPRINT);
        addLog("Build.DEVICE", Build.DEVICE);
        addLog("Date", getReadableDateTime(mContext, System.currentTimeMillis()));
        addLog("Time", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * A null or empty key logs nothing. Keys shorter than 20 characters are padded: "Date" gets 16
     * spaces before " : value". Longer keys pass through unchanged. Output is at verbose level.
     */
    public void addLog(String key, String value) {
        String str = key;
        if (!TextUtils.isEmpty(str)) {
            // Pad the key to 20 characters so the values line up
            for (int i = str.length(); i < 20; i++) {
                str += " ";
            }
            Log.v(tag, str + " : " + value);
        }
    }

    public void send() {
        String sdCard = Environment.getExternalStorageState();

        // The toast only warns; the method goes on to dump, zip and send anyway.
        if (!sdCard.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "No SD Card", Toast.LENGTH_LONG).show();
        }

        // Runs before zipping so the archive holds a fresh log.txt.
        boolean error = saveLogcat(packageName);

        // The two folders are created one level at a time because mkdir makes only the last path
        // element.
        File dodolFolderFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dodol");
        if (!dodolFolderFile.exists()) {
            dodolFolderFile.mkdir();
        }

        File logFolderFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dodol/" + packageName);
        if (!logFolderFile.exists()) {
            logFolderFile.mkdir();
        }

        // Stays null when zip throws, for example when the log folder does not exist; the email is
        // then sent without an attachment.
        Uri value = null;
        try {
            String zipOut = logFolderFile.getPath() + "/log.zip";

            // Only the app's log folder is zipped; its preferences stay private
            value = Uri.parse("file://" + zip(mContext.getApplicationInfo().dataDir + "/log/", zipOut));
        } catch (Exception zipException) {
            zipException.printStackTrace();
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        // Example subject: app name "Explorer", version 12, model "Pixel 5", no exception gives
        // "[Explorer: 12] Pixel5 OK". With an exception the literal space plus " Error" yield two
        // spaces before "Error". The version is -1 if the package lookup fails.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                "[" + mContext.getString(R.string.app_name) + ": " + getVersion(mContext, packageName) + "] " + android.os.Build.MODEL.replace(" ", "") + " "
                        + (error ? " Error" : "OK"));
        emailIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.JAVA_LogHelper_send_email_to_developer) + "\n");

        if (value != null)
            emailIntent.putExtra(Intent.EXTRA_STREAM, value);

        mContext.startActivity(emailIntent);
    }

    /**
     * Returns true once any dumped line contains "Exception"; later lines are still written. If an
     * IOException occurs, the flag keeps whatever value it had reached.
     */
    public boolean saveLogcat(String packageName) {
        boolean error = false;

        Process mLogcatProc = null;
        BufferedReader reader = null;
        try {
            // Dump crash output, System.err warnings and this app's tag only
            mLogcatProc = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "AndroidRuntime:E System.err:W " + tag + ":* *:S" });

            // Reads the process's standard output. The -d flag makes logcat dump and exit, so
            // readLine eventually returns null and the loop ends.
            reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));

            // Each saved line ends in CR LF whatever the line ending in logcat's output.
            byte[] NEW_LINE = { '\r', '\n' };

            // This folder lies in the app's data directory, the same log folder that send passes
            // to zip.
            String SDCARD_PATH = mContext.getApplicationInfo().dataDir + "/log";

            File folder = new File(SDCARD_PATH);
            if (!folder.exists())
                folder.mkdir();

            // Overwrites any previous log.txt, so each call keeps only the latest dump.
            FileOutputStream save = new FileOutputStream(SDCARD_PATH + "/log.txt");
                        
            String line;

            while ((line = reader.readLine()) != null) {
                // After the first match the contains check is skipped for the rest of the lines.
                if (error == false) {
                    if (line.contains("Exception")) {
                        error = true;
                    }
                }
                // getBytes uses the platform default charset.
                save.write(line.getBytes());
                save.write(NEW_LINE);
            }

            save.flush();
            save.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return error;
    }

    /**
     * The target may be a single file or a directory; anything that does not exist is rejected
     * with an exception. It returns zipFilePath unchanged so the caller can build a URI from it.
     * Entry names are paths relative to the folder string.
     */
    public static String zip(String folder, String zipFilePath) throws Exception {
        File targetFile = new File(folder);

        if (!(targetFile.isFile() || targetFile.isDirectory())) {
            throw new Exception("");
        }

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ZipOutputStream zos = null;

        try {
            fos = new FileOutputStream(zipFilePath);
            bos = new BufferedOutputStream(fos);
            zos = new ZipOutputStream(bos);

            // The level must be set before zipEntry starts writing entries.
            zos.setLevel(COMPRESSION_LEVEL);
            zipEntry(targetFile, folder, zos);

            // finish writes the archive's central directory; without it the zip cannot be read.
            zos.finish();
        } finally {
            // Closed from the outermost stream inward.
            if (zos != null)
                zos.close();
            if (bos != null)
                bos.close();
            if (fos != null)
                fos.close();
        }
        return zipFilePath;
    }

    /**
     * Recurses through directories and writes one entry per regular file. Directories named
     * ".metadata" (any case) are skipped with all their contents, and empty directories produce no
     * entry.
     */
    private static void zipEntry(File sourceFile, String parentPath, ZipOutputStream zos) throws Exception {
        if (sourceFile.isDirectory()) {
            if (sourceFile.getName().equalsIgnoreCase(".metadata")) {
                return;
            }
            File[] fileArray = sourceFile.listFiles();
            for (int i = 0; i < fileArray.length; i++) {
                zipEntry(fileArray[i], parentPath, zos);
            }
        } else {
            BufferedInputStream bis = null;
            try {
                String sFilePath = sourceFile.getPath();
                // Strips the parentPath prefix, e.g. folder ".../log/" and file ".../log/log.txt"
                // give entry "log.txt". Without the trailing slash on parentPath the entry would
                // be "/log.txt".
                String zipEntryPath = sFilePath.substring(parentPath.length(), sFilePath.length());
                bis = new BufferedInputStream(new FileInputStream(sourceFile));
                ZipEntry zentry = new ZipEntry(zipEntryPath);
                // Keeps the file's modification time in the archive.
                zentry.setTime(sourceFile.lastModified());
                zos.putNextEntry(zentry);

                byte[] buffer = new byte[BUFFER_SIZE];
                int cnt = 0;

                // Copies up to BUFFER_SIZE bytes per read until end of file.
                while ((cnt = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    zos.write(buffer, 0, cnt);
                }
                zos.closeEntry();
            } finally {
                if (bis != null)
                    bis.close();
            }
        }
    }

    /**
     * Returns the package's versionCode, or -1 when the package is not installed.
     */
    public static int getVersion(Context context, String packageName) {

        int version = -1;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);

            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }
    
    public static String getReadableDateTime(Context context, long time) {
        int flag;
        String ddt;
  
        // The result follows the device locale: date with abbreviated month, plus time of day.
        flag = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        ddt = DateUtils.formatDateTime(context, time, flag);

        return ddt;
    }
}
