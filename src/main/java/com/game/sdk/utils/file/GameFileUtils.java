/*
 * Keeps a list of saved game accounts in an encrypted JSON file on external storage, with entries
 * keyed by app package name. A lazily built singleton fixes the storage directory when it is
 * constructed. saveServerInfo reads the list through _getJsonString, merges in the current login
 * from PreferenceManager, then re-encrypts and rewrites the whole file. _getShareJsonBean picks
 * the newest account saved by another installed app, and _getBoxJsonString reads a separate
 * single-account file.
 */
package com.game.sdk.utils.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.game.sdk.api.bean.SaveAccountBean;
import com.game.sdk.dialog.Constants;
import com.game.sdk.utils.DevicesUtil;
import com.game.sdk.utils.GsonUtil;
import com.game.sdk.utils.JSONUtils;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.PreferenceManager;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameFileUtils {
	/**
	 * Context from the first newInstance call, used for this app's package name and the
	 * installed-app checks.
	 */
	private Context mContext;
	private static GameFileUtils gameFileUtils = null;
	private static String GAME_SDK ="game_sdk/";


	/**
	 * Extended to "/.gamesdk/Google/" by the constructor.
	 */
	private String BOOMOJI_BASE_PATH = "/.gamesdk/";
	private String sdPath = "";    //sd卡根目录
	/**
	 * Directory under which every file read and write below happens.
	 */
	private String fileTypePath = "";

	private GameFileUtils(Context mContext) {
		this.mContext = mContext;
		sdPath = getInnerSDCardPath();
		// For a storage root R, fileTypePath becomes R + "/.gamesdk/Google/game_sdk/".
		BOOMOJI_BASE_PATH = BOOMOJI_BASE_PATH+"Google/";
		fileTypePath = sdPath + BOOMOJI_BASE_PATH+GAME_SDK;

		File file = new File(fileTypePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static GameFileUtils newInstance(Context context) {
		// Only the first call builds the instance; the Context passed to any later call is
		// ignored.
		if (gameFileUtils == null) {
			gameFileUtils = new GameFileUtils(context);
		}
		return gameFileUtils;
	}


	public String getFriendsDbPath() {

		return fileTypePath;
	}

	/**
	 * 获取内部SD卡路径
	 *
	 * @return
	 */
	private String getInnerSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 存储账号信息（加密写入文件）
	 */


	public void  saveServerInfo(SaveAccountBean saveXhBean) {

		// Null means the file exists but could not be read; an empty list means no file has been
		// written yet.
		List<SaveAccountBean> saveAccountBeanList = _getJsonString();
		if (saveAccountBeanList != null) {
			boolean saved = false;
			for (SaveAccountBean saveAccountBean : saveAccountBeanList) {
				// Every entry with a matching package name is refreshed, not just the first. Only
				// the password and auto flag come from saveXhBean; the other values come from
				// PreferenceManager.
				if (saveAccountBean.getPackage_name().equals(saveXhBean.getPackage_name())) {
					saveAccountBean.setPhone(PreferenceManager.getInstance().getUserName());
					saveAccountBean.setXh_name(PreferenceManager.getInstance().getXHUserName());
					saveAccountBean.setUsername(PreferenceManager.getInstance().getUserName());
					saveAccountBean.setToken(PreferenceManager.getInstance().getAccessToken());
					saveAccountBean.setPassword(saveXhBean.getPassword());
					saveAccountBean.setAutoXh(saveXhBean.isAutoXh());
					// Any authentication value other than "0" is stored as authenticated (1).
					if (PreferenceManager.getInstance().getAuthentication().equals("0")){
						saveAccountBean.setIsAuth(0);
					}else{
						saveAccountBean.setIsAuth(1);

					}
					String packageName = mContext.getPackageName();
					// The entry's package name is overwritten with this app's own package.
					saveAccountBean.setPackage_name(packageName);
					// This timestamp sets the newest-first order used by _getShareJsonBean.
					saveAccountBean.setUpdateDate(System.currentTimeMillis());
					saved = true;
				}
			}
			if (!saved) {
				// A package not yet in the list is appended exactly as passed in, without the
				// preference values.
				saveAccountBeanList.add(saveXhBean);
			}
		} else {
			// The stored file could not be read; writing now would drop the accounts in it.
			return;
		}

		// The whole list is serialized and encrypted each time, replacing the file's previous
		// contents.
		String strJson = GsonUtil.get().toJson(saveAccountBeanList);
		String data = KeyAes.encode(Constants.AES256KEY, strJson);
		String filePath = getFriendsDbPath();
		String fileName ;
		fileName = "gamesdk_File";

		File file = new File(filePath + "/" + fileName + ".json");
		LogUtil.e( "==获取指定的信息存储"+ filePath);
		try {
			FileOutputStream outputStream = new FileOutputStream(file);
			byte[] buffer = data.getBytes();
			outputStream.write(buffer);
			outputStream.close();

		}catch (FileNotFoundException ex) {
			LogUtil.e( "==获取指定的信息存储getMessage  "+ ex.getMessage());
			ex.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 读取已存储的账号信息; null when the file is there but can't be read
	 */

	public List<SaveAccountBean> _getJsonString() {
		// Stays empty when storage is not mounted or the file is missing or empty.
		List<SaveAccountBean> saveAccountBean =new ArrayList<>();
		String retString = "";
		String filePath = getFriendsDbPath();
		String fileName ;
		fileName = "gamesdk_File";

		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(filePath + "/" + fileName + ".json");
				if (file.exists()) {
					FileInputStream fin = new FileInputStream(file);
					// The buffer is sized from available() and filled with a single read.
					int length = fin.available();
					byte[] buffer = new byte[length];
					fin.read(buffer);
					fin.close();
					retString = new String(buffer);
				}
			}

			LogUtil.e("query11111 ==retString  " + retString);
			if (!TextUtils.isEmpty(retString)) {
				// Decrypted with the same key that saveServerInfo uses to encrypt.
				String data = KeyAes.decode(Constants.AES256KEY, retString);

				saveAccountBean = JSONUtils.fromJson(data,new TypeToken<List<SaveAccountBean>>() {
				});
			}
		} catch (FileNotFoundException e) {

			e.printStackTrace();
			// Returns null, not an empty list, so that saveServerInfo can tell a failed read apart
			// from having no accounts.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return saveAccountBean;
	}



	public SaveAccountBean  _getShareJsonBean() {


		String packageName = mContext.getPackageName();
		List<SaveAccountBean> saveAccountBeanList = _getJsonString();

		if (saveAccountBeanList!=null){
			LogUtil.e("query11111 getGameLoginStatus:   00000 ===1111" +saveAccountBeanList.size());
			// Sorts newest first, so the first qualifying entry is the most recently updated.
			Collections.sort(saveAccountBeanList, new Comparator<SaveAccountBean>() {
				@Override
				public int compare(final SaveAccountBean fileListData, final SaveAccountBean t1) {
					// Negating the comparison reverses it: an entry updated at 9 sorts before one
					// updated at 5.
					return -Long.compare(fileListData.getUpdateDate(), t1.getUpdateDate());
				}
			});

			for (SaveAccountBean saveAccountBean : saveAccountBeanList) {
				LogUtil.e("query11111 getGameLoginStatus:   00000 ===1111" +saveAccountBean.getPackage_name());

				// Skips entries whose app is no longer installed, as well as this app's own entry.
				if (DevicesUtil.checkApkExist(mContext,saveAccountBean.getPackage_name())){
					if (!saveAccountBean.getPackage_name().equals(packageName)) {
						return saveAccountBean;
					}
				}
			}

		}



		// Reached when the read failed or no entry belongs to another installed app.
		return null;
	}


	public SaveAccountBean  _getBoxJsonString() {

		  // This empty bean is returned as is when the file is absent or reading it throws.
		  SaveAccountBean saveAccountBean = new SaveAccountBean();

		String retString = "";
		String filePath = getFriendsDbPath();
		String fileName ;
		// A separate file that holds a single account object rather than a list.
		fileName = "gamebox";
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(filePath + "/" + fileName + ".json");
				if (file.exists()) {
					FileInputStream fin = new FileInputStream(file);
					int length = fin.available();
					byte[] buffer = new byte[length];
					fin.read(buffer);
					fin.close();
					retString = new String(buffer);
				}
			}

			if (!TextUtils.isEmpty(retString)) {
				String data = KeyAes.decode(Constants.AES256KEY, retString);

				saveAccountBean = JSONUtils.fromJson(data,new TypeToken<SaveAccountBean>() {
				});
			}
		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return saveAccountBean;
	}
}
