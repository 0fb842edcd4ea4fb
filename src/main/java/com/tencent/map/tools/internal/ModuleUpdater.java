/*
 * Downloads, decrypts, decompresses and verifies the native-library and dex modules given to
 * setModuleInfos, then commits or discards the whole batch. update takes the update task lock
 * through TaskLocker and calls doUpdate up to three times, stopping at the first success. A module
 * already on disk with matching name, size and MD5 counts as done without a download; any other
 * module is fetched by its MD5, written to its target directory and MD5-checked. The old module
 * files are deleted and the new list stored only when the batch meets the rule for
 * SdkState.moduleMode; otherwise the temp path is cleared and the stored list reset to default.
 */
package com.tencent.map.tools.internal;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 更新类
 */
public class ModuleUpdater {
	private String TAG = ModuleUpdater.class.getSimpleName();
	private Context context = null;
	private List<ModuleInfo> moduleInfos = null;
	/**
	 * Code read by getStatus: 0 at start, 1 while running, 2 when under 10 MB is free, 3 when
	 * there is no module list or the batch failed, 4 when committed.
	 */
	private volatile int status;

	public ModuleUpdater( Context context ) {
		this.context = context;
	}

	public final void setModuleInfos( List<ModuleInfo> infos ) {
		this.moduleInfos = infos;
	}

	public final int getStatus() {
		return status;
	}

	public final void update() {
		try {
			TaskLocker locker = TaskLocker.getInstance(context);
			locker.lock("update");
			// Up to three attempts; each one runs the whole batch again.
			for (int i = 0; i < 3; ++i) {
				if (doUpdate()) {
					break;
				}
			}
			locker.unlock("update");

		} catch (Throwable ex) {}
	}

	private static boolean isInsideDir( String dir, String path ) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Compares canonical paths, with a trailing separator on the base, so names using ..
			// and siblings such as /data/so2 under base /data/so are rejected; an I/O error also
			// counts as outside.
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private static boolean verifyModuleFile( String srcFilePath, byte[] fileBytes, ModuleInfo moduleInfo ) {
		boolean verifyPassed = false;
		if (fileBytes != null && fileBytes.length != 0) {
			FileStore store = new FileStore(srcFilePath);
			// The MD5 is taken from the file as written to its final path; on a mismatch the
			// written file is left in place.
			if (store.write(fileBytes)) {
				String md5 = CommonUtils.getFileMd5(new File(srcFilePath));
				if (md5 != null && moduleInfo.md5.equals(md5)) {
					verifyPassed = true;
				}
			}
		}
		return verifyPassed;
	}

