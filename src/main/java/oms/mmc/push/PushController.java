/*
 * Routes push messages to PushAction handlers registered by type, and uses one file per message
 * under a storage directory so a message id is claimed once. putPushAction builds an instance only
 * to read its type and keeps the class; getPushAction builds a fresh instance on each call. The
 * show and execute paths first claim the message file through lockMessageFile and only then
 * dispatch. Showing always goes through the type-0 handler, a PublicPushAction, which is handed
 * the type-specific action.
 */
package oms.mmc.push;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import oms.mmc.util.L;
import oms.mmc.util.Util;

public class PushController {
	/**
	 * Static map from push type to handler class; registering a second class with the same type
	 * replaces the first.
	 */
	private static SparseArray<Class<? extends PushAction>> mActionArray = new SparseArray<Class<? extends PushAction>>();
	static final String PUSH_MESSAGE_DIR_NAME = "Android/message/";
	
	/**
	 * 保存消息的Action
	 * @param actionClass
	 */
	public static void putPushAction(Class<? extends PushAction> actionClass){
		try {
			// This instance exists only to read getPushType; a class without an accessible
			// no-argument constructor is not registered.
			PushAction action = actionClass.newInstance();
			mActionArray.put(action.getPushType(), actionClass);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}
	
	static PushAction getPushAction(int type){
		Class<? extends PushAction> clz = mActionArray.get(type);
		PushAction action = null;
		if (clz != null) {
			try {
				action = clz.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return action;
	}
	
	/**
	 * 获取保存消息的目录
	 * @param context
	 * @return
	 */
	static File getMessageDir(Context context){
		File messageDir ;
		// Uses the internal files dir when external storage is not ready; either way the path ends
		// in Android/message/.
		if (!Util.isSDCardReady()) { // 不存在SDCard
			File dir = context.getFilesDir();
			messageDir = new File(dir, PUSH_MESSAGE_DIR_NAME);
		}else{ // 存在SDcard
			messageDir = new File(Environment.getExternalStorageDirectory(), PUSH_MESSAGE_DIR_NAME);
		}
		if (!messageDir.exists()) {
			messageDir.mkdirs();
		}
		return messageDir;
	}
	
	static boolean lockMessageFile(File dir ,int type,long msgId){
		boolean islock = false; 
		// Layout is dir/type/msgId, e.g. type 3 and id 1001 give Android/message/3/1001.
		File file = new File(dir, String.valueOf(type));
		if(!file.exists()){
			file.mkdirs();
		}
		File message = new File(file, String.valueOf(msgId));
		// An existing file means the message was already claimed, so false is returned without
		// trying to lock.
		if (message.exists()) {
			L.d("文件已经存在，不再处理消息");
		}else{
			FileOutputStream fos = null;
			FileLock flock = null;
			try {
				fos = new FileOutputStream(message);
				FileChannel fc = fos.getChannel();
				// tryLock returns null instead of blocking when another program holds an
				// overlapping lock.
				flock = fc.tryLock();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (flock == null) {
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				L.d("目录已经被其它应用加锁");
			}else{
				islock = true;
			}
		}
		return islock;
	}
	
	static void handleNotifationShowAction(Context context, Intent intent, long msgId, int pushType){
		PushAction typeAction = null;
		// A non-zero type needs a registered handler or the message is dropped before any file is
		// created; type 0 leaves typeAction null.
		if (pushType != 0) { // 0是公有消息
			typeAction = getPushAction(pushType);
			if (typeAction == null) {
				L.d("没有解析该协议的解析器!不处理");
				return;
			}
		}
		
		boolean islock = lockMessageFile(getMessageDir(context), pushType, msgId);
		if (islock) {
			PushAction pa = getPushAction(0);
			// Nothing is shown if type 0 is not registered or is not a PublicPushAction, even
			// though the message file is already claimed.
			if (pa != null && pa instanceof PublicPushAction) {
				PublicPushAction publicAction = (PublicPushAction)pa;
				publicAction.setPushAction(typeAction);
				publicAction.onNotifationShowAction(context, intent);
			}
		}
	}
	
	static void handleNotifationClickAction(Context context, long msgId, int pushType, int not_id, String content){
		// Clicks skip the message file, so every click reaches the handler.
		PushAction pushaction = getPushAction(pushType);
		if (pushaction != null) {
			pushaction.onNotifactionClickAction(context, msgId, not_id, content);
		}
	}
	
	static void handleExecuteAction(Context context, long msgId, int pushType, String content){
		boolean islock = lockMessageFile(getMessageDir(context), pushType, msgId);
		if (islock) {
			PushAction pushaction = getPushAction(pushType);
			if (pushaction != null) {
				pushaction.onExecuteAction(context, content);
			}
		}
	}
	
}
