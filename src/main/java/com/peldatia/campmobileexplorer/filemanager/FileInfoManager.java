package com.peldatia.campmobileexplorer.filemanager;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers that format sizes and dates for display. Sizes use 1024-based units.
 */
public class FileInfoManager {

	// show FILESIZE BY STRING
    // parameter : FILE'S LENGTH(LONG)
    public static String getFileSize_byString(long data_length)
    {

        String temp_file_size_string="";

        Long temp_file_size = new Long(data_length);

        // condition 1. if over 1024 Mbyte -> change to 'Gbyte'
        if (temp_file_size > 1024*1024*1024)
        {

            // Worked example: 1610612736 bytes / 1073741824 = 1.5, shown as "1.5GB".
            // Double.toString drops trailing zeros, so 2.00 prints as "2.0".
            double temp_double_size = (double)temp_file_size/((double)1024*1024*1024);

            // for 'round' BIGDECIMAL
            BigDecimal bd = new BigDecimal(temp_double_size);

            // round(setScale) 2, ROUND_HALF_UP
            temp_file_size_string = Double.toString(bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "GB";

        }
        // condition 2. if over 1024 Kbyte -> change to 'Mbyte'
        else if (temp_file_size > 1024*1024)
        {

            double temp_double_size =(double)temp_file_size/((double)1024*1024);

            // for 'round' BIGDECIMAL
            BigDecimal bd = new BigDecimal(temp_double_size);

            // round(setScale) 2, ROUND_HALF_UP
            temp_file_size_string = Double.toString(bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "MB";
        }

        // condition 3. if over 1024--> Kbyte
        else if (temp_file_size > 1024)
        {
            // KB uses integer division and truncates. For example, 1536 bytes shows as "1KB".
            temp_file_size_string = Long.toString(temp_file_size/1024) + "KB";

        }else
        {
            temp_file_size_string = Long.toString(temp_file_size) + "Byte";
        }

        return temp_file_size_string;
    }

    // show modify DATE BY STRING
    // parameter : File class
    public static String getModifyDate_fromFileClass_byString(File data_tocheck)
    {

        // make the last modified time a STRING
        String temp_modify_date = Long.toString(data_tocheck.lastModified());

        // change '2013.12.02 AM 08:30' < this form
        Date date = new Date(Long.parseLong(temp_modify_date));
        // "aa" is the AM/PM marker and "KK" is the hour from 0 to 11, so 12:30 shows as PM 00:30.
        // The marker text follows the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd aa KK:mm");

        return simpleDateFormat.format(date);
    }

    // show FILESIZE BY STRING
    // parameter : File class
    public static String getFileSize_fromFileClass_byString(File data_tocheck)
    {

        String temp_file_size = "";

        // if NOT DIRECTORY, find File Size
        if (data_tocheck.isDirectory() == false)
        {

            // length() is defined only for files, which is why directories take the branch below.
            temp_file_size = FileInfoManager.getFileSize_byString(data_tocheck.length());

        }else   // in case : DIRECTORY, show "Directory"
        {
            temp_file_size = "Directory";
        }


        return temp_file_size;
    }


}
