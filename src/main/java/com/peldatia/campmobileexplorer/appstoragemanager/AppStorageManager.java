package com.peldatia.campmobileexplorer.appstoragemanager;

import com.peldatia.campmobileexplorer.filemanager.FileInfoManager;

import java.io.File;

/**
 * Free and total space of the storage that holds a path.
 */
public class AppStorageManager {

	// 경로가 속한 저장소의 남은 용량 / 전체 용량을 문자열로 반환. 예: "1.5GB / 16.0GB"
	public static String getStorageInfo(String path) {
		// Usable space can be lower than free space, since it counts only what this app may write.
		File storage = new File(path);
		return FileInfoManager.getFileSize_byString(storage.getUsableSpace()) + " / "
				+ FileInfoManager.getFileSize_byString(storage.getTotalSpace());
	}

	// path(파일 또는 폴더 전체)가 toplevel 저장소의 남은 용량 안에 들어가는지 검사
	public static boolean isThereAvailableStorageSize(String toplevel, String path) {
		// A missing path sizes as 0 and so always fits; a missing top level reports 0 usable
		// bytes.
		return sizeOf(new File(path)) <= new File(toplevel).getUsableSpace();
	}

	private static long sizeOf(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// An unreadable folder lists as null and counts as 0 bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}
}