	/**
	 * 更新so或dex模块,全部成功时删除旧模块文件并记录新的模块信息,
	 * 否则清理更新文件并重置模块记录
	 */
	private synchronized boolean doUpdate() {
		status = 0;
		if (moduleInfos == null || moduleInfos.size() <= 0) {
			/* module info not set */
			status = 3;
			return false;
		}

		status = 1;

		// At least 10 MB (10 * 1024 * 1024 bytes) must be free before any work starts.
		if (CommonUtils.getAvailableSpace() < 10 * 1024 * 1024) {
			/* 无法更新,磁盘空间不足 */
			status = 2;
			return false;
		}

		/** 获取旧版本sdk信息 */
		List<ModuleInfo> oldupdateList = null;
		// The previously committed list gives, by module type, the old file names to delete after
		// a successful batch.
		String oldupdateCompInfo = CommonUtils.getString(context, Constants2.KEY_UPDATE_MODULES, "default");
		if (oldupdateCompInfo != null && !oldupdateCompInfo.equals("default")) {
			oldupdateList = CommonUtils.parseModuleInfos(oldupdateCompInfo);
		}

		boolean isSOdownSuc = false;

		int isdexdownSucNum = 0;

		boolean isAlldownSuc = false;

		int cpuid = CpuAbiHandler.getInstance(context).getAbiIndex();

		ArrayList<ModuleInfo> downloadSucComplist = new ArrayList<ModuleInfo>();
		ArrayList<Pair<String, String>> sucModulePath = new ArrayList<Pair<String, String>>();

		for (int i = 0; i < moduleInfos.size(); ++i) {

			ModuleInfo ci = moduleInfos.get(i);
			ModuleInfo old = CommonUtils.findModuleInfo(ci.type, oldupdateList);

			// 是否已更新
			if (isModuleReady(ci)) {
				// A ready module gets a default/default pair, so the cleanup loop skips it while
				// the success count still includes it.
				sucModulePath.add(new Pair<String, String>("default", "default"));

				if (CommonUtils.isSoModule(ci.type)) {
					isSOdownSuc = true;
				} else {
					++isdexdownSucNum;
				}
				downloadSucComplist.add(ci);
				continue;
			}

			// 使用http downloader
			try {

				// A module is fetched by its MD5 appended to a fixed URL prefix; a null body skips
				// it, so the batch comes up short.
				byte[] reqdata = HttpDownloader.download(Constants2.MODULE_URL_PREFIX + ci.md5);

				if (reqdata == null) {
					continue;
				}

				// 解密后解压下载的内容
				byte[] decompressedBytes = CommonUtils.decompress(AesUtil.decryptBytes(reqdata, "YOUR_AES_KEY_16B"));

				/**
				 * module type is so
				 */
				if (CommonUtils.isSoModule(ci.type)) {
					// For native modules the type also serves as the ABI index, so only the module
					// for this process's ABI is installed; the others are skipped and stay out of
					// the success list.
					if (ci.type != cpuid) {
						continue;
					}
					String sodir = CommonUtils.soDir + File.separator + Constants2.CPU_ABIS[cpuid];
					sodir = CommonUtils.resolvePath(context, sodir);
					String realpath = sodir + File.separator + ci.fileName;
					// File names that resolve outside the ABI directory are rejected; an old name
					// that does so is dropped and is not deleted later.
					if (!isInsideDir(sodir, realpath)) {
						continue;
					}
					String oldpath = null;
					if (old != null) {
						oldpath = sodir + File.separator + old.fileName;
						if (!isInsideDir(sodir, oldpath)) {
							oldpath = null;
						}
					}
					if (verifyModuleFile(realpath, decompressedBytes, ci)) {
						isSOdownSuc = true;
						ModuleInfo oldFd = CommonUtils.findModuleInfo(ci.type, oldupdateList);
						sucModulePath.add(new Pair<String, String>(oldpath, realpath));
						downloadSucComplist.add(ci);
					} else {
						// A verify failure clears any earlier native success; a later native
						// success sets the flag again.
						isSOdownSuc = false;
					}
				}

				/**
				 * module type is dex
				 */
				else {
					String dexdir = CommonUtils.dexDir;
					dexdir = CommonUtils.resolvePath(context, dexdir);
					String realPath = dexdir + File.separator + ci.fileName;
					if (!isInsideDir(dexdir, realPath)) {
						continue;
					}
					String oldpath = null;
					if (old != null) {
						oldpath = dexdir + File.separator + old.fileName;
						if (!isInsideDir(dexdir, oldpath)) {
							oldpath = null;
						}
					}
					// Dex modules go into one shared directory and count as successes only on an
					// MD5 match.
					if (verifyModuleFile(realPath, decompressedBytes, ci)) {
						ModuleInfo oldFd = CommonUtils.findModuleInfo(ci.type, oldupdateList);
						sucModulePath.add(new Pair<String, String>(oldpath, realPath));
						downloadSucComplist.add(ci);
						++isdexdownSucNum;
					}
				}
			} catch (Throwable e) {

			}
		}

			/* 测试下载结果,下载各种情况如下：
			 *a, dex升级了数目为0，表示dex或sdk jar已是最新的，不受影响
				a1:so升级了，all_dl_suc=true
				a2: so升级了，all_dl_suc=false
			 *b, dex升级了数目大于0，表示dex或sdk jar有升级
				b1:so升级了all_dl_suc=true
				b2:so升级了all_dl_suc=false
			*/
		if (SdkState.moduleMode == 1) {
			// Both true branches need a native success and every listed module in the success
			// list, and the dex count is either zero or positive; for example, 2 dex and 1 native
			// all verified gives 3 == 3 and true.
			if(isdexdownSucNum > 0 && isSOdownSuc && moduleInfos.size() == downloadSucComplist.size()){
				/* 情况b1 */
				isAlldownSuc = true;
			}else if(isdexdownSucNum == 0 && isSOdownSuc && moduleInfos.size() == downloadSucComplist.size()){
				/*情况a1*/
				isAlldownSuc = true;
			}else{
				isAlldownSuc = false;
			}
		}else if(SdkState.moduleMode == 0){
			/* 所有模块均需下载成功 */
			if (moduleInfos.size() == downloadSucComplist.size()) {
				isAlldownSuc = true;
			} else {
				isAlldownSuc = false;
			}
		}

		if (isAlldownSuc) {
			//删除旧文件
			for (Pair<String, String> element : sucModulePath) {
				String oldmodule = element.first;
				String newmodule = element.second;
				// An old file is deleted only if it was recorded, is not the placeholder, and
				// differs from the new path, so an update written under the same name is kept.
				if (oldmodule != null && !oldmodule.equals("default") && !oldmodule.equals(newmodule)) {
					File objf = new File(oldmodule);
					if (objf.exists()) {
						objf.delete();
					}
				}
			}

			// Stores the full requested list, which is the same size as the success list at this
			// point.
			String updateDesc = CommonUtils.serializeModuleInfos(moduleInfos);
			CommonUtils.putValue(context, Constants2.KEY_UPDATE_MODULES, updateDesc);
			CommonUtils.putValue(context, Constants2.KEY_UPDATE_STATE, Constants2.UPDATE_STATE_DONE);

			status = 4;
			return true;
		}

		//下载失败
		CommonUtils.deleteFile(new File(Constants2.UPDATE_TEMP_PATH));
		// Resetting to default makes the next run find no previously installed modules.
		CommonUtils.putValue(context, Constants2.KEY_UPDATE_MODULES, "default");
        /* 单次更新所有component,失败 */
		status = 3;
		return false;
	}

	/**
	 * 判断对应模块是否已经被更新
	 */
	private boolean isModuleReady( ModuleInfo ci ) {
		boolean ret = false;
		try {

			String path = null;
			if (CommonUtils.isSoModule(ci.type)) {
				// The native path uses the ABI directory indexed by the module type, matching
				// where doUpdate installs it.
				path = CommonUtils.soDir + File.separator + Constants2.CPU_ABIS[ci.type] + File.separator + ci.fileName;
			} else {
				path = CommonUtils.dexDir + File.separator + ci.fileName;
			}

			path = CommonUtils.resolvePath(context, path);

			File fd = new File(path);
			if (!fd.exists() && !fd.isFile()) {
				return ret;
			}
			String name = fd.getName();
			long size = fd.length();
			String md5 = CommonUtils.getFileMd5(fd);
			if (md5 == null) {
				return ret;
			}

			// A module is ready only when file name, byte size and MD5 all match its descriptor.
			if (ci.fileName.equals(name) && ci.size == size && ci.md5.equals(md5)) {
				ret = true;
			}

			return ret;

		} catch (Exception e) {}
		return ret;
	}

}
